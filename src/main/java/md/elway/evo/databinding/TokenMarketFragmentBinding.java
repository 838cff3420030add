/*
 * Binds the token_market_fragment layout into an object exposing its LinearLayout root and seven
 * LinearLayout children found by id. Callers either go through inflate, which builds the tree and
 * passes it to bind, or call bind directly on an existing tree. bind resolves the children one by
 * one in a fixed order and calls the private constructor only once all seven are found.
 */
package md.elway.evo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import md.elway.evo.R;

public final class TokenMarketFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Although named as buttons, all seven children are typed LinearLayout, so a view with one of
   * these ids but another class makes the assignment in bind throw ClassCastException.
   */
  @NonNull
  public final LinearLayout buy25kTokensBtn;

  @NonNull
  public final LinearLayout buy5kTokensBtn;

  @NonNull
  public final LinearLayout enableNotificationsRewardBtn;

  @NonNull
  public final LinearLayout rateAppRewardBtn;

  @NonNull
  public final LinearLayout rewardTokensBtn;

  @NonNull
  public final LinearLayout shareAppRewardBtn;

  @NonNull
  public final LinearLayout subscriptionBtn;

  private TokenMarketFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout buy25kTokensBtn, @NonNull LinearLayout buy5kTokensBtn,
      @NonNull LinearLayout enableNotificationsRewardBtn, @NonNull LinearLayout rateAppRewardBtn,
      @NonNull LinearLayout rewardTokensBtn, @NonNull LinearLayout shareAppRewardBtn,
      @NonNull LinearLayout subscriptionBtn) {
    this.rootView = rootView;
    this.buy25kTokensBtn = buy25kTokensBtn;
    this.buy5kTokensBtn = buy5kTokensBtn;
    this.enableNotificationsRewardBtn = enableNotificationsRewardBtn;
    this.rateAppRewardBtn = rateAppRewardBtn;
    this.rewardTokensBtn = rewardTokensBtn;
    this.shareAppRewardBtn = shareAppRewardBtn;
    this.subscriptionBtn = subscriptionBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TokenMarketFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no layout parameters from a parent and is
    // attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TokenMarketFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.token_market_fragment, parent, false);
    // Attaching happens here instead of in the inflater, which was told false; parent must be
    // non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TokenMarketFragmentBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so the code after a break can still read the id of the lookup
    // that failed.
    int id;
    missingId: {
      // Lookups run in field order and stop at the first missing view: with both buy rows present
      // but enable_notifications_reward_btn absent, the break leaves id at that value and the last
      // four ids are never searched.
      id = R.id.buy_25k_tokens_btn;
      LinearLayout buy25kTokensBtn = ViewBindings.findChildViewById(rootView, id);
      if (buy25kTokensBtn == null) {
        break missingId;
      }

      id = R.id.buy_5k_tokens_btn;
      LinearLayout buy5kTokensBtn = ViewBindings.findChildViewById(rootView, id);
      if (buy5kTokensBtn == null) {
        break missingId;
      }

      id = R.id.enable_notifications_reward_btn;
      LinearLayout enableNotificationsRewardBtn = ViewBindings.findChildViewById(rootView, id);
      if (enableNotificationsRewardBtn == null) {
        break missingId;
      }

      id = R.id.rate_app_reward_btn;
      LinearLayout rateAppRewardBtn = ViewBindings.findChildViewById(rootView, id);
      if (rateAppRewardBtn == null) {
        break missingId;
      }

      id = R.id.reward_tokens_btn;
      LinearLayout rewardTokensBtn = ViewBindings.findChildViewById(rootView, id);
      if (rewardTokensBtn == null) {
        break missingId;
      }

      id = R.id.share_app_reward_btn;
      LinearLayout shareAppRewardBtn = ViewBindings.findChildViewById(rootView, id);
      if (shareAppRewardBtn == null) {
        break missingId;
      }

      id = R.id.subscription_btn;
      LinearLayout subscriptionBtn = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionBtn == null) {
        break missingId;
      }

      return new TokenMarketFragmentBinding((LinearLayout) rootView, buy25kTokensBtn, buy5kTokensBtn,
          enableNotificationsRewardBtn, rateAppRewardBtn, rewardTokensBtn, shareAppRewardBtn,
          subscriptionBtn);
    }
    // getResourceName turns the failing id into its full resource name, which is appended to the
    // exception message so the missing view can be identified.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
