/*
 * Base class that gives activities full-screen ads, the Play in-app review dialog and a hook for
 * app-internal broadcasts. Each ad method loads one ad, shows it as soon as it loads and writes
 * the outcome into app.failedToLoadAds; optional callbacks let the caller continue after the ad. A
 * failed rewarded ad falls back to the fallback interstitial. The receiver is registered in
 * onResume and unregistered in onPause, so subclasses get REMOTE_CONFIG_LOADED and REWARD_EARNED
 * through onBroadcastEventReceive only while resumed.
 */
package md.elway.evo.core

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.google.android.play.core.review.ReviewManagerFactory
import md.elway.evo.utils.Log
import md.elway.evo.utils.getPreferences
import md.elway.evo.utils.isSubscriptionActive
import md.elway.evo.utils.tokenPurchased

abstract class BaseActivity: AppCompatActivity() {

    /**
     * One instance is reused for every onResume and onPause pair so unregisterReceiver gets the
     * same object that was registered.
     */
    private val broadcastEventsReceiver = BroadcastEventsReceiver()
    /**
     * Created on the first review request, not when the activity is built.
     */
    private val reviewManager by lazy { ReviewManagerFactory.create(this) }

    private inner class BroadcastEventsReceiver: BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Intents without an action are ignored.
            intent.action?.let {
                onBroadcastEventReceive(it)
            }
        }
    }

    /**
     * The callback runs when the ad records an impression, not when it loads; on a load failure
     * only the flag changes and the callback is not called.
     */
    fun loadFallbackInterstitialAd(onAdLoaded: (() -> Unit)? = null) {
        InterstitialAd.load(
            this,
            "ca-app-pub-0000000000000000/0000000001",
            AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    app.failedToLoadAds = true
                }

                override fun onAdLoaded(ad: InterstitialAd) {
                    app.failedToLoadAds = false
                    ad.show(this@BaseActivity)
                    ad.fullScreenContentCallback = object : FullScreenContentCallback() {
                        // Evaluates to Unit when no callback was given.
                        override fun onAdImpression() = onAdLoaded?.invoke() ?: Unit
                    }
                }
            }
        )
    }

    /**
     * onAdClosed runs once in either case, after the ad is dismissed or right after a load
     * failure, so callers can continue whether or not an ad was shown.
     */
    fun loadNoTokenAd(onAdClosed: (() -> Unit)? = null) {
        InterstitialAd.load(
            this,
            "ca-app-pub-0000000000000000/0000000002",
            AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    app.failedToLoadAds = true
                    Log.error(Exception(loadAdError.message))
                    onAdClosed?.invoke()
                }

                override fun onAdLoaded(ad: InterstitialAd) {
                    // The dismissal callback is attached before show so the close is observed.
                    ad.fullScreenContentCallback = object : FullScreenContentCallback() {
                        override fun onAdDismissedFullScreenContent() {
                            onAdClosed?.invoke()
                        }
                    }
                    app.failedToLoadAds = false
                    ad.show(this@BaseActivity)
                }
            }
        )
    }

    /**
     * onRewarded runs when the user earns the reward; if the rewarded ad fails to load, it runs
     * instead on the fallback interstitial's impression, and if both fail it does not run.
     */
    fun loadTokenRewardAd(onRewarded: (() -> Unit)? = null) {
        RewardedAd.load(
            this,
            "ca-app-pub-0000000000000000/0000000003",
            AdRequest.Builder().build(),
            object : RewardedAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    app.failedToLoadAds = true
                    Log.error(Exception(adError.message))
                    loadFallbackInterstitialAd { onRewarded?.invoke() }
                }

                override fun onAdLoaded(rewardedAd: RewardedAd) {
                    app.failedToLoadAds = false
                    // The reward item passed to the listener is ignored, so the amount and type
                    // are not used.
                    rewardedAd.show(this@BaseActivity) { _ -> onRewarded?.invoke() }
                }
            }
        )
    }

    /**
     * No-op by default; subclasses override it to react to the events registered in onResume.
     */
    open fun onBroadcastEventReceive(event: String) = Unit

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar home button closes the activity, but the item is still passed to the
        // superclass, whose result is returned.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        // Must stay paired with the registration in onResume, because unregistering a receiver
        // that is not registered throws IllegalArgumentException.
        unregisterReceiver(broadcastEventsReceiver)
    }

    override fun onResume() {
        super.onResume()
        // With RECEIVER_NOT_EXPORTED, broadcasts from other apps do not reach this receiver.
        ContextCompat.registerReceiver(
            this,
            broadcastEventsReceiver,
            IntentFilter().apply {
                addAction(BroadcastEvents.REMOTE_CONFIG_LOADED)
                addAction(BroadcastEvents.REWARD_EARNED)
            },
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
    }

    fun showAppStartAds() {
        val prefs = getPreferences()
        // Users who bought tokens or have an active subscription see no start ad.
        if (prefs.tokenPurchased || prefs.isSubscriptionActive) return

        InterstitialAd.load(
            this,
            "ca-app-pub-0000000000000000/0000000004",
            AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    app.failedToLoadAds = true
                    Log.error(Exception(loadAdError.message))
                }

                override fun onAdLoaded(ad: InterstitialAd) {
                    app.failedToLoadAds = false
                    ad.show(this@BaseActivity)
                }
            }
        )
    }

    fun startInAppReviewWindow() {
        val manager = reviewManager

        // The dialog is launched only when the request succeeds; a failed request is dropped
        // without logging.
        manager.requestReviewFlow().addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val reviewInfo = task.result
                manager.launchReviewFlow(this, reviewInfo)
            }
        }
    }

}
