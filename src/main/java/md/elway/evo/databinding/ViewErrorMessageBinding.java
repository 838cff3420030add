/*
 * Binds the view_error_message layout, a LinearLayout root with a retry MaterialButton and a
 * TextView, into one object. inflate creates the tree and delegates to bind. bind finds both
 * children by id and throws if either is missing, so the constructor only receives non-null views.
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

public final class ViewErrorMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton retryBtn;

  @NonNull
  public final TextView text;

  private ViewErrorMessageBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton retryBtn,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.retryBtn = retryBtn;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewErrorMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewErrorMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the next step so it happens only when requested; a true flag with a
    // null parent fails there.
    View root = inflater.inflate(R.layout.view_error_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewErrorMessageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // retry_btn is checked first, so if both children are missing the exception names retry_btn,
      // not text.
      id = R.id.retry_btn;
      MaterialButton retryBtn = ViewBindings.findChildViewById(rootView, id);
      if (retryBtn == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a LinearLayout.
      return new ViewErrorMessageBinding((LinearLayout) rootView, retryBtn, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
