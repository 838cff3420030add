/*
 * Drives the chat screen end to end against a test bridge that answers each prompt with "You said:
 * " plus the prompt. Each test checks what is stored for the latest session, which rows appear and
 * what the token balance becomes. The tests cover sending, stopping, regenerating, continuing,
 * retrying after an error, image generation and dictation. Balances are compared with chargeFor,
 * which mirrors the per-chunk charge. Error cases point the app at a bridge path that does not
 * exist or at a port that refuses connections, and the waits let streamed work finish before each
 * check.
 */
package md.elway.evo

import android.app.Activity
import android.content.Intent
import android.speech.RecognizerIntent
import android.speech.tts.TextToSpeech
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import java.io.File
import md.elway.evo.screen.chat.ChatActivity
import md.elway.evo.screen.common.PaywallActivity
import md.elway.evo.utils.isSubscriptionActive
import md.elway.evo.utils.tokens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/**
 * The balance checks assume a starting balance of 1000 tokens and no subscription.
 */
class ChatTest : AppTest() {
    /** What ChatPresenter charges: each streamed chunk (a word, then space + word) times the factor, truncated. */
    private fun chargeFor(reply: String) = reply.split(" ").withIndex().sumOf { (i, w) -> ((if (i == 0) w else " $w").length * 0.3).toInt() }

    /**
     * Builds a prompt of n numbered words; for example, words(3) is "w1 w2 w3". The echoed reply
     * therefore has n + 2 words.
     */
    private fun words(n: Int) = (1..n).joinToString(" ") { "w$it" }

    @Test
    fun sendStoresThePromptStreamsTheReplyIntoOneRowAndChargesTokens() {
        // A prompt of only spaces, sent with the keyboard's send action, must store nothing.
        val activity = startChat()
        activity.findViewById<EditText>(R.id.messageInput).apply {
            setText("   ")
            onEditorAction(EditorInfo.IME_ACTION_SEND)
        }
        // The condition holds at once, so this wait only gives queued work a turn before the empty
        // list is checked.
        idleUntil("nothing") { true }
        assertEquals(emptyList<Any>(), lastSessionMessages())

        activity.send("Hello bridge")

        // Both the prompt and the reply are stored, and the reply is one message rather than one
        // per streamed chunk.
        assertEquals(listOf("user" to "Hello bridge", "assistant" to "You said: Hello bridge"), lastSessionMessages().map { it.role to it.text })
        idleUntil("the reply row") { activity.aiRows().size == 1 }
        assertEquals("You said: Hello bridge", activity.aiRows().single().findViewById<TextView>(R.id.text).text.toString())
        assertEquals(View.VISIBLE, activity.aiRows().single().findViewById<View>(R.id.text).visibility)
        // For this reply the chunks "You", " said:", " Hello" and " bridge" charge 0, 1, 1 and 2
        // tokens, so the balance drops from 1000 to 996.
        assertEquals(1000L - chargeFor("You said: Hello bridge"), prefs.tokens)
    }

    @Test
    fun activeSubscriptionIsNotCharged() {
        // With a subscription, the same reply leaves the balance untouched.
        prefs.isSubscriptionActive = true
        val activity = startChat()

        activity.send("Hello bridge")

        assertEquals(1000L, prefs.tokens)
    }

    @Test
    fun anEmptyBalanceOpensThePaywallInsteadUnlessSubscribed() {
        val activity = startChat()
        // The balance is emptied after the screen starts, so the send itself meets the zero
        // balance.
        prefs.tokens = 0

        activity.send("Hello bridge")

        assertEquals(PaywallActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        // Nothing is stored when the paywall opens in place of the send.
        assertEquals(emptyList<Any>(), lastSessionMessages())

        // A subscription lets the send through even at zero tokens.
        prefs.isSubscriptionActive = true
        activity.send("Hello bridge")
        assertEquals(listOf("user", "assistant"), lastSessionMessages().map { it.role })
    }

    @Test
    fun stopCancelsTheStream() {
        val activity = startChat()
        // Fifteen words make a 17-word reply, which is long enough to stop part-way.
        activity.findViewById<EditText>(R.id.messageInput).setText(words(15))
        activity.findViewById<View>(R.id.send_message_input_btn).performClick()
        // Waits until some of the reply has streamed into the stored assistant message.
        idleUntil("the first words") { lastSessionMessages().any { it.role == "assistant" && it.text.isNotEmpty() } }

        activity.click(R.id.stop_inference_input_btn)
        val stopped = lastSessionMessages().last().text
        // Twenty waits of about 25 ms each give a stream that was not stopped time to add more
        // words.
        repeat(20) { idleUntil("a while") { Thread.sleep(25); true } }

        // Fewer than 17 words shows the reply was cut off, and the equality below shows that no
        // word arrived after the stop.
        assertTrue(stopped, stopped.split(" ").size < 17)
        assertEquals(stopped, lastSessionMessages().last().text)
    }

    @Test
    fun regenerateReplacesTheReplyWithoutCharge() {
        val activity = startChat()
        activity.send("Hello bridge")
        // This is the balance after the first reply; the regeneration must leave it unchanged.
        val tokens = prefs.tokens

        activity.click(R.id.regenerate_btn, activity.aiRows().single())

        // The regenerated reply replaces the old one rather than adding a second assistant
        // message.
        assertEquals(listOf("user" to "Hello bridge", "assistant" to "You said: Hello bridge"), lastSessionMessages().map { it.role to it.text })
        assertEquals("You said: Hello bridge", activity.aiRows().single().findViewById<TextView>(R.id.text).text.toString())
        assertEquals(tokens, prefs.tokens)
    }

    @Test
    fun continueAppendsTheRestOfACutReply() {
        val activity = startChat()
        // The 27-word reply ("You said: " plus 25 words) is cut at 20 words, and the continue
        // button shows on that row.
        activity.send(words(25))
        val row = activity.aiRows().single()
        assertEquals(20, row.findViewById<TextView>(R.id.text).text.split(" ").size)
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.continue_btn).visibility)

        // Continue appends the remaining 7 words to the same row and the same stored message.
        activity.click(R.id.continue_btn, row)

        assertEquals("You said: " + words(25), activity.aiRows().single().findViewById<TextView>(R.id.text).text.toString())
        assertEquals(listOf("user", "assistant"), lastSessionMessages().map { it.role })
    }

    @Test
    fun aFailedRegenerationKeepsTheAnswerItsRetryAsksAgainAndANewErrorReplacesTheLast() {
        val activity = startChat()
        activity.send(words(25))
        val stored = lastSessionMessages().map { it.text }
        // Base URL of the test bridge, read from the system property named by
        // AiBridgeRunListener.BRIDGE_URL.
        val bridge = System.getProperty(AiBridgeRunListener.BRIDGE_URL)

        // A path the bridge does not serve makes the regeneration fail, and the stored prompt and
        // reply must stay as they were.
        pointAppAtBridge("$bridge/nowhere")
        activity.click(R.id.regenerate_btn, activity.aiRows().single())
        assertEquals(stored, lastSessionMessages().map { it.text })

        // Port 1 on the local host refuses the connection, so the retry ends in the network error.
        pointAppAtBridge("https://127.0.0.1:1")
        activity.click(R.id.retry_btn)
        assertEquals(activity.getString(R.string.alert_network_error), activity.errorText())

        // The continue attempt fails with the unknown error, and its text replaces the network
        // error in the same error row.
        pointAppAtBridge("$bridge/nowhere")
        activity.click(R.id.continue_btn, activity.aiRows().single())
        idleUntil("the rows") { true }
        assertEquals(activity.getString(R.string.alert_unknown_error), activity.errorText())
    }

    /**
     * Reads the text of the error row, which is found as the parent of its retry button.
     */
    private fun ChatActivity.errorText() = (findViewById<View>(R.id.retry_btn).parent as View).findViewById<TextView>(R.id.text).text.toString()

    @Test
    fun failedRequestShowsTheNetworkOrUnknownErrorWhoseRetrySendsAgain() {
        val activity = startChat()
        // The missing path yields the unknown error, and the refused port below yields the network
        // error.
        pointAppAtBridge(System.getProperty(AiBridgeRunListener.BRIDGE_URL) + "/nowhere")
        activity.send("Hello bridge")
        assertEquals(activity.getString(R.string.alert_unknown_error), activity.errorText())

        pointAppAtBridge("https://127.0.0.1:1")
        activity.send("Hello bridge")
        assertEquals(activity.getString(R.string.alert_network_error), activity.errorText())

        // Once the default bridge is restored, retry must send the last prompt again.
        pointAppAtBridge()
        activity.click(R.id.retry_btn)

        // the retry reads the chat before it sends, so the stream starts after the click returns
        idleUntil("the retried reply") {
            activity.findViewById<View>(R.id.loader).visibility == View.GONE && lastSessionMessages().last().role == "assistant"
        }
        idleUntil("the reply row") { activity.aiRows().size == 1 }
        assertEquals("You said: Hello bridge", activity.aiRows().single().findViewById<TextView>(R.id.text).text.toString())
        // The message before the reply is the prompt that failed earlier, and the reply answers
        // it.
        assertEquals("user" to "Hello bridge", lastSessionMessages().dropLast(1).last().let { it.role to it.text })
        assertEquals("assistant" to "You said: Hello bridge", lastSessionMessages().last().let { it.role to it.text })
    }

    @Test
    fun imagineDownloadsThePictureAndShowsItAsArt() {
        val activity = startChat()
        // The image button fills the input with the "/imagine " command prefix.
        activity.findViewById<View>(R.id.image_gen_input_btn).performClick()
        val input = activity.findViewById<EditText>(R.id.messageInput)
        assertEquals("/imagine ", input.text.toString())

        activity.send(input.text.toString() + "a red cat")

        val image = lastSessionMessages().last().image!!
        assertTrue(image, image.startsWith("file://") && File(image.removePrefix("file://")).length() > 0)
        idleUntil("the art row") { activity.aiRows().size == 1 }
        val row = activity.aiRows().single()
        // Art rows show the art label and the download button and hide the text view.
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.qai_art_label).visibility)
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.download_image_btn).visibility)
        assertEquals(View.GONE, row.findViewById<View>(R.id.text).visibility)
        // This image cost 50 tokens, unlike the per-chunk charge of text replies.
        assertEquals(1000L - 50, prefs.tokens)
    }

    @Test
    fun dictationSendsWhatWasSaidAndSpeaksTheReply() {
        val activity = startChat()
        activity.findViewById<View>(R.id.dictation_input_btn).performClick()
        // The dictation button must start speech recognition and wait for its result.
        val asked = shadowOf(activity).nextStartedActivityForResult
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.intent.action)

        // Hands back "hello voice" as the recognised speech, which the screen then sends as the
        // prompt.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK,
            Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf("hello voice")))
        idleUntil("the stream to end") { activity.findViewById<View>(R.id.loader).visibility == View.GONE && lastSessionMessages().size == 2 }

        assertEquals("hello voice", lastSessionMessages().first().text)
        // Waits until the screen has created a speech engine.
        idleUntil("the speech engine") { activity.tts != null }
        // The reply is spoken only after the engine reports a successful start.
        shadowOf(activity.tts).onInitListener.onInit(TextToSpeech.SUCCESS)
        assertEquals("You said: hello voice", shadowOf(activity.tts).lastSpokenText)

        // each reading takes a new engine and lets the last one go, as leaving the screen does
        val first = activity.tts!!
        activity.aiRows().single().findViewById<View>(R.id.spell_message_btn).performClick()
        assertTrue(shadowOf(first).isShutdown)
        // Takes the screen through pause, stop and destroy, which must shut down the engine in
        // use.
        chat.pause().stop().destroy()
        assertTrue(shadowOf(activity.tts).isShutdown)
    }
}
