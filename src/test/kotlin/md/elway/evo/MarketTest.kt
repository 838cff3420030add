/*
 * Checks the token market sheet and the reward sheets it leads to: watching an ad, turning on
 * notifications, rating, sharing, subscribing and buying token packs. Purchases go through
 * PlayBilling, which records the app's billing listener so that a test can report a completed
 * payment; until then a buy changes nothing. Ads that were shown are read from
 * AdsStandIn.shownAdUnits. Both that list and the billing listeners are shared, so they are
 * cleared before each test. Balances start at 1000, and each reward here adds 250.
 */
package md.elway.evo

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.google.android.gms.ads.AdsStandIn
import md.elway.evo.core.Application
import md.elway.evo.screen.chat.ChatActivity
import md.elway.evo.screen.chat.common.EnableNotificationsFragment
import md.elway.evo.screen.chat.common.RateAppFragment
import md.elway.evo.screen.chat.common.ShareAppFragment
import md.elway.evo.screen.chat.common.TokenMarketFragment
import md.elway.evo.screen.common.PaywallActivity
import md.elway.evo.utils.appRated
import md.elway.evo.utils.appShared
import md.elway.evo.utils.tokenPurchased
import md.elway.evo.utils.tokens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Runs with PlayBilling as the shadow of BillingClient.Builder, which must be instrumented for the
 * shadow to apply.
 */
@Config(shadows = [PlayBilling::class], instrumentedPackages = ["com.android.billingclient.api.BillingClient\$Builder"])
class MarketTest : AppTest() {
    /**
     * The ad unit these tests expect to be shown after a sheet is cancelled on an empty balance.
     */
    private val noToken = "ca-app-pub-0000000000000000/0000000002"

    /**
     * Clears the shared lists so that no ad or listener from an earlier test leaks into this one.
     */
    @Before
    fun reset() {
        AdsStandIn.shownAdUnits.clear()
        PlayBilling.listeners.clear()
    }

    /**
     * Returns null when the fragment manager holds no sheet with that tag.
     */
    private fun ChatActivity.sheet(tag: String) = supportFragmentManager.findFragmentByTag(tag) as DialogFragment?

    private fun ChatActivity.openMarket(): View {
        // The balance button opens the market; the sheet's view exists only after layout, which is
        // why the code waits.
        findViewById<View>(R.id.token_indicator_btn).performClick()
        idleUntil("the market sheet") { sheet(TokenMarketFragment.TAG)?.view != null }
        return sheet(TokenMarketFragment.TAG)!!.requireView()
    }

    /**
     * Clicks a view inside the given sheet, then lets the work started by the click settle.
     */
    private fun ChatActivity.tap(id: Int, on: View) {
        on.findViewById<View>(id).performClick()
        idleUntil("the tap") { true }
    }

    /**
     * Returns the balance as shown on the indicator button.
     */
    private fun ChatActivity.balance() = findViewById<Button>(R.id.token_indicator_btn).text.toString()

    @Test
    fun watchAdNotificationsAndSubscriptionButtons() {
        val activity = startChat()

        // Watching the reward ad adds 250 tokens, so the indicator reads 1250.
        activity.tap(R.id.reward_tokens_btn, activity.openMarket())
        idleUntil("the reward") { activity.balance() == "1250" }

        activity.tap(R.id.enable_notifications_reward_btn, activity.openMarket())
        idleUntil("the notifications sheet") { activity.sheet("EnableNotificationsFragment") != null }

        activity.tap(R.id.subscription_btn, activity.openMarket())
        // The subscription button hands over to the paywall screen.
        assertEquals(PaywallActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun buyingTokensIsUnpaidHereAndAPaymentAddsThem() {
        val activity = startChat()

        // Tapping a pack only starts the purchase: the balance stays at 1000 and no purchase is
        // flagged.
        activity.tap(R.id.buy_5k_tokens_btn, activity.openMarket())
        assertEquals(1000L, prefs.tokens)
        assertFalse(prefs.tokenPurchased)

        // Reporting the payment adds 5000 tokens, taking 1000 to 6000, and marks a purchase.
        PlayBilling.pay("5k_tokens")
        assertEquals(6000L, prefs.tokens)
        assertTrue(prefs.tokenPurchased)

        activity.tap(R.id.buy_25k_tokens_btn, activity.openMarket())
        PlayBilling.pay("25k_tokens")
        // The 25000-token pack lifts the balance from 6000 to 31000.
        assertEquals(31000L, prefs.tokens)
    }

    @Test
    fun rateRewardShowsOnlyUnratedWithRewardsOnAndNoTokens() {
        val activity = startChat()
        // Turns on the reward-for-review property; even so, the button stays hidden while the
        // balance holds tokens.
        setRemoteDefault(Application.REMOTE_PROPERTY_REWARD_FOR_REVIEW, "true")
        assertEquals(View.GONE, activity.openMarket().findViewById<View>(R.id.rate_app_reward_btn).visibility)
        activity.sheet(TokenMarketFragment.TAG)!!.dismiss()

        // With an empty balance, the rate reward appears.
        prefs.tokens = 0
        val market = activity.openMarket()
        assertEquals(View.VISIBLE, market.findViewById<View>(R.id.rate_app_reward_btn).visibility)
        activity.tap(R.id.rate_app_reward_btn, market)

        // Tapping opens the store page, flags the app as rated and adds 250 tokens to the empty
        // balance.
        assertEquals("market://details?id=chat.gpt.open.ai", shadowOf(activity).nextStartedActivity.dataString)
        assertTrue(prefs.appRated)
        assertEquals(250L, prefs.tokens)
        // Once the app is rated, the reward stays hidden.
        assertEquals(View.GONE, activity.openMarket().findViewById<View>(R.id.rate_app_reward_btn).visibility)
    }

    @Test
    fun shareRewardOpensTheShareSheetAndHidesOnceShared() {
        val activity = startChat()
        activity.tap(R.id.share_app_reward_btn, activity.openMarket())
        // The reward button opens the share sheet rather than sharing at once.
        idleUntil("the share sheet") { activity.sheet("ShareAppFragment")?.view != null }

        activity.tap(R.id.share_app_btn, activity.sheet("ShareAppFragment")!!.requireView())

        // Sharing starts a system chooser, flags the app as shared and adds 250 tokens to 1000.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).nextStartedActivity.action)
        assertTrue(prefs.appShared)
        assertEquals(1250L, prefs.tokens)
        assertEquals(View.GONE, activity.openMarket().findViewById<View>(R.id.share_app_reward_btn).visibility)
    }

    @Test
    fun cancellingASheetAfterAnEmptyBalanceShowsTheNoTokenAd() {
        val activity = startChat()
        // With showAdsOnClose false, the cancelled market shows no ad; with true, it shows the ad
        // unit checked below.
        for (showAdsOnClose in listOf(false, true)) {
            activity.showMarketFragment(showAdsOnClose)
            idleUntil("the market sheet") { activity.sheet(TokenMarketFragment.TAG) != null }
            activity.sheet(TokenMarketFragment.TAG)!!.dialog!!.cancel()
            idleUntil("the sheet to close") { activity.sheet(TokenMarketFragment.TAG) == null }
            assertEquals(showAdsOnClose, noToken in AdsStandIn.shownAdUnits)
        }

        // A cancelled share sheet also shows that ad when the balance is empty.
        AdsStandIn.shownAdUnits.clear()
        prefs.tokens = 0
        activity.showShareAppScreen()
        idleUntil("the share sheet") { activity.sheet("ShareAppFragment") != null }
        activity.sheet("ShareAppFragment")!!.dialog!!.cancel()
        idleUntil("the no-token ad") { noToken in AdsStandIn.shownAdUnits }
    }

    @Test
    fun rateSheetRewardsWhenOffered() {
        val activity = startChat()
        // With these arguments the rate sheet offers a reward, so its button text ends with the
        // +250 suffix.
        activity.showRateAppScreen(false, true)
        idleUntil("the rate sheet") { activity.sheet("RateAppFragment")?.view != null }
        val button = activity.sheet("RateAppFragment")!!.requireView().findViewById<TextView>(R.id.rate_app_btn)
        assertTrue(button.text.endsWith("(+250 tokens)"))

        activity.tap(R.id.rate_app_btn, activity.sheet("RateAppFragment")!!.requireView())

        assertEquals("market://details?id=chat.gpt.open.ai", shadowOf(activity).nextStartedActivity.dataString)
        assertTrue(prefs.appRated)
        // Rating from this sheet adds 250 tokens to 1000.
        assertEquals(1250L, prefs.tokens)
    }

    /** Answers the notifications sheet's permission request; the system asks once per screen. */
    private fun answerNotificationsSheet(granted: Boolean) {
        // Each call starts a new chat screen, so each one makes a fresh permission request, while
        // prefs carry over between calls.
        val activity = startChat()
        activity.showNotificationEnableScreen()
        idleUntil("the notifications sheet") { activity.sheet("EnableNotificationsFragment")?.view != null }
        activity.tap(R.id.turn_on_notification_btn, activity.sheet("EnableNotificationsFragment")!!.requireView())
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), asked.requestedPermissions.toList())
        // The grant is recorded on the application first, so the screen sees the permission as
        // held when it checks.
        if (granted) shadowOf(activity.application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // 0 and -1 are the granted and denied result codes.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(if (granted) 0 else -1))
        idleUntil("the answer") { true }
    }

    @Test
    fun notificationsSheetRewardsOnlyWhenGranted() {
        // Denying leaves the balance at 1000; granting in the second call adds 250.
        answerNotificationsSheet(granted = false)
        assertEquals(1000L, prefs.tokens)

        answerNotificationsSheet(granted = true)
        assertEquals(1250L, prefs.tokens)
    }

    @Test
    fun lowBalanceAfterAReplyAsksForARatingOnceThenOffersTheMarket() {
        val activity = startChat()
        // Sets a low balance of 100; the reply below costs 4 tokens and leaves 96.
        prefs.tokens = 100
        activity.send("Hello bridge")
        // The first low-balance reply asks for a rating.
        idleUntil("the rate sheet") { activity.sheet("RateAppFragment") != null }
        activity.sheet("RateAppFragment")!!.dismiss()

        // The rating is asked for only once, and at this balance no market sheet follows either.
        activity.send("Hello bridge")
        idleUntil("nothing more") { true }
        assertNull(activity.sheet("RateAppFragment"))
        assertNull(activity.sheet(TokenMarketFragment.TAG))

        // At 1 token, the next reply opens the market, set to show the ad when it closes.
        prefs.tokens = 1
        activity.send("Hello bridge")
        idleUntil("the market sheet") { activity.sheet(TokenMarketFragment.TAG) != null }
        assertTrue(activity.sheet(TokenMarketFragment.TAG)!!.requireArguments().getBoolean("showAdsOnClose"))
    }
}
