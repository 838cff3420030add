/*
 * A row view for one chat session in the history list, showing a message's text. A tap on the row
 * calls onClick directly. Removal first asks for confirmation in a dialog and calls onRemoveClick
 * only when the user picks Yes.
 */
package md.elway.evo.screen.chat.component

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import md.elway.evo.R
import md.elway.evo.persistence.entity.Message
import md.elway.evo.persistence.entity.Session

class HistoryItemView(context: Context): FrameLayout(context) {

    init {
        inflate(context, R.layout.view_history_list_item, this)
    }

    /**
     * Each call replaces the earlier listeners, so a reused view always acts on the session most
     * recently passed in.
     */
    fun setData(session: Session, message: Message, onClick: (Session) -> Unit, onRemoveClick: (Session) -> Unit) {
        findViewById<TextView>(R.id.message_view).text = message.text

        findViewById<View>(R.id.container).setOnClickListener { onClick(session) }
        findViewById<Button>(R.id.remove_session_btn).setOnClickListener {

            MaterialAlertDialogBuilder(context)
                .setTitle("Delete session?")
                .setMessage(message.text)
                .setPositiveButton(R.string.yes) { _, _ ->
                    onRemoveClick(session)
                }
                .setNegativeButton(resources.getString(R.string.no)) { _, _ ->

                }
                .show()
        }
    }
}
