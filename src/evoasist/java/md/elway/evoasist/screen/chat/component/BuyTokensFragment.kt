/*
 * A dialog that offers tokens in two ways: watching a rewarded ad, or buying one of two in-app
 * products through the billing client. When the view is created, an ad is preloaded into
 * rewardedAd. The reward button shows that ad once and then clears it; later presses load a fresh
 * ad and show it as soon as it arrives. An earned reward adds to the stored token count, closes
 * this dialog and sends a broadcast. The purchase buttons only open the billing flow; nothing here
 * changes the token count for a purchase.
 */
package md.elway.evoasist.screen.chat.component

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.QueryProductDetailsParams
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import md.elway.evo.utils.getPreferences
import md.elway.evo.utils.tokens
import md.elway.evoasist.R
import md.elway.evoasist.core.getApp
import md.elway.evoasist.core.handleError
import md.elway.evoasist.core.removeFragment

class BuyTokensFragment : DialogFragment() {

    var rewardedAd: RewardedAd? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_buy_tokens, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<View>(R.id.reward_tokens_btn).setOnClickListener {
            // A preloaded ad is shown once and then dropped; if none is ready, a new load shows
            // its ad as soon as it arrives.
            rewardedAd?.run {
                loadRewardedAd(this)

                rewardedAd = null
            } ?: prepareRewardedAd {
                loadRewardedAd(it)
            }
        }

        view.findViewById<View>(R.id.buy_10k_tokens_btn).setOnClickListener {
            launchBillingFlow("10k_tokens")
        }

        view.findViewById<View>(R.id.buy_50k_tokens_btn).setOnClickListener {
            launchBillingFlow("50k_tokens")
        }

        // Preloads an ad so the first press can show it without waiting.
        prepareRewardedAd {
            rewardedAd = it
        }
    }

    private fun launchBillingFlow(productId: String) {
        val activity = activity ?: return

        val billingClient = activity.getApp().billingClient
        val productDetail = QueryProductDetailsParams.Product.newBuilder()
            .setProductId(productId)
            .setProductType(BillingClient.ProductType.INAPP)
            .build()
        val productDetailParams = QueryProductDetailsParams.newBuilder().setProductList(listOf(productDetail)).build()

        activity.getApp().billingClient.queryProductDetailsAsync(productDetailParams) { _, productDetailsList ->
            val productDetails = productDetailsList.firstOrNull() ?: return@queryProductDetailsAsync
            val flowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(listOf(BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(productDetails)
                    .build()
                ))
                .build()

            billingClient.launchBillingFlow(activity, flowParams)
        }
    }

    private fun loadRewardedAd(ad: RewardedAd) {
        val activity = activity ?: return
        // Read before the ad is shown, so the reward adds to this value: 20 stored plus a reward
        // of 50 stores 70.
        val availableTokens = activity.getPreferences().tokens

        ad.show(activity) { item ->
            activity.removeFragment(BuyTokensFragment::class)
            activity.getPreferences().tokens = availableTokens + item.amount

            activity.sendBroadcast(Intent("com.pinbox.android.TOKENS_PURCHASED"))
        }
    }

    private fun prepareRewardedAd(onPrepared: (RewardedAd) -> Unit) {
        // When detached, returns without ever calling onPrepared.
        val activity = activity ?: return

        RewardedAd.load(activity, "ca-app-pub-0000000000000000/0000000000", AdRequest.Builder().build(), object : RewardedAdLoadCallback() {
            override fun onAdFailedToLoad(adError: LoadAdError) {
                // On failure the error is reported and onPrepared never runs, so that button press
                // shows no ad.
                activity.handleError(Exception(adError.message))
            }

            override fun onAdLoaded(ad: RewardedAd) {
                onPrepared(ad)
            }
        })
    }

}
