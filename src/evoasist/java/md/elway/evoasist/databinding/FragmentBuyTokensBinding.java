/*
 * Binds a fragment_buy_tokens layout whose root is a LinearLayout and exposes three LinearLayout
 * rows, one for each token package and one for the reward option. Each inflate call inflates the
 * layout and hands its root to bind. bind looks up the three rows in order and builds the
 * unchanging binding only when all of them are present.
 */
package md.elway.evoasist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import md.elway.evoasist.R;

/**
 * A view binding class for the layout file {@code fragment_buy_tokens.xml}.
 */
public final class FragmentBuyTokensBinding implements ViewBinding {
  /**
   * The root view of the scanned layout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout buy10kTokensBtn;

  @NonNull
  public final LinearLayout buy50kTokensBtn;

  @NonNull
  public final LinearLayout rewardTokensBtn;

  private FragmentBuyTokensBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout buy10kTokensBtn, @NonNull LinearLayout buy50kTokensBtn,
      @NonNull LinearLayout rewardTokensBtn) {
    this.rootView = rootView;
    this.buy10kTokensBtn = buy10kTokensBtn;
    this.buy50kTokensBtn = buy50kTokensBtn;
    this.rewardTokensBtn = rewardTokensBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBuyTokensBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, since the root is added to it after
   * inflation rather than by the inflater.
   */
  @NonNull
  public static FragmentBuyTokensBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_buy_tokens, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * For instance, a layout lacking only reward_tokens_btn passes the first two checks and leaves
   * the block with id set to R.id.reward_tokens_btn.
   */
  @NonNull
  public static FragmentBuyTokensBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.buy_10k_tokens_btn;
      LinearLayout buy10kTokensBtn = ViewBindings.findChildViewById(rootView, id);
      if (buy10kTokensBtn == null) {
        break missingId;
      }

      id = R.id.buy_50k_tokens_btn;
      LinearLayout buy50kTokensBtn = ViewBindings.findChildViewById(rootView, id);
      if (buy50kTokensBtn == null) {
        break missingId;
      }

      id = R.id.reward_tokens_btn;
      LinearLayout rewardTokensBtn = ViewBindings.findChildViewById(rootView, id);
      if (rewardTokensBtn == null) {
        break missingId;
      }

      // The root cast succeeds only if the layout's root is a LinearLayout.
      return new FragmentBuyTokensBinding((LinearLayout) rootView, buy10kTokensBtn, buy50kTokensBtn,
          rewardTokensBtn);
    }
    // The thrown NullPointerException carries the missing view's resource name, not its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
