/*
 * Row view for a prompt: it inflates its layout into itself when created, and setItem copies the
 * item's text into the TextView with id text.
 */
package md.elway.evoasist.screen.chat.component

import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import md.elway.evoasist.R

class ListItemPromtView(context: Context): FrameLayout(context) {

    init {
        inflate(context, R.layout.view_chat_promt_list_item, this)
    }

    fun setItem(item: PromtListItem) {
        findViewById<TextView>(R.id.text).setText(item.text)
    }

}
