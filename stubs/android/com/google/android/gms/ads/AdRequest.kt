// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which no registry here serves in a
// usable version: only the members the app calls. A load serves a blank ad on the main looper; showing it
// reports the impression (and the reward), then the dismissal, as the real full-screen ad would once it is shown.
package com.google.android.gms.ads

import android.os.Handler
import android.os.Looper

class AdRequest private constructor() {
    class Builder { fun build(): AdRequest = AdRequest() }
}

open class AdError(val code: Int, val message: String, val domain: String)

class LoadAdError(code: Int, message: String, domain: String) : AdError(code, message, domain)

abstract class FullScreenContentCallback {
    open fun onAdDismissedFullScreenContent() {}
    open fun onAdImpression() {}
}

abstract class AdLoadCallback<AdT> {
    open fun onAdLoaded(ad: AdT) {}
    open fun onAdFailedToLoad(loadAdError: LoadAdError) {}
}

fun interface OnUserEarnedRewardListener {
    fun onUserEarnedReward(rewardItem: com.google.android.gms.ads.rewarded.RewardItem)
}

/**
 * What the stand-in answers: a blank ad, or no fill for the ad units in noFill (as when no ad can be had).
 * shownAdUnits lists the ad units whose ads were shown, oldest first.
 */
object AdsStandIn {
    @JvmField val noFill = mutableSetOf<String>()
    @JvmField val shownAdUnits = mutableListOf<String>()

    internal fun <AdT> load(adUnitId: String, callback: AdLoadCallback<AdT>, ad: AdT) = post {
        if (adUnitId in noFill) callback.onAdFailedToLoad(LoadAdError(3, "No fill.", "com.google.android.gms.ads"))
        else callback.onAdLoaded(ad)
    }

    /** A shown ad covers the screen until the user closes it: its callbacks come after show() returns. */
    internal fun show(adUnitId: String, callback: () -> FullScreenContentCallback?, onImpression: () -> Unit = {}) {
        shownAdUnits += adUnitId
        post {
            callback()?.onAdImpression()
            onImpression()
            callback()?.onAdDismissedFullScreenContent()
        }
    }

    private fun post(r: () -> Unit) {
        Handler(Looper.getMainLooper()).post(r)
    }
}
