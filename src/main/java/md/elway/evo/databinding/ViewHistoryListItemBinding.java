/*
 * Binds one view_history_list_item layout, whose LinearLayout root holds a TextView and a
 * MaterialButton, into an object with direct references to them. inflate builds the tree and
 * passes it to bind. bind casts the root, finds both children by id and throws on the first one
 * missing.
 */
package md.elway.evo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import md.elway.evo.R;

public final class ViewHistoryListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as the root view: bind sets it from the cast root instead of a child lookup, so it
   * is never searched for by id.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView messageView;

  @NonNull
  public final MaterialButton removeSessionBtn;

  private ViewHistoryListItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull TextView messageView,
      @NonNull MaterialButton removeSessionBtn) {
    this.rootView = rootView;
    this.container = container;
    this.messageView = messageView;
    this.removeSessionBtn = removeSessionBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHistoryListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHistoryListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching, while parent still shapes the root's layout
    // parameters; the addView below requires parent to be non-null.
    View root = inflater.inflate(R.layout.view_history_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHistoryListItemBinding bind(@NonNull View rootView) {
    // The cast happens before any lookup, so a root that is not a LinearLayout fails with
    // ClassCastException before the missing-id check.
    LinearLayout container = (LinearLayout) rootView;

    int id;
    missingId: {
      id = R.id.message_view;
      TextView messageView = ViewBindings.findChildViewById(rootView, id);
      if (messageView == null) {
        break missingId;
      }

      id = R.id.remove_session_btn;
      MaterialButton removeSessionBtn = ViewBindings.findChildViewById(rootView, id);
      if (removeSessionBtn == null) {
        break missingId;
      }

      return new ViewHistoryListItemBinding((LinearLayout) rootView, container, messageView,
          removeSessionBtn);
    }
    // id holds the last id tried: message_view if that lookup failed, otherwise
    // remove_session_btn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
