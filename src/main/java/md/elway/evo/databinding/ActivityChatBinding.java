/*
 * Binds the chat screen layout to typed view references. Both inflate methods build the tree from
 * the activity_chat layout and hand its root to bind. Binding an already inflated root also goes
 * through bind, so it is the only place an instance is made. bind looks up twelve child views by
 * id and stores them, with the root, in final fields. An instance either has all thirteen
 * references non-null, or bind throws and names the first id it could not find.
 */
package md.elway.evo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import md.elway.evo.R;

/**
 * The constructor is private, so instances come only from bind, and the final fields cannot be
 * repointed after binding.
 */
public final class ActivityChatBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout homeScreenLayout;

  @NonNull
  public final FrameLayout inputBottomBar;

  @NonNull
  public final MaterialButton insertInputBtn;

  @NonNull
  public final LinearProgressIndicator loader;

  @NonNull
  public final EditText messageInput;

  @NonNull
  public final RecyclerView messagesView;

  @NonNull
  public final MaterialButton newSessionBtn;

  @NonNull
  public final MaterialButton openEvoArt;

  @NonNull
  public final MaterialButton sendMessageBtn;

  @NonNull
  public final LinearLayout sessionItemsList;

  @NonNull
  public final MaterialButton tokenIndicatorBtn;

  @NonNull
  public final LinearLayout toolbarView;

  /**
   * Stores the references without checking them; bind has already rejected any null before calling
   * this.
   */
  private ActivityChatBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout homeScreenLayout, @NonNull FrameLayout inputBottomBar,
      @NonNull MaterialButton insertInputBtn, @NonNull LinearProgressIndicator loader,
      @NonNull EditText messageInput, @NonNull RecyclerView messagesView,
      @NonNull MaterialButton newSessionBtn, @NonNull MaterialButton openEvoArt,
      @NonNull MaterialButton sendMessageBtn, @NonNull LinearLayout sessionItemsList,
      @NonNull MaterialButton tokenIndicatorBtn, @NonNull LinearLayout toolbarView) {
    this.rootView = rootView;
    this.homeScreenLayout = homeScreenLayout;
    this.inputBottomBar = inputBottomBar;
    this.insertInputBtn = insertInputBtn;
    this.loader = loader;
    this.messageInput = messageInput;
    this.messagesView = messagesView;
    this.newSessionBtn = newSessionBtn;
    this.openEvoArt = openEvoArt;
    this.sendMessageBtn = sendMessageBtn;
    this.sessionItemsList = sessionItemsList;
    this.tokenIndicatorBtn = tokenIndicatorBtn;
    this.toolbarView = toolbarView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the layout root as the return value while parent, if given, still
    // supplies layout params; with true, inflate would return the parent instead.
    View root = inflater.inflate(R.layout.activity_chat, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChatBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.home_screen_layout;
      LinearLayout homeScreenLayout = ViewBindings.findChildViewById(rootView, id);
      if (homeScreenLayout == null) {
        break missingId;
      }

      id = R.id.inputBottomBar;
      FrameLayout inputBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (inputBottomBar == null) {
        break missingId;
      }

      id = R.id.insert_input_btn;
      MaterialButton insertInputBtn = ViewBindings.findChildViewById(rootView, id);
      if (insertInputBtn == null) {
        break missingId;
      }

      id = R.id.loader;
      LinearProgressIndicator loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      id = R.id.messageInput;
      EditText messageInput = ViewBindings.findChildViewById(rootView, id);
      if (messageInput == null) {
        break missingId;
      }

      id = R.id.messages_view;
      RecyclerView messagesView = ViewBindings.findChildViewById(rootView, id);
      if (messagesView == null) {
        break missingId;
      }

      id = R.id.new_session_btn;
      MaterialButton newSessionBtn = ViewBindings.findChildViewById(rootView, id);
      if (newSessionBtn == null) {
        break missingId;
      }

      id = R.id.open_evo_art;
      MaterialButton openEvoArt = ViewBindings.findChildViewById(rootView, id);
      if (openEvoArt == null) {
        break missingId;
      }

      id = R.id.send_message_btn;
      MaterialButton sendMessageBtn = ViewBindings.findChildViewById(rootView, id);
      if (sendMessageBtn == null) {
        break missingId;
      }

      id = R.id.session_items_list;
      LinearLayout sessionItemsList = ViewBindings.findChildViewById(rootView, id);
      if (sessionItemsList == null) {
        break missingId;
      }

      id = R.id.token_indicator_btn;
      MaterialButton tokenIndicatorBtn = ViewBindings.findChildViewById(rootView, id);
      if (tokenIndicatorBtn == null) {
        break missingId;
      }

      id = R.id.toolbar_view;
      LinearLayout toolbarView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarView == null) {
        break missingId;
      }

      // The cast assumes the layout root is a CoordinatorLayout. Another root type throws
      // ClassCastException here, and only after every child lookup has succeeded.
      return new ActivityChatBinding((CoordinatorLayout) rootView, homeScreenLayout,
          inputBottomBar, insertInputBtn, loader, messageInput, messagesView, newSessionBtn,
          openEvoArt, sendMessageBtn, sessionItemsList, tokenIndicatorBtn, toolbarView);
    }
    // Only a break reaches this point, so id holds the resource id of the failed lookup.
    // getResourceName turns it into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
