/*
 * Checks the Compose paywall: which plan is chosen first, the prices shown, and what subscribing
 * and closing do. A purchase takes effect only when PlayBilling reports a payment for the
 * subscription product; the subscription flag is then set and the screen finishes.
 */
package md.elway.evo

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import md.elway.evo.screen.common.PaywallActivity
import md.elway.evo.utils.isSubscriptionActive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.robolectric.annotation.Config

/**
 * Needs PlayBilling as the shadow of an instrumented BillingClient.Builder so that it catches the
 * purchase listener.
 */
@Config(shadows = [PlayBilling::class], instrumentedPackages = ["com.android.billingclient.api.BillingClient\$Builder"])
class PaywallTest : AppTest() {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun noListeners() {
        // Clears the listeners so that pay() reaches this screen's listener, not one left by an
        // earlier test.
        PlayBilling.listeners.clear()
    }

    /** The paywall as the app opens it, once the Application's Remote Config defaults are in. */
    private fun openPaywall(): ActivityScenario<PaywallActivity> {
        awaitAppDefaults()
        return ActivityScenario.launch(PaywallActivity::class.java)
    }

    /**
     * Reads isFinishing on the activity through onActivity.
     */
    private fun ActivityScenario<PaywallActivity>.finishing(): Boolean {
        var finishing = false
        onActivity { finishing = it.isFinishing }
        return finishing
    }

    @Test
    fun yearlyFirstWithItsBadgeMonthlyOnTapPricesAndTheSubscribeTitle() {
        openPaywall()

        // The yearly plan is selected first and carries the 75% OFF badge.
        compose.onNodeWithText("75% OFF").assertExists()
        compose.onNodeWithText("$19.99/year").assertExists()
        compose.onNodeWithText("Continue").assertExists()

        compose.onNodeWithText("$2.99/month").performClick()

        // Choosing the monthly plan removes the badge.
        assertEquals(0, compose.onAllNodes(androidx.compose.ui.test.hasText("75% OFF")).fetchSemanticsNodes().size)
    }

    @Test
    fun subscribeIsUnpaidHereAndAPurchaseActivatesAndCloses() {
        val paywall = openPaywall()

        // Continue only starts the purchase; nothing changes until a payment is reported.
        compose.onNodeWithText("Continue").performScrollTo().performClick()
        compose.waitForIdle()
        assertFalse(prefs.isSubscriptionActive)
        assertFalse(paywall.finishing())

        // Reporting a payment for the subscription activates it and closes the paywall.
        PlayBilling.pay("qai_chat_unlimited")

        assertTrue(prefs.isSubscriptionActive)
        assertTrue(paywall.finishing())
    }

    @Test
    fun closeFinishes() {
        val paywall = openPaywall()

        // The first clickable node is taken as the close control, and closing leaves no
        // subscription.
        compose.onAllNodes(hasClickAction()).onFirst().performClick()

        assertTrue(paywall.finishing())
        assertFalse(prefs.isSubscriptionActive)
    }
}
