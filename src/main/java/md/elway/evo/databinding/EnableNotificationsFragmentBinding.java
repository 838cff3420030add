/*
 * Binds the notifications prompt layout to typed references. inflate builds the tree from
 * enable_notifications_fragment and passes its root to bind, which finds the hint text and the
 * turn-on button by id. The root LinearLayout doubles as the content field, so content and getRoot
 * refer to the same view. bind either returns an instance with every reference non-null or throws,
 * naming the first missing id.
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

public final class EnableNotificationsFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final TextView hint;

  @NonNull
  public final MaterialButton turnOnNotificationBtn;

  private EnableNotificationsFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout content, @NonNull TextView hint,
      @NonNull MaterialButton turnOnNotificationBtn) {
    this.rootView = rootView;
    this.content = content;
    this.hint = hint;
    this.turnOnNotificationBtn = turnOnNotificationBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EnableNotificationsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EnableNotificationsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the layout root as the return value while parent still supplies layout
    // params. Attaching happens just below, only when requested, and then parent must be non-null.
    View root = inflater.inflate(R.layout.enable_notifications_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EnableNotificationsFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // content is the root itself rather than a child lookup, so it needs no id check. This cast
      // throws ClassCastException when the layout root is not a LinearLayout.
      LinearLayout content = (LinearLayout) rootView;

      id = R.id.hint;
      TextView hint = ViewBindings.findChildViewById(rootView, id);
      if (hint == null) {
        break missingId;
      }

      id = R.id.turn_on_notification_btn;
      MaterialButton turnOnNotificationBtn = ViewBindings.findChildViewById(rootView, id);
      if (turnOnNotificationBtn == null) {
        break missingId;
      }

      return new EnableNotificationsFragmentBinding((LinearLayout) rootView, content, hint,
          turnOnNotificationBtn);
    }
    // Only a break reaches this point, so id names the view that failed. hint is checked before
    // the button, so it is reported first when both are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
