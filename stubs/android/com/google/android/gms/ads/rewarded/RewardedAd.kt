// Stand-in for the Google Mobile Ads SDK's rewarded ad (see AdRequest.kt): a blank ad that grants its reward.
package com.google.android.gms.ads.rewarded

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdLoadCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdsStandIn
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.OnUserEarnedRewardListener

class RewardItem(val amount: Int, val type: String)

abstract class RewardedAdLoadCallback : AdLoadCallback<RewardedAd>()

class RewardedAd private constructor(private val adUnitId: String) {
    var fullScreenContentCallback: FullScreenContentCallback? = null

    fun show(activity: Activity, onUserEarnedRewardListener: OnUserEarnedRewardListener) =
        AdsStandIn.show(adUnitId, { fullScreenContentCallback }) {
            // Always a reward of 1 "reward", while the real SDK grants the amount and type set for
            // the ad unit.
            onUserEarnedRewardListener.onUserEarnedReward(RewardItem(1, "reward"))
        }

    companion object {
        @JvmStatic
        fun load(context: Context, adUnitId: String, adRequest: AdRequest, loadCallback: RewardedAdLoadCallback) =
            AdsStandIn.load(adUnitId, loadCallback, RewardedAd(adUnitId))
    }
}
