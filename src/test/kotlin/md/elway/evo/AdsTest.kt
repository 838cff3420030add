/*
 * Robolectric tests of when the chat screen shows ads. Each test checks the unit ids that
 * AdsStandIn records as shown, and uses noFill to make a unit fail to load.
 */
package md.elway.evo

import com.google.android.gms.ads.AdsStandIn
import md.elway.evo.screen.chat.common.TokenMarketFragment
import md.elway.evo.utils.isSubscriptionActive
import md.elway.evo.utils.tokenPurchased
import md.elway.evo.utils.tokens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

class AdsTest : AppTest() {
    private val appStart = "ca-app-pub-0000000000000000/0000000004"
    private val noToken = "ca-app-pub-0000000000000000/0000000002"

    @Before
    fun noAdsYet() {
        // Cleared before each test, so the assertions see only that test's ads.
        AdsStandIn.shownAdUnits.clear()
        AdsStandIn.noFill.clear()
    }

    @Test
    fun appStartAdShowsUnlessTokensWereBoughtOrSubscribed() {
        startChat()
        assertEquals(listOf(appStart), AdsStandIn.shownAdUnits)

        prefs.tokenPurchased = true
        // Cleared before each restart, so the check covers only the new launch.
        AdsStandIn.shownAdUnits.clear()
        startChat()
        assertEquals(emptyList<String>(), AdsStandIn.shownAdUnits)

        prefs.tokenPurchased = false
        prefs.isSubscriptionActive = true
        startChat()
        assertEquals(emptyList<String>(), AdsStandIn.shownAdUnits)
    }

    @Test
    fun noTokenAdOpensWhatWasAskedWhenItCloses() {
        val activity = startChat()

        activity.showNoTokenAds(onCloseShowMarketDialog = true)
        // With onCloseShowMarketDialog set, the market sheet opens once the ad closes; the wait
        // polls for the sheet's fragment tag.
        idleUntil("the market sheet") { activity.supportFragmentManager.findFragmentByTag(TokenMarketFragment.TAG) != null }

        assertEquals(noToken, AdsStandIn.shownAdUnits.last())
    }

    @Test
    fun rewardFallsBackToAnInterstitialWhoseImpressionRewards() {
        val activity = startChat()
        // With this unit reported as unfilled, the reward load must fall back to the unit ending
        // in /0000000001, and its reward still adds the 250 tokens.
        AdsStandIn.noFill += "ca-app-pub-0000000000000000/0000000003"

        activity.loadTokenRewardAd { activity.presenter.addTokens(250) }
        idleUntil("the reward") { prefs.tokens == 1250L }

        assertTrue(AdsStandIn.shownAdUnits.last().endsWith("/0000000001"))
    }
}
