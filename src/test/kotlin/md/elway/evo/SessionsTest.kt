/*
 * Checks the chat list on the home screen: starting a new chat, opening a stored one, deleting one
 * and using the back key to move between chat and list. storeChat writes a session straight to the
 * database so that a test can begin with history. The list items are read as HistoryItemView rows.
 */
package md.elway.evo

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import java.util.Date
import kotlinx.coroutines.runBlocking
import md.elway.evo.persistence.entity.Message
import md.elway.evo.persistence.entity.Session
import md.elway.evo.screen.chat.ChatActivity
import md.elway.evo.screen.chat.component.HistoryItemView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class SessionsTest : AppTest() {
    /**
     * Takes each child of the list as one HistoryItemView.
     */
    private fun ChatActivity.historyItems() = findViewById<android.view.ViewGroup>(R.id.session_items_list).let { list ->
        (0 until list.childCount).map { list.getChildAt(it) as HistoryItemView }
    }

    /**
     * Returns true while the home layout, which holds the list, is visible.
     */
    private fun ChatActivity.homeShown() = findViewById<View>(R.id.home_screen_layout).visibility == View.VISIBLE

    /** A stored chat whose last question was never answered. */
    private fun storeChat(): Long = runBlocking {
        // An id of 0 lets the database assign one, and the returned id ties the messages below to
        // this session.
        val id = db.sessions().create(Session(0L, Date(1000)))
        // Message times 2000, 2001 and 2002 keep the unanswered question last.
        listOf("user" to "First question", "assistant" to "You said: First question", "user" to "unanswered").forEachIndexed { i, (role, text) ->
            db.messages().create(Message(0L, null, text, null, role, true, false, id, Date(2000L + i)))
        }
        id
    }

    @Test
    fun newSessionListsTheChatsWithTheirFirstMessage() {
        val activity = startChat()
        activity.send("Hello bridge")

        activity.click(R.id.new_session_btn)

        // The list shows the chat just used, labelled by its first message.
        idleUntil("the home list") { activity.homeShown() && activity.historyItems().size == 1 }
        assertEquals("Hello bridge", activity.historyItems().single().findViewById<TextView>(R.id.message_view).text.toString())
        // Two sessions are stored while only one is listed, so the fresh new session is not shown
        // yet.
        assertEquals(2, runBlocking { db.sessions().getAll().size })
    }

    @Test
    fun openingAChatDropsItsUnansweredQuestion() {
        val stored = storeChat()
        val activity = startChat()
        idleUntil("the home list") { activity.homeShown() && activity.historyItems().size == 1 }

        // Opening the stored chat shows its single answered reply.
        activity.click(R.id.container, activity.historyItems().single())

        idleUntil("the chat") { !activity.homeShown() && activity.aiRows().size == 1 }
        // The trailing unanswered question is deleted from the database, leaving only the answered
        // pair.
        assertEquals(listOf("First question", "You said: First question"), runBlocking { db.messages().getBySession(stored) }.map { it.text })
    }

    @Test
    fun deleteAsksAndRemovesTheChat() {
        storeChat()
        val activity = startChat()
        idleUntil("the home list") { activity.historyItems().size == 1 }

        // Deleting asks for confirmation first, and the positive button confirms it.
        activity.historyItems().single().findViewById<View>(R.id.remove_session_btn).performClick()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        idleUntil("the list to empty") { activity.historyItems().isEmpty() }
        // One session is left in the database after the stored chat is removed.
        assertEquals(1, runBlocking { db.sessions().getAll().size })
    }

    @Test
    fun backGoesFromTheChatToTheListAndFromTheListOut() {
        storeChat()
        val activity = startChat()
        // Sending moves from the home list to the chat.
        activity.send("Hello bridge")
        assertTrue(!activity.homeShown())

        // The first back returns to the list without finishing the screen; the second back
        // finishes it.
        activity.onBackPressedDispatcher.onBackPressed()
        idleUntil("the home list") { activity.homeShown() }
        assertTrue(!activity.isFinishing)

        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
