/*
 * Shows a chat screen whose prompts and answers build up in an in-memory list drawn by a
 * RecyclerView. Sending a message joins all earlier message texts with the new input and hands
 * both to the presenter, which reports back through addPromt, addAnswer and the token and model
 * setters. Picking a model from the popup saves it to preferences, relabels the model button and
 * wipes the history. A receiver that is live only between onStart and onStop reloads state on
 * reward or purchase broadcasts.
 */
package md.elway.evoasist.screen.chat

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import android.widget.Toast.LENGTH_LONG
import androidx.appcompat.widget.PopupMenu
import androidx.core.view.WindowCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import md.elway.evo.utils.getPreferences
import md.elway.evo.utils.model
import md.elway.evoasist.R
import md.elway.evoasist.core.BaseActivityView
import md.elway.evoasist.core.PreferenceKeys
import md.elway.evoasist.core.PreferenceKeys.ADA_MODEL
import md.elway.evoasist.core.PreferenceKeys.BABBAGE_MODEL
import md.elway.evoasist.core.PreferenceKeys.CURIE_MODEL
import md.elway.evoasist.core.PreferenceKeys.DAVINCI_MODEL
import md.elway.evoasist.core.removeFragment
import md.elway.evoasist.screen.chat.component.AnswerListItem
import md.elway.evoasist.screen.chat.component.BuyTokensFragment
import md.elway.evoasist.screen.chat.component.ListAdapter
import md.elway.evoasist.screen.chat.component.MessageListItem
import md.elway.evoasist.screen.chat.component.PromtListItem

class ChatActivity : BaseActivityView<ChatContract.View, ChatContract.Presenter>(),
    ChatContract.View {

    private lateinit var itemListView: RecyclerView

    override val presenter: ChatContract.Presenter by lazy { ChatPresenter(this) }

    /**
     * The adapter renders this list and the prompt context is built from it, so each change below
     * is followed by an adapter notify call.
     */
    private val messagesItems = mutableListOf<MessageListItem>()

    private val broadcastEventsReceiver = BroadcastEventsReceiver()

    override fun onCreate(savedInstanceState: Bundle?) {

        // Passing false lets the content draw edge to edge behind the system bars.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_chat)

        initUI()

    }


    override fun onStart() {
        super.onStart()

        // Registering here and unregistering in onStop keeps the two calls paired, so the receiver
        // only runs while the activity is started.
        registerReceiver(broadcastEventsReceiver, IntentFilter().apply {
            addAction("com.pinbox.android.REWARD_EARNED")
            addAction("com.pinbox.android.TOKENS_PURCHASED")
        })
    }

    override fun onStop() {
        unregisterReceiver(broadcastEventsReceiver)
        super.onStop()
    }

    private fun initUI() {
        val adapter = ListAdapter(this)
        val manager = LinearLayoutManager(this)

        adapter.submitList(messagesItems)

        itemListView = findViewById(R.id.messages_view)
        itemListView.apply {
            this.adapter = adapter
            layoutManager = manager
        }

        findViewById<Button>(R.id.send_promt_btn).setOnClickListener { onSendPromtBtnClick() }

        findViewById<Button>(R.id.token_indicator_btn).setOnClickListener { showBuyTokensScreen() }

        findViewById<Button>(R.id.model_indicator_btn).setOnClickListener { v ->
            //Creating the instance of PopupMenu
            val popup = PopupMenu(this, v)
            popup.setForceShowIcon(true)
            //Inflating the Popup using xml file
            popup.inflate(R.menu.model_list_menu)

            //registering popup with OnMenuItemClickListener
            popup.setOnMenuItemClickListener {
                // Any other item selects the Ada model
                var nextModel = ADA_MODEL
                // For example, the Curie item stores "text-curie-001", and any id not matched here
                // leaves the Ada default.
                when (it.itemId) {
                    R.id.action_davinci -> nextModel = DAVINCI_MODEL
                    R.id.action_curie -> nextModel = CURIE_MODEL
                    R.id.action_babbage -> nextModel = BABBAGE_MODEL
                }

                this.getPreferences().model = nextModel

                setActiveModel(nextModel)

                // Clearing the list means the next prompt carries no context from before the
                // switch.
                cleanHistory()

                true
            }

            popup.show()
        }
    }

    private fun onSendPromtBtnClick() {
        val message = findViewById<EditText>(R.id.promtInput).text.toString().trim()

        if (message.isBlank()) return

        // The limit applies after trimming, so 101 characters are rejected with a toast and the
        // input is kept.
        if (message.length > 100) {
            Toast.makeText(this, "Your message should be no longer than 100 characters.", LENGTH_LONG).show()
            return
        }

        // The whole chat history is sent as context for the new message
        val historyContext = messagesItems.joinToString("\n\n") { it.text }

        // With items "Hi" and "Hello" and the message "How?", the prompt becomes
        // "Hi\n\nHello\n\nHow?"; with an empty list it is just the message.
        val promt = if (historyContext.isNullOrEmpty()) message else "$historyContext\n\n$message"

        // The bare message goes along with the full prompt, presumably for display through
        // addPromt.
        presenter.processPromt(promt, message)
    }

    override fun addPromt(text: String) {
        val listAdapter = itemListView.adapter as ListAdapter

        messagesItems.add(messagesItems.size, PromtListItem(text))
        // The new item is always the last, at index size minus one, which is the row scrolled to
        // and reported as inserted.
        itemListView.scrollToPosition(messagesItems.size - 1)

        listAdapter.notifyItemInserted(messagesItems.size - 1)

        // The input box is emptied only once the prompt has been shown.
        clearInput()
    }

    override fun addAnswer(text: String) {
        val listAdapter = itemListView.adapter as ListAdapter

        messagesItems.add(messagesItems.size, AnswerListItem(text))
        itemListView.scrollToPosition(messagesItems.size - 1)

        listAdapter.notifyItemInserted(messagesItems.size - 1)

        // The list reaches two items only after the first prompt and answer since start or since
        // the last cleanHistory, so the review window opens then.
        if(messagesItems.size == 2) {
            startInAppReviewWindow()
        }

    }

    override fun cleanHistory() {
        messagesItems.clear()
        val listAdapter = itemListView.adapter as ListAdapter
        // All rows are gone at once, so the whole data set is reported as changed.
        listAdapter.notifyDataSetChanged()
    }

    override fun clearInput() {
        findViewById<EditText>(R.id.promtInput).text.clear()
    }

    override fun showBuyTokensScreen() {
        BuyTokensFragment().show(supportFragmentManager, BuyTokensFragment::class.simpleName)
    }

    override fun setAvailableTokens(amount: Long) {
        findViewById<Button>(R.id.token_indicator_btn).text = amount.toString()
    }

    override fun setActiveModel(model: String) {
        // A model key missing from modelNames sets the button text to null.
        findViewById<Button>(R.id.model_indicator_btn).text = PreferenceKeys.modelNames[model]
    }

    override fun onResume() {
        super.onResume()

        // Attaching on every resume runs the presenter's onViewAttached each time the screen
        // returns to the foreground.
        presenter.attachView(this)
    }

    private inner class BroadcastEventsReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Both actions reload the presenter state and ask removeFragment to drop the
            // buy-tokens dialog.
            when (intent.action) {
                "com.pinbox.android.REWARD_EARNED", "com.pinbox.android.TOKENS_PURCHASED" -> {
                    presenter.loadState()
                    removeFragment(BuyTokensFragment::class)
                }
            }
        }
    }
}
