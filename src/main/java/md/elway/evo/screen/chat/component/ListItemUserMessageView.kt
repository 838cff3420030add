/*
 * Inflates the user-message layout once, and setItem copies the message text into its text view; a
 * missing message or text leaves the text null.
 */
package md.elway.evo.screen.chat.component

import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView

import md.elway.evo.R

class ListItemUserMessageView(context: Context) : FrameLayout(context) {
    init {
        inflate(context, R.layout.view_user_message, this)
    }

    fun getTextView(): TextView? {
        return findViewById(R.id.text)
    }

    fun setItem(item: UserMessageListItem) {
        getTextView()?.text = item.message?.text
    }
}
