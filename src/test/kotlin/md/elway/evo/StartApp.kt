package md.elway.evo

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/**
 * The README's start command, not a test: runs the app as Android starts it (the manifest's Application,
 * then its launcher activity) under Robolectric, its host here, and prints what the launcher screen shows.
 * With -Dmessage=..., the app talks to the AI bridge stand-in: the message is typed and sent, and the screen
 * is printed again once the reply has streamed in.
 */
class StartApp : AppTest() {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launch.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(launcher, launch).setup().get()
        idleUntil("the first screen") { true }
        println("== ${launcher.simpleName} shows: " + shownTexts(activity.window.decorView).joinToString(" | "))
        val message = System.getProperty("message") ?: return
        pointAppAtBridge()
        (activity as md.elway.evo.screen.chat.ChatActivity).send(message)
        idleUntil("the reply on screen") { true }
        println("== after sending \"$message\": " + shownTexts(activity.window.decorView).joinToString(" | "))
    }

    private fun shownTexts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString().ifEmpty { view.hint?.let { "[$it]" } ?: "" }).filter { it.isNotEmpty() }
        view is ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
