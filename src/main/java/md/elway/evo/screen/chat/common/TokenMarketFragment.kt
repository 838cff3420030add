/*
 * Shows a bottom sheet of ways to get more tokens: a rewarded ad, two token packs, a subscription
 * paywall, and one-off rewards for enabling notifications, rating or sharing the app. Every button
 * works only when the host activity is a ChatActivity; otherwise its click does nothing. Most
 * buttons hand their work to ChatActivity and then close the sheet with dismissAllowingStateLoss.
 * Canceling the sheet instead of choosing an option shows ChatActivity's no-token ads, but only
 * when the instance was built with showAdsOnClose set.
 */
package md.elway.evo.screen.chat.common

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import md.elway.evo.R
import md.elway.evo.core.Application
import md.elway.evo.core.isNotificationsAllowed
import md.elway.evo.screen.chat.ChatActivity
import md.elway.evo.screen.common.PaywallActivity
import md.elway.evo.utils.IntentUtils
import md.elway.evo.utils.appRated
import md.elway.evo.utils.appShared
import md.elway.evo.utils.getPreferences
import md.elway.evo.utils.tokens

class TokenMarketFragment : BottomSheetDialogFragment(R.layout.token_market_fragment) {

    companion object {

        const val TAG = "MarketFragment"

        /**
         * The flag goes into the arguments bundle so it survives the fragment being recreated.
         * onCancel reads it back under the same "showAdsOnClose" key, so the two strings must stay
         * identical.
         */
        fun newInstance(showAdsOnClose: Boolean = false): TokenMarketFragment {

            val fragment = TokenMarketFragment()

            fragment.arguments = Bundle().apply {
                putBoolean("showAdsOnClose", showAdsOnClose)
            }

            return  fragment
        }
    }

    private var attachedActivity: Activity? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // A context that is not an Activity leaves attachedActivity unchanged rather than clearing
        // it.
        val hostActivity = context as? Activity

        if (hostActivity != null) {
            attachedActivity = hostActivity
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)

        // onCancel runs on back press or an outside tap, not on the dismiss calls below, so
        // choosing a button never triggers these ads. Missing arguments give null, which fails the
        // == true check.
        if (arguments?.getBoolean("showAdsOnClose") == true) {
            (activity as? ChatActivity)?.showNoTokenAds()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val preferences = view.context.getPreferences()

        view.findViewById<View>(R.id.reward_tokens_btn).setOnClickListener {
            val hostActivity = activity as? ChatActivity ?: return@setOnClickListener

            // The 250 tokens are granted inside the callback handed to loadTokenRewardAd, so when
            // they arrive depends on that method. The sheet closes right away without waiting for
            // it.
            hostActivity.loadTokenRewardAd {
                hostActivity.presenter.addTokens(250)
            }

            dismissAllowingStateLoss()
        }

        view.findViewById<View>(R.id.enable_notifications_reward_btn).apply {
            setOnClickListener {
                val hostActivity = activity as? ChatActivity ?: return@setOnClickListener

                // The sheet is closed before the notification screen opens, so the two are never
                // shown together.
                dismissAllowingStateLoss()
                hostActivity.showNotificationEnableScreen()
            }

            // The button is shown only while notifications are not allowed. This is checked once,
            // when the view is created.
            visibility = if (!context.isNotificationsAllowed()) View.VISIBLE else View.GONE
        }

        view.findViewById<View>(R.id.buy_5k_tokens_btn).setOnClickListener {
            val hostActivity = activity as? ChatActivity ?: return@setOnClickListener

            // These product id strings are passed as-is to launchBillingFlow, so they must match
            // the ids it expects.
            hostActivity.launchBillingFlow("5k_tokens")

            dismissAllowingStateLoss()
        }

        view.findViewById<View>(R.id.buy_25k_tokens_btn).setOnClickListener {
            val hostActivity = activity as? ChatActivity ?: return@setOnClickListener

            hostActivity.launchBillingFlow("25k_tokens")

            dismissAllowingStateLoss()
        }

        view.findViewById<View>(R.id.subscription_btn).setOnClickListener {
            val hostActivity = activity as? ChatActivity ?: return@setOnClickListener

            startActivity(Intent(hostActivity, PaywallActivity::class.java))

            dismissAllowingStateLoss()
        }

        view.findViewById<View>(R.id.rate_app_reward_btn).apply {
            setOnClickListener {
                val hostActivity = activity as? ChatActivity ?: return@setOnClickListener

                // The reward is given as soon as the store is opened, not after a review is
                // confirmed. appRated is set at the same moment, so the button stays hidden from
                // then on.
                IntentUtils.openEvoChatAppInStore(hostActivity)

                preferences.appRated = true

                visibility = View.GONE

                hostActivity.presenter.addTokens(250)

                dismissAllowingStateLoss()
            }

            // All three conditions must hold. For example, with the app not rated, the remote flag
            // on and tokens at 0, the button is visible; with tokens at 10, it is hidden.
            visibility = if (!preferences.appRated
                    && Firebase.remoteConfig.getBoolean(Application.REMOTE_PROPERTY_REWARD_FOR_REVIEW)
                    && preferences.tokens <= 0L) View.VISIBLE else View.GONE
        }

        view.findViewById<View>(R.id.share_app_reward_btn).apply {
            setOnClickListener {
                val hostActivity = activity as? ChatActivity ?: return@setOnClickListener

                hostActivity.showShareAppScreen()

                dismissAllowingStateLoss()
            }

            // This fragment never sets appShared itself, so the button stays visible until
            // showShareAppScreen or other code sets it.
            visibility = if (!preferences.appShared) View.VISIBLE else View.GONE
        }

        (dialog as? BottomSheetDialog)?.behavior?.apply {
            // The sheet opens fully expanded instead of at its default peek height.
            state = BottomSheetBehavior.STATE_EXPANDED
        }
    }
}
