/*
 * Binds the rate-app prompt layout to typed references. inflate builds the tree from
 * rate_app_fragment and hands its root to bind, which finds the hint text and the rate button by
 * id and stores them. The root LinearLayout is also exposed as content, so both name one view. A
 * returned instance always has all references set; otherwise bind throws with the first missing
 * id.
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

/**
 * Instances come only from bind, because the constructor is private.
 */
public final class RateAppFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final TextView hint;

  @NonNull
  public final MaterialButton rateAppBtn;

  private RateAppFragmentBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout content,
      @NonNull TextView hint, @NonNull MaterialButton rateAppBtn) {
    this.rootView = rootView;
    this.content = content;
    this.hint = hint;
    this.rateAppBtn = rateAppBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RateAppFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RateAppFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout root itself while parent still sets layout params.
    // The add below runs only when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.rate_app_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RateAppFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // content reuses the root instead of looking up a child. A root that is not a LinearLayout
      // throws ClassCastException here, before any id lookup.
      LinearLayout content = (LinearLayout) rootView;

      id = R.id.hint;
      TextView hint = ViewBindings.findChildViewById(rootView, id);
      if (hint == null) {
        break missingId;
      }

      id = R.id.rate_app_btn;
      MaterialButton rateAppBtn = ViewBindings.findChildViewById(rootView, id);
      if (rateAppBtn == null) {
        break missingId;
      }

      return new RateAppFragmentBinding((LinearLayout) rootView, content, hint, rateAppBtn);
    }
    // Reached only by a break. id then holds the first failing lookup, with hint checked before
    // rateAppBtn, and is turned into a readable resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
