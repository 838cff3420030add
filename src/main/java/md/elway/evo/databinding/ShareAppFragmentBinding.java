/*
 * Binds the share_app_fragment layout, a LinearLayout root holding a hint TextView and a
 * MaterialButton, into one object with direct references to both. Either inflate method builds the
 * view tree and hands it to bind, and bind can also wrap a tree inflated elsewhere. bind checks
 * each required child before calling the private constructor, so a returned binding never holds a
 * null field.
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

public final class ShareAppFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the same object as the root, because bind assigns the cast root view to it instead of
   * looking up a child.
   */
  @NonNull
  public final LinearLayout content;

  @NonNull
  public final TextView hint;

  @NonNull
  public final MaterialButton shareAppBtn;

  private ShareAppFragmentBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout content,
      @NonNull TextView hint, @NonNull MaterialButton shareAppBtn) {
    this.rootView = rootView;
    this.content = content;
    this.hint = hint;
    this.shareAppBtn = shareAppBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareAppFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareAppFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false, so parent only supplies layout parameters; attaching is done by
    // hand below, so a true flag with a null parent throws.
    View root = inflater.inflate(R.layout.share_app_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareAppFragmentBinding bind(@NonNull View rootView) {
    LinearLayout content = (LinearLayout) rootView;

    // Declared outside the labeled block so that after a break it still holds the id of the child
    // that was not found.
    int id;
    missingId: {
      id = R.id.hint;
      TextView hint = ViewBindings.findChildViewById(rootView, id);
      if (hint == null) {
        break missingId;
      }

      id = R.id.share_app_btn;
      MaterialButton shareAppBtn = ViewBindings.findChildViewById(rootView, id);
      if (shareAppBtn == null) {
        break missingId;
      }

      return new ShareAppFragmentBinding((LinearLayout) rootView, content, hint, shareAppBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
