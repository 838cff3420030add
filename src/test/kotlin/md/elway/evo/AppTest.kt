package md.elway.evo

import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.FirebaseApp
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import java.time.Duration
import md.elway.evo.core.Application
import kotlinx.coroutines.runBlocking
import md.elway.evo.di.CommonActivityComponent
import md.elway.evo.screen.chat.ChatActivity
import md.elway.evo.screen.chat.component.ListItemAIMessageView
import md.elway.evo.utils.getPreferences
import md.elway.evo.utils.isUserOnboarded
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * Robolectric keeps static state between tests: each test starts the Application anew, so the default
 * FirebaseApp that the last one made is dropped.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    /** The app's database, opened the way the app's module opens it. */
    val db by lazy { CommonActivityComponent().roomWebAppDb(RuntimeEnvironment.getApplication()) }

    val prefs get() = RuntimeEnvironment.getApplication().getPreferences()

    @After
    fun dropFirebase() {
        FirebaseApp.clearInstancesForTest()
    }

    /** Runs the main looper (Room and the network answer on other threads) until the condition holds. */
    fun idleUntil(what: String, timeoutMs: Long = 10_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            if (condition()) return
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            Thread.sleep(10)
        }
    }

    /** Waits until the Application's Remote Config defaults have landed (they are set asynchronously). */
    fun awaitAppDefaults() =
        idleUntil("Remote Config defaults") { Firebase.remoteConfig.getString(Application.REMOTE_PROPERTY_AI_BRIDGE_URL).isNotEmpty() }

    /** Sets one Remote Config value as the app sees it when nothing is fetched: the Application's defaults but key. */
    fun setRemoteDefault(key: String, value: String) {
        awaitAppDefaults()
        val remoteConfig = Firebase.remoteConfig
        val task = remoteConfig.setDefaultsAsync(remoteConfig.all.mapValues { it.value.asString() } + (key to value))
        idleUntil("Remote Config $key") { task.isComplete }
    }

    /** Points the app's bridge setting at url. */
    fun pointAppAtBridge(url: String = System.getProperty(AiBridgeRunListener.BRIDGE_URL)!!) =
        setRemoteDefault(Application.REMOTE_PROPERTY_AI_BRIDGE_URL, url)

    /** The last chat screen that startChat started. */
    lateinit var chat: ActivityController<ChatActivity>

    /** An onboarded user's chat screen, once its new session is stored, talking to the bridge stand-in. */
    fun startChat(): ChatActivity {
        prefs.isUserOnboarded = true
        chat = Robolectric.buildActivity(ChatActivity::class.java).setup()
        val activity = chat.get()
        idleUntil("a new session") { runBlocking { db.sessions().getAll() }.isNotEmpty() }
        pointAppAtBridge()
        return activity
    }

    fun ChatActivity.send(text: String) {
        findViewById<EditText>(R.id.messageInput).setText(text)
        click(R.id.send_message_input_btn)
    }

    /** Clicks a view; a click that asks the bridge returns once the answer has streamed in. */
    fun ChatActivity.click(id: Int, on: View = window.decorView) {
        on.findViewById<View>(id).performClick()
        idleUntil("the stream to end") { findViewById<View>(R.id.loader).visibility == View.GONE }
    }

    fun lastSessionMessages() = runBlocking { db.messages().getBySession(db.sessions().getAll().maxOf { it.id }) }

    fun ChatActivity.aiRows() = findViewById<RecyclerView>(R.id.messages_view).let { list ->
        (0 until list.childCount).map { list.getChildAt(it) }.filterIsInstance<ListItemAIMessageView>()
    }
}
