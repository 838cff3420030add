/*
 * Wraps an inflated activity_chat layout and keeps typed references to its message list, prompt
 * input, send button, two indicator buttons and toolbar, so callers skip repeated view lookups.
 * Both inflate overloads end in bind, which finds every required view by id and only then builds
 * the instance through the private constructor. After that the fields never change, and getRoot
 * returns the same view that was passed to bind.
 */
package md.elway.evoasist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import md.elway.evoasist.R;

/**
 * A view binding class for the layout file {@code activity_chat.xml}.
 */
public final class ActivityChatBinding implements ViewBinding {
  /**
   * The root view of the scanned layout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView messagesView;

  @NonNull
  public final Button modelIndicatorBtn;

  @NonNull
  public final EditText promtInput;

  @NonNull
  public final Button sendPromtBtn;

  @NonNull
  public final Button tokenIndicatorBtn;

  @NonNull
  public final LinearLayout toolbarView;

  /**
   * Private, so the only way to get an instance is through bind, which makes sure none of these
   * references is null.
   */
  private ActivityChatBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView messagesView, @NonNull Button modelIndicatorBtn,
      @NonNull EditText promtInput, @NonNull Button sendPromtBtn,
      @NonNull Button tokenIndicatorBtn, @NonNull LinearLayout toolbarView) {
    this.rootView = rootView;
    this.messagesView = messagesView;
    this.modelIndicatorBtn = modelIndicatorBtn;
    this.promtInput = promtInput;
    this.sendPromtBtn = sendPromtBtn;
    this.tokenIndicatorBtn = tokenIndicatorBtn;
    this.toolbarView = toolbarView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With this overload the root gets no layout params from a container and is not attached to one.
   */
  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to the inflater only to build layout params, and attaching is done by hand
   * afterwards; when attachToParent is true, parent must be non-null because addView is called on
   * it.
   */
  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * For example, if messages_view is found but model_indicator_btn is not, id still holds
   * R.id.model_indicator_btn when the block is left, and that name ends up in the exception.
   */
  @NonNull
  public static ActivityChatBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.messages_view;
      RecyclerView messagesView = ViewBindings.findChildViewById(rootView, id);
      if (messagesView == null) {
        break missingId;
      }

      id = R.id.model_indicator_btn;
      Button modelIndicatorBtn = ViewBindings.findChildViewById(rootView, id);
      if (modelIndicatorBtn == null) {
        break missingId;
      }

      id = R.id.promtInput;
      EditText promtInput = ViewBindings.findChildViewById(rootView, id);
      if (promtInput == null) {
        break missingId;
      }

      id = R.id.send_promt_btn;
      Button sendPromtBtn = ViewBindings.findChildViewById(rootView, id);
      if (sendPromtBtn == null) {
        break missingId;
      }

      id = R.id.token_indicator_btn;
      Button tokenIndicatorBtn = ViewBindings.findChildViewById(rootView, id);
      if (tokenIndicatorBtn == null) {
        break missingId;
      }

      id = R.id.toolbar_view;
      LinearLayout toolbarView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarView == null) {
        break missingId;
      }

      // The cast needs rootView to be a ConstraintLayout; any other root type fails here with a
      // ClassCastException, even after all lookups succeed.
      return new ActivityChatBinding((ConstraintLayout) rootView, messagesView, modelIndicatorBtn,
          promtInput, sendPromtBtn, tokenIndicatorBtn, toolbarView);
    }
    // This line is reached only through a break, so id names the missing view; its resource name
    // turns the number into readable text for the error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
