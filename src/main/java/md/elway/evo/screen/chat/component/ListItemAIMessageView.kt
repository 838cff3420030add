/*
 * Shows one assistant reply in the chat list and wires up its action buttons. setItem stores the
 * item and switches the layout between a text reply and a generated image, depending on whether
 * the message has an image path, and it hides the continue button once the message is completed.
 * The click listeners are set up at construction and read the stored item only when clicked, so
 * they act on whichever item was bound last. Most of them need the hosting context to be a
 * ChatActivity and do nothing otherwise.
 */
package md.elway.evo.screen.chat.component

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ShareCompat

import md.elway.evo.R
import md.elway.evo.core.downloadImage
import md.elway.evo.screen.chat.ChatActivity
import md.elway.evo.utils.IntentUtils

class ListItemAIMessageView(context: Context) : FrameLayout(context) {
    /**
     * Set by setItem and read by every button handler at click time. While it is null, speak, copy
     * and share act on an empty string, and regenerate and download do nothing.
     */
    var item: MessageListItem? = null

    /**
     * Looked up on each access rather than cached, so it always resolves against the currently
     * inflated layout.
     */
    private val textView: TextView?
        get() = findViewById(R.id.text)

    init {
        inflate(context, R.layout.view_ai_message, this)

        // Speaks the message text through the activity; the click is ignored when the view is not
        // hosted by a ChatActivity.
        findViewById<Button?>(R.id.spell_message_btn).setOnClickListener {
            val chatActivity = context as? ChatActivity
            if (chatActivity != null) {
                chatActivity.speakText(item?.message?.text ?: "")
            }
        }

        findViewById<Button?>(R.id.flag_btn).setOnClickListener {
            Toast.makeText(context, "This message has been flagged and reported!", Toast.LENGTH_SHORT).show()
        }

        findViewById<Button?>(R.id.share_message_btn).setOnClickListener {
            shareContent()
        }

        findViewById<Button?>(R.id.download_image_btn).setOnClickListener {
            downloadImage()
        }

        findViewById<Button?>(R.id.regenerate_btn).setOnClickListener {
            val message = item?.message
            val chatActivity = context as? ChatActivity

            // Regeneration goes through the activity's presenter, and chat errors are cleared only
            // after that request has been made.
            if (message != null && chatActivity != null) {
                chatActivity.presenter.regenerateMessage(message)

                chatActivity.clearChatErrors()
            }
        }
        findViewById<Button?>(R.id.continue_btn).setOnClickListener {
            // The button hides itself before the null checks, so it disappears even when no
            // message or presenter is available. setItem shows it again on the next bind of an
            // incomplete message.
            it.visibility = View.GONE

            val message = item?.message
            val chatActivity = context as? ChatActivity
            val chatPresenter = chatActivity?.presenter

            if (message != null && chatPresenter != null) {
                // The literal text "continue" is sent to the presenter together with the message
                // being shown.
                chatPresenter.sendMessage("continue", message)
            }
        }
        findViewById<Button?>(R.id.download_qai_art_btn).setOnClickListener {
            val chatActivity = context as? ChatActivity
            if (chatActivity != null) {
                IntentUtils.openAvoArtApp(chatActivity)
            }
        }
        findViewById<Button?>(R.id.copy_message_btn).setOnClickListener {
            copyItem()
        }
    }

    private fun copyItem() {
        val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // A missing item or text is copied as an empty string rather than skipped.
        val clip = ClipData.newPlainText("text", item?.message?.text ?: "")
        clipboardManager.setPrimaryClip(clip)
    }

    private fun downloadImage() {
        val imagePath = item?.message?.image

        // Only messages with an image path can be downloaded; the path is passed to the context's
        // downloadImage extension.
        if (imagePath != null) {
            context.downloadImage(imagePath)
        }
    }

    private fun shareContent() {
        // Opens the system share chooser with the message text as plain text, or an empty string
        // when there is no text.
        ShareCompat.IntentBuilder(context)
            .setType("text/plain")
            .setChooserTitle("qai-app.com")
            .setText(item?.message?.text ?: "")
            .startChooser()
    }

    fun setItem(item: AIMessageListItem) {
        this.item = item

        val message = item.message

        // The image path alone decides the layout. For example, a message with image set and text
        // null shows the art label and download button, and hides the text, regenerate and speak.
        val isGeneratedImage = message?.image != null
        val isCompleted = message?.isCompleted == true

        textView?.text = item.message?.text ?: ""

        findViewById<View>(R.id.qai_art_label).visibility = if (isGeneratedImage) {View.VISIBLE} else  {View.GONE}
        findViewById<View>(R.id.text).visibility = if (isGeneratedImage) {View.GONE} else  {View.VISIBLE}
        findViewById<View>(R.id.download_image_btn).visibility = if (isGeneratedImage) {View.VISIBLE} else  {View.GONE}
        findViewById<View>(R.id.regenerate_btn).visibility = if (isGeneratedImage) {View.GONE} else  {View.VISIBLE}
        findViewById<View>(R.id.spell_message_btn).visibility = if (isGeneratedImage) {View.GONE} else  {View.VISIBLE}
        // This is independent of the image flag: a message whose isCompleted is false or null
        // keeps continue visible. Every visibility here is set explicitly on each call, so nothing
        // from an earlier bind carries over.
        findViewById<View>(R.id.continue_btn).visibility = if (isCompleted) {View.GONE} else  {View.VISIBLE}
    }
}
