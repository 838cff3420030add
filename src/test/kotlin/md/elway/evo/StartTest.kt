/*
 * Starts ChatActivity under Robolectric and checks what each start path does: it injects the
 * presenter, writes a session to the database, shows the token balance on its button and opens the
 * onboarding screen, the paywall or nothing next. Each test builds a fresh activity and uses db,
 * prefs, idleUntil and startChat from AppTest. Preferences and intent extras are set before
 * setup(), because onCreate and the first resume read them to pick the branch.
 */
package md.elway.evo

import android.content.Intent
import android.view.View
import android.widget.Button
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfig
import kotlinx.coroutines.runBlocking
import md.elway.evo.core.BroadcastEvents
import md.elway.evo.screen.chat.ChatActivity
import md.elway.evo.screen.common.PaywallActivity
import md.elway.evo.screen.chat.ChatPresenter
import md.elway.evo.screen.onboarding.OnboardingActivity
import md.elway.evo.utils.getPreferences
import md.elway.evo.utils.isUserOnboarded
import md.elway.evo.utils.tokens
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class StartTest : AppTest() {
    @Test
    fun firstStartInjectsPresenterStartsSessionShowsBalanceAndOpensOnboarding() {
        val activity = Robolectric.buildActivity(ChatActivity::class.java).setup().get()

        assertTrue(activity.presenter is ChatPresenter)
        // The session row is written only after the activity starts, so the test polls until it is
        // there; exactly one row means a first start makes a single session.
        idleUntil("a new session") { runBlocking { db.sessions().getAll().size } == 1 }
        // With no tokens stored yet, a fresh install shows a balance of 1000.
        assertEquals("1000", activity.findViewById<Button>(R.id.token_indicator_btn).text.toString())
        assertEquals(0.3, Firebase.remoteConfig.getDouble("token_consume_factor"), 1e-9)
        // nextStartedActivity hands back the first intent the activity started, so this checks
        // that onboarding came first.
        assertEquals(OnboardingActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun onboardedUserGetsNoOnboarding() {
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        app.getPreferences().isUserOnboarded = true

        val activity = Robolectric.buildActivity(ChatActivity::class.java).setup().get()

        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun tokenGiveawayAddsTheTokensOnceAndOpensThePaywall() {
        // The push extras come as strings; the 500 tokens added to the 1000 starting balance give
        // the 1500 checked below.
        prefs.isUserOnboarded = true
        val push = Intent(RuntimeEnvironment.getApplication(), ChatActivity::class.java)
            .putExtra("type", "token_giveaway").putExtra("amount", "500")
        val controller = Robolectric.buildActivity(ChatActivity::class.java, push).setup()
        assertEquals(PaywallActivity::class.java.name, shadowOf(controller.get()).nextStartedActivity.component?.className)
        assertEquals(1500L, prefs.tokens)

        // Pausing and resuming runs the resume path again with the same intent, so no new screen
        // and an unchanged 1500 show the giveaway is used only once.
        controller.pause().resume()

        assertNull(shadowOf(controller.get()).nextStartedActivity)
        assertEquals(1500L, prefs.tokens)
    }

    @Test
    fun rewardEarnedReloadsTheBalance() {
        val activity = startChat()
        // Writing prefs directly changes nothing on screen, so the button shows 4321 only once the
        // broadcast makes the activity read the balance again.
        prefs.tokens = 4321

        activity.sendBroadcast(Intent(BroadcastEvents.REWARD_EARNED))
        idleUntil("the balance") { activity.findViewById<Button>(R.id.token_indicator_btn).text.toString() == "4321" }
    }

    @Test
    fun artButtonStaysHiddenWhenRemoteConfigCanNotBeFetched() {
        val activity = startChat()

        // The remote config fetch fails here, and the longer timeout gives that failure time to
        // arrive.
        idleUntil("the fetch to fail", timeoutMs = 20_000) {
            Firebase.remoteConfig.info.lastFetchStatus == FirebaseRemoteConfig.LAST_FETCH_STATUS_FAILURE
        }
        // One more idle pass lets the app act on the failed fetch before the visibility check.
        idleUntil("its answer") { true }

        assertEquals(View.GONE, activity.findViewById<View>(R.id.open_evo_art).visibility)
    }
}
