package md.elway.evo

import android.widget.Button
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import kotlinx.coroutines.runBlocking
import md.elway.evo.screen.chat.ChatActivity
import md.elway.evo.screen.chat.ChatPresenter
import md.elway.evo.screen.onboarding.OnboardingActivity
import md.elway.evo.utils.getPreferences
import md.elway.evo.utils.isUserOnboarded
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
        idleUntil("a new session") { runBlocking { db.sessions().getAll().size } == 1 }
        assertEquals("1000", activity.findViewById<Button>(R.id.token_indicator_btn).text.toString())
        assertEquals(0.3, Firebase.remoteConfig.getDouble("token_consume_factor"), 1e-9)
        assertEquals(OnboardingActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun onboardedUserGetsNoOnboarding() {
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        app.getPreferences().isUserOnboarded = true

        val activity = Robolectric.buildActivity(ChatActivity::class.java).setup().get()

        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
