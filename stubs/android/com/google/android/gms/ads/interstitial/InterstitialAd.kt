// Stand-in for the Google Mobile Ads SDK's interstitial ad (see AdRequest.kt): a blank ad.
package com.google.android.gms.ads.interstitial

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdLoadCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdsStandIn
import com.google.android.gms.ads.FullScreenContentCallback

abstract class InterstitialAdLoadCallback : AdLoadCallback<InterstitialAd>()

class InterstitialAd private constructor(private val adUnitId: String) {
    var fullScreenContentCallback: FullScreenContentCallback? = null

    /**
     * Ignores the activity and draws nothing, while the real SDK shows the ad over that activity.
     */
    fun show(activity: Activity) = AdsStandIn.show(adUnitId, { fullScreenContentCallback })

    companion object {
        @JvmStatic
        fun load(context: Context, adUnitId: String, adRequest: AdRequest, loadCallback: InterstitialAdLoadCallback) =
            AdsStandIn.load(adUnitId, loadCallback, InterstitialAd(adUnitId))
    }
}
