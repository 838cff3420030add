/*
 * Runs the chat screen: the injected presenter is attached in onResume and then drives the screen
 * through the View methods, which add, update and remove rows in one list shared with the
 * RecyclerView adapter. That list is changed in place, so every change is followed by a matching
 * adapter notify call. Typed or dictated text goes to presenter.sendMessage, and a reply to
 * dictated input is read aloud once its stream completes. Back presses switch between the message
 * list and the session history, and leave the screen only when the history is already showing.
 */
package md.elway.evo.screen.chat

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.speech.RecognizerIntent
import android.speech.tts.TextToSpeech
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.Purchase
import com.google.android.material.button.MaterialButton
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import java.util.Locale
import kotlinx.coroutines.launch
import m.i.n.i
import md.elway.evo.R
import md.elway.evo.core.Application
import md.elway.evo.core.BillingManager
import md.elway.evo.core.BroadcastEvents
import md.elway.evo.core.animatedVisibility
import md.elway.evo.core.isNotificationsAllowed
import md.elway.evo.persistence.entity.Message
import md.elway.evo.persistence.entity.Session
import md.elway.evo.screen.chat.common.EnableNotificationsFragment
import md.elway.evo.screen.chat.common.RateAppFragment
import md.elway.evo.screen.chat.common.ShareAppFragment
import md.elway.evo.screen.chat.common.TokenMarketFragment
import md.elway.evo.screen.chat.component.AIMessageListItem
import md.elway.evo.screen.chat.component.ErrorMessageListItem
import md.elway.evo.screen.chat.component.HistoryItemView
import md.elway.evo.screen.chat.component.ListAdapter
import md.elway.evo.screen.chat.component.MessageListItem
import md.elway.evo.screen.chat.component.UserMessageListItem
import md.elway.evo.screen.common.PaywallActivity
import md.elway.evo.screen.onboarding.OnboardingActivity
import md.elway.evo.utils.IntentUtils
import md.elway.evo.utils.Log
import md.elway.evo.utils.NetworkUtils
import md.elway.evo.utils.getPreferences
import md.elway.evo.utils.isSubscriptionActive
import md.elway.evo.utils.isUserOnboarded
import md.elway.evo.utils.show
import md.elway.evo.utils.tokenPurchased
import md.elway.evo.utils.tokens

/**
 * The presenter is first used after super.onCreate, which is where Hilt injects it for an
 * entry-point activity.
 */
@AndroidEntryPoint
class ChatActivity() : Hilt_ChatActivity(),
    ChatContract.View {

    @Inject
    override lateinit var presenter: ChatContract.Presenter

    /**
     * Replaced on each speakText call, with the old engine shut down first; onDestroy shuts down
     * whichever one is left.
     */
    var tts: TextToSpeech? = null
    /**
     * True only while the last sent text came from dictation, and any edit of the input clears it;
     * onResponseStreamCompleted reads it to decide whether to speak the reply.
     */
    private var speechToTextUsed =  false

    /**
     * The one backing list for the adapter. Indices passed to notifyItem* calls are positions in
     * this list, so they must be taken right after each change.
     */
    private val messagesItems = mutableListOf<MessageListItem>()

    private lateinit var itemListView: RecyclerView
    private lateinit var adapter: ListAdapter

    /**
     * Must run after setContentView, because every view here is looked up by id in the inflated
     * layout.
     */
    private fun initUI() {
        adapter =
            ListAdapter(this@ChatActivity) { event, _ ->
                // A reply that got no text was not kept, so the last question is sent again instead.
                event.message?.takeIf { it.text.isNotBlank() }?.let {
                    presenter.regenerateMessage(it)
                } ?: presenter.resendLast()
                // After the retry, the error row holding the retry action is removed.
                clearChatErrors()
            }

        val itemLayoutManager = LinearLayoutManager(this@ChatActivity)
        // Hands over the same list instance that the add and remove methods change later; they
        // call notify themselves.
        adapter.submitList(messagesItems)
        itemListView = findViewById(R.id.messages_view)
        itemListView.adapter = adapter
        itemListView.layoutManager = itemLayoutManager
        // With no item animator, repeated notifyItemChanged calls from streamed updates redraw the
        // rows in place without animating.
        itemListView.itemAnimator = null

        findViewById<MaterialButton>(R.id.send_message_input_btn).setOnClickListener {
            onSendMessageBtnClick()
        }

        findViewById<MaterialButton>(R.id.dictation_input_btn).setOnClickListener {
            try {
                // Free-form recognition; the recognised text comes back in onActivityResult under
                // REQUEST_CODE_SPEECH.
                val i = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                i.putExtra(
                    RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                    RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
                )
                i.putExtra(RecognizerIntent.EXTRA_PROMPT, "Speak now!")
                startActivityForResult(i, REQUEST_CODE_SPEECH)
            } catch (_: Exception) {
                viewMessage("Speech Recognition not available")
            }
        }

        findViewById<MaterialButton>(R.id.image_gen_input_btn).setOnClickListener {
            val messageInput = findViewById<EditText>(R.id.messageInput)
            val text = messageInput.text
            // The prefix is added only once: "cat" becomes "/imagine cat" with the cursor at the
            // end, and pressing again leaves it unchanged.
            if (!text.startsWith(IMAGE_GENERATE_PROMPT)) {
                messageInput.setText("$IMAGE_GENERATE_PROMPT ${messageInput.text}")
                messageInput.setSelection(messageInput.length())
            }
        }

        findViewById<MaterialButton>(R.id.stop_inference_input_btn).setOnClickListener {
            presenter.stopInference()
        }

        findViewById<MaterialButton>(R.id.new_session_btn).setOnClickListener {
            presenter.startSession()
        }

        findViewById<MaterialButton>(R.id.token_indicator_btn).setOnClickListener {
            showMarketFragment()
        }

        findViewById<MaterialButton>(R.id.open_evo_art).setOnClickListener {
            IntentUtils.openAvoArtApp(this)
        }

        findViewById<EditText>(R.id.messageInput).apply {
            setOnFocusChangeListener { view, hasFocus ->
                if (hasFocus) {
                    // The 500 ms delay lets the layout change before the list scrolls to the last
                    // row.
                    scrollToBottom(true, 500)
                }
            }
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
            setOnClickListener {
                // A tap on a field that is already focused fires no focus change, so this short
                // delayed scroll covers that case.
                Handler(Looper.getMainLooper()).postDelayed(
                    { scrollToBottom(true) },
                    100
                )
            }
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {}

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {}

                override fun afterTextChanged(s: Editable?) {
                    // Programmatic changes such as setText and clear also run this, so the flag is
                    // reset there too.
                    speechToTextUsed = false
                    s?.let {
                        // Exactly one of send and dictation is visible: text that is only
                        // whitespace counts as blank and shows dictation.
                        this@ChatActivity.findViewById<View>(R.id.send_message_input_btn).visibility =
                            if (s.isNotBlank()) View.VISIBLE else View.GONE
                        this@ChatActivity.findViewById<View>(R.id.dictation_input_btn).visibility =
                            if (s.isNotBlank()) View.GONE else View.VISIBLE
                    }
                }
            })

            // Only the Send action is consumed; returning false leaves other IME actions to their
            // default handling.
            setOnEditorActionListener { _, actionId, _ ->
                when (actionId) {
                    EditorInfo.IME_ACTION_SEND -> {
                        onSendMessageBtnClick()
                        true
                    }

                    else -> {
                        false
                    }
                }
            }
        }
    }

    private fun onSendMessageBtnClick() {
        val textField = findViewById<EditText>(R.id.messageInput)
        // Hide the keyboard
        currentFocus?.let { view ->
            val inputMethodManager =
                getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            inputMethodManager?.hideSoftInputFromWindow(view.windowToken, 0)
        }
        // Trimmed before sending: "  hi " is sent as "hi", and the input is cleared only after a
        // send.
        val input = textField.text.toString().trim()
        if (input.isBlank()) {
            return
        }
        presenter.sendMessage(input, null)
        clearInput()
    }

    /**
     * Upserts by message id: a streamed update replaces the text in the existing row, and an
     * unknown id appends a new row at the end.
     */
    override fun addAIMessage(message: Message) {
        messagesItems.find { it.message?.id == message.id }?.let {
            it.message = message
            adapter.notifyItemChanged(messagesItems.indexOf(it))
        } ?: run {
            messagesItems.add(messagesItems.size, AIMessageListItem(message))
            adapter.notifyItemInserted(messagesItems.size - 1)
        }
    }

    /**
     * Keeps at most one error row, which is always last; network failures get the network alert
     * text and all other errors the generic one.
     */
    override fun addErrorMessage(error: Throwable, message: Message?) {
        val errorText = getString(
            if (NetworkUtils.isNetworkException(error)) R.string.alert_network_error else R.string.alert_unknown_error
        )
        // removeIf is true only when something was removed, and the positions are then unknown, so
        // the whole list is refreshed.
        if (messagesItems.removeIf { it is ErrorMessageListItem }) adapter.notifyDataSetChanged()
        messagesItems.add(messagesItems.size, ErrorMessageListItem(errorText, message))
        adapter.notifyItemInserted(messagesItems.size - 1)
        Log.error(error)
    }

    override fun addMessages(messages: List<Message>) {
        // A role of "user" becomes a user row; every other role goes through the AI upsert, so
        // reloading the same messages updates their rows instead of duplicating them.
        messages.forEach { message ->
            when (message.role) {
                "user" -> {
                    addUserMessage(message)
                }

                else -> {
                    addAIMessage(message)
                }
            }
        }
    }

    override fun addUserMessage(message: Message) {
        if (messagesItems.removeIf { it is ErrorMessageListItem }) adapter.notifyDataSetChanged()
        // Rows with no message are skipped, because null is not equal to false; only the newest
        // incomplete message is marked completed, through a copy.
        messagesItems.lastOrNull { it.message?.isCompleted == false }?.let {
            it.message = it.message?.copy(isCompleted = true)
            adapter.notifyItemChanged(messagesItems.indexOf(it))
        }
        messagesItems.add(messagesItems.size, UserMessageListItem(message))
        adapter.notifyItemInserted(messagesItems.size - 1)
    }

    /**
     * Unlike the add methods, this refreshes the list even when no error row existed.
     */
    fun clearChatErrors() {
        messagesItems.removeIf { it is ErrorMessageListItem }
        adapter.notifyDataSetChanged()
    }

    override fun clearInput() {
        findViewById<EditText>(R.id.messageInput).text.clear()
    }

    fun launchBillingFlow(productId: String) {
        val activity = this
        // The callback gets the completed purchases; each product id maps to a fixed token amount,
        // and unknown ids add 0.
        val billingManager = BillingManager(activity, { purchase ->
            val tokens = activity.getPreferences().tokens
            for (item in purchase) {
                for (item2 in item.products) {
                    activity.getPreferences().tokens =
                        tokens + when (item2) {
                            "5k_tokens" -> 5000
                            "25k_tokens" -> 25000
                            else -> {
                                0
                            }
                        }
                }
                // Sent once per purchase, after the token count has been written.
                activity.sendBroadcast(Intent("com.pinbox.android.TOKENS_PURCHASED"))
                activity.getPreferences().tokenPurchased = true
            }
        })
        // Launched in lifecycleScope, so the flow is cancelled if the activity is destroyed.
        lifecycleScope.launch {
            billingManager.launchBillingFlow(productId, null, true, false)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_SPEECH) {
            if (resultCode == Activity.RESULT_OK) {
                val result: ArrayList<String>? = data?.getStringArrayListExtra(
                    RecognizerIntent.EXTRA_RESULTS
                )
                if (result != null) {
                    if (result.size > 0) {
                        val textField = findViewById<EditText>(R.id.messageInput)
                        // Results are appended directly to the existing text and joined with
                        // commas: "hi" plus ["a", "b"] becomes "hia,b".
                        textField.setText(textField.text.toString().plus(result.joinToString(separator = ",")))
                        onSendMessageBtnClick()
                        // Set after sending because setText and clearInput both run
                        // afterTextChanged, which resets the flag to false.
                        speechToTextUsed = true
                    }
                }
            }
        }
    }

    /**
     * Only REWARD_EARNED is handled, by reloading presenter state; other events are ignored.
     */
    override fun onBroadcastEventReceive(event: String) {
        when (event) {
            BroadcastEvents.REWARD_EARNED -> {
                presenter.loadState()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        i.onCreate(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat)
        initUI()
        // Registered with this activity as its lifecycle owner, so the callback is active only
        // while the activity is at least started.
        onBackPressedDispatcher.addCallback(this, object :
            OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // The history layout is the root state: back from there finishes the activity, and
                // back from a chat returns to the history.
                if (findViewById<View>(R.id.home_screen_layout).visibility == View.VISIBLE) {
                    this@ChatActivity.finish()
                } else {
                    setSessionHistoryState(true)
                }
            }
        })
        // Runs in onCreate, before the view is attached in onResume.
        presenter.startSession()
        // Onboarding opens on top of the chat; returning from it resumes this screen again.
        if (!getPreferences().isUserOnboarded) {
            OnboardingActivity.start(this)
        }
    }

    override fun onResponseStreamCompleted(message: Message) {
        // Replies are spoken only when the question was dictated.
        if (speechToTextUsed) {
            speakText(message.text)
        }
    }

    override fun onDestroy() {
        tts?.shutdown()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        val data = intent?.extras

        // Attached again on every resume, including the return from the paywall and from
        // onboarding.
        presenter.attachView(this)

        // Subscribers get no token indicator.
        findViewById<View>(R.id.token_indicator_btn).visibility = if (!getPreferences().isSubscriptionActive) View.VISIBLE else View.GONE

        // The extras are read on each resume, so a handled "type" has to be removed from the
        // intent.
        when (data?.getString("type")) {
            "token_giveaway" -> {
                // Handled once: the screen resumes again when the paywall closes.
                intent.removeExtra("type")
                // A missing or non-numeric "amount" adds 0 tokens.
                presenter.addTokens(data?.getString("amount")?.toIntOrNull()?:0, false)
                startActivity(Intent(this, PaywallActivity::class.java))
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Start ads run only for onboarded users, so the first launch into onboarding shows none.
        if (getPreferences().isUserOnboarded) {
            showAppStartAds()
        }
        // Fetched on every start; the flag can only reveal the button, and nothing here hides it
        // again.
        Firebase.remoteConfig.fetchAndActivate()
            .addOnCompleteListener {
                if (it.isSuccessful) {
                    val updated = Firebase.remoteConfig.getBoolean(Application.REMOTE_PROPERTY_EVO_ART_BUTTON)
                    if (updated) {
                        findViewById<View>(R.id.open_evo_art).show()
                    }
                }
            }

    }

    /**
     * Looks up the row by message id; if no row matches, nothing changes.
     */
    override fun removeMessage(message: Message) {
        val index = messagesItems.indexOfFirst {
            it.message?.id == message.id
        }

        if (index >= 0) {
            messagesItems.removeAt(index)
            adapter.notifyItemRemoved(index)
        }
    }

    override fun removeMessages() {
        messagesItems.clear()
        adapter.notifyDataSetChanged()
    }

    override fun scrollToBottom(smooth: Boolean, delay: Long) {
        // The position is taken when the method is called, so rows added during the delay are not
        // included; with an empty list it is -1.
        val lastItemPosition = messagesItems.size - 1
        Handler(Looper.getMainLooper()).postDelayed(
            {
                try {
                    if (smooth) {
                        itemListView.smoothScrollToPosition(lastItemPosition)
                    }else {
                        itemListView.scrollToPosition(lastItemPosition)
                    }
                } catch (e: Exception) {
                }
            },
            delay
        )
    }

    override fun setAvailableTokens(amount: Long) {
        findViewById<MaterialButton>(R.id.token_indicator_btn).text = amount.toString()
    }

    /**
     * The loader and the stop button are always shown and hidden together.
     */
    override fun setLoaderState(isVisible: Boolean) {
        findViewById<View>(R.id.loader).visibility = if (isVisible) View.VISIBLE else View.GONE
        findViewById<View>(R.id.stop_inference_input_btn).visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * true shows the history layout and hides the message list, and false does the reverse; null
     * sessions keep the rows already built.
     */
    override fun setSessionHistoryState(isVisible: Boolean, sessions: List<Pair<Session, Message>>?) {
        val landingLayout = findViewById<ViewGroup>(R.id.home_screen_layout)
        val itemLayout = findViewById<ViewGroup>(R.id.messages_view)

        landingLayout.animatedVisibility(isVisible)
        itemLayout.animatedVisibility(!isVisible)

        sessions?.also {
            val historyList = findViewById<ViewGroup>(R.id.session_items_list)

            // Rebuilt from scratch in the given order; each row's open and delete callbacks
            // capture that row's own session.
            historyList.removeAllViews()
            for (entry in it) {
                val sessionItem = entry.first
                val sessionMessage = entry.second

                val view = HistoryItemView(this).apply {
                    setData(
                        sessionItem,
                        sessionMessage,
                        {
                            presenter.loadSession(sessionItem)
                        },
                        {
                            presenter.removeSession(sessionItem)
                        }
                    )
                }

                historyList.addView(view)
            }
        }
    }

    override fun showMarketFragment(showAdsOnClose: Boolean) {
        // Shown only while resumed; at other times the call is dropped, so the dialog is never
        // committed after state is saved.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            val dialog = TokenMarketFragment.newInstance(showAdsOnClose)
            dialog.show(supportFragmentManager, "MarketFragment")
        }
    }

    /**
     * After the ad closes, the notification, market and rate screens are shown in that order; more
     * than one flag can be set.
     */
    override fun showNoTokenAds(onCloseShowMarketDialog: Boolean, onCloseShowRateDialog: Boolean, onCloseShowNotificationDialog: Boolean) {
        loadNoTokenAd {
            if (onCloseShowNotificationDialog) {
                showNotificationEnableScreen()
            }

            if (onCloseShowMarketDialog) {
                showMarketFragment()
            }

            if (onCloseShowRateDialog) {
                showRateAppScreen()
            }
        }
    }

    override fun showNotificationEnableScreen() {
        // Does nothing when notifications are already allowed.
        if (!isNotificationsAllowed()) {
            val dialog = EnableNotificationsFragment()
            dialog.show(supportFragmentManager, "EnableNotificationsFragment")
        }
    }

    override fun showPaywall() {
        startActivity(Intent(this, PaywallActivity::class.java))
    }

    override fun showRateAppScreen(useInAppReview: Boolean, reward: Boolean) {
        // Needs only STARTED here, while the market dialog needs RESUMED.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            if (useInAppReview) {
                startInAppReviewWindow()
            } else {
                val dialog = RateAppFragment.newInstance(reward)
                dialog.show(supportFragmentManager, "RateAppFragment")
            }
        }
    }

    override fun showShareAppScreen() {
        val dialog = ShareAppFragment()
        dialog.show(supportFragmentManager, "ShareAppFragment")
    }

    /**
     * Each call builds a new engine. Speaking starts in the init callback: it uses the device
     * locale, falls back to US English when that locale has missing data or is unsupported, and
     * flushes anything still queued.
     */
    override fun speakText(content: String) {
        if (content.isEmpty()) return
        tts?.shutdown()
        tts = TextToSpeech(
            this
        ) { status ->
            if (status == TextToSpeech.SUCCESS) {
                tts?.let { textToSpeech ->
                    val result = textToSpeech.setLanguage(Locale.getDefault())

                    if (result == TextToSpeech.LANG_MISSING_DATA ||
                        result == TextToSpeech.LANG_NOT_SUPPORTED
                    ) {
                        textToSpeech.setLanguage(Locale.US)
                    }

                    if (textToSpeech.isSpeaking) {
                        textToSpeech.stop()
                    }

                    textToSpeech.speak(content, TextToSpeech.QUEUE_FLUSH, null, null)
                }
            }
        }
    }

    companion object {

        /**
         * Used both to build the image prompt and to check whether the input already starts with
         * it.
         */
        const val IMAGE_GENERATE_PROMPT = "/imagine"

        /**
         * Matched in onActivityResult to find the speech result.
         */
        const val REQUEST_CODE_SPEECH = 101
    }
}
