/*
 * Checks the buttons on an answered row: copy to the clipboard, share through a chooser, read
 * aloud, flag, open the art app's store page and save a generated picture. Each action is checked
 * by its visible effect under Robolectric: the clipboard content, the started intent, the spoken
 * text, the latest toast or a MediaStore insert.
 */
package md.elway.evo

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.provider.MediaStore
import android.speech.tts.TextToSpeech
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class MessageActionsTest : AppTest() {
    /**
     * The bridge's echo of "Hello bridge", which every text action must carry.
     */
    private val reply = "You said: Hello bridge"

    @Test
    fun copyShareSpeakFlagAndOpenArtActOnTheReply() {
        val activity = startChat()
        activity.send("Hello bridge")
        idleUntil("the reply row") { activity.aiRows().size == 1 }
        val row = activity.aiRows().single()

        row.findViewById<View>(R.id.copy_message_btn).performClick()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(reply, clipboard.primaryClip!!.getItemAt(0).text.toString())

        row.findViewById<View>(R.id.share_message_btn).performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the share intent, and that intent's text extra is the reply.
        assertEquals(reply, (chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT))!!.getStringExtra(Intent.EXTRA_TEXT))

        row.findViewById<View>(R.id.spell_message_btn).performClick()
        // The reply is spoken only after the engine reports a successful start.
        shadowOf(activity.tts).onInitListener.onInit(TextToSpeech.SUCCESS)
        assertEquals(reply, shadowOf(activity.tts).lastSpokenText)

        row.findViewById<View>(R.id.flag_btn).performClick()
        assertEquals("This message has been flagged and reported!", ShadowToast.getTextOfLatestToast())

        // The art button opens a store page rather than the picture.
        row.findViewById<View>(R.id.download_qai_art_btn).performClick()
        assertEquals("market://details?id=md.elway.evo.art", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun downloadSavesThePictureToDownloadsQai() {
        val activity = startChat()
        activity.send("/imagine a red cat")
        idleUntil("the art row") { activity.aiRows().size == 1 }

        activity.aiRows().single().findViewById<View>(R.id.download_image_btn).performClick()

        assertEquals("Image download finished.", ShadowToast.getTextOfLatestToast())
        // Exactly one insert is made, into the external files collection.
        val saved = shadowOf(activity.contentResolver).insertStatements.single()
        assertEquals(MediaStore.Files.getContentUri("external"), saved.uri)
        // The picture is saved under Download/QAI as a PNG.
        assertEquals("Download/QAI", saved.contentValues.getAsString(MediaStore.MediaColumns.RELATIVE_PATH))
        assertEquals("image/png", saved.contentValues.getAsString(MediaStore.MediaColumns.MIME_TYPE))
    }
}
