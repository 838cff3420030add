package md.elway.evo

import android.os.Looper
import com.google.firebase.FirebaseApp
import md.elway.evo.di.CommonActivityComponent
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Robolectric keeps static state between tests: each test starts the Application anew, so the default
 * FirebaseApp that the last one made is dropped.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    /** The app's database, opened the way the app's module opens it. */
    val db by lazy { CommonActivityComponent().roomWebAppDb(org.robolectric.RuntimeEnvironment.getApplication()) }

    @After
    fun dropFirebase() {
        FirebaseApp.clearInstancesForTest()
    }

    /** Runs the main looper (Room and the network answer on other threads) until the condition holds. */
    fun idleUntil(what: String, timeoutMs: Long = 10_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            Thread.sleep(10)
        }
    }
}
