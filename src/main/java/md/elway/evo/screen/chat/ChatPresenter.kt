/*
 * Runs one chat screen: it stores prompts and streamed AI replies per session in the app database,
 * pushes each change to the attached view, and keeps a token balance in shared preferences.
 * sendMessage saves the user message, builds the visible history, streams the completion and
 * updates one reply row chunk by chunk. When the stream ends, it deducts tokens and may show
 * rating, paywall or market screens. startSession must run first, because sendMessage and
 * resendLast do nothing until a session is active.
 */
package md.elway.evo.screen.chat

import android.content.Context
import android.content.SharedPreferences
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfig
import java.util.Date
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import md.elway.evo.aibridge.ChatCompletionService
import md.elway.evo.core.Application
import md.elway.evo.persistence.AppDatabase
import md.elway.evo.persistence.entity.Message
import md.elway.evo.persistence.entity.Session
import md.elway.evo.utils.NetworkUtils
import md.elway.evo.utils.appRated
import md.elway.evo.utils.getPreferences
import md.elway.evo.utils.isSubscriptionActive
import md.elway.evo.utils.tokens

class ChatPresenter(val context: Context, private val appDB: AppDatabase) : ChatContract.Presenter(), CoroutineScope {
  private var activeSession: Session? = null
  private val job: CompletableJob = Job()
  /**
   * Holds the latest send coroutine so stopInference can cancel it; a new send replaces the
   * reference without cancelling the previous one.
   */
  private var inferenceJob: Job? = null
  private val remoteConfig: FirebaseRemoteConfig by lazy { Firebase.remoteConfig }

  /**
   * Every launch below runs on the main dispatcher as a child of job.
   */
  override val coroutineContext: CoroutineContext = job + Dispatchers.Main

  private val chatCompletionService by lazy { ChatCompletionService() }
  private val preferences: SharedPreferences = context.getPreferences()

  /**
   * Both factors are read from remote config once, at first use, and stay fixed for this
   * presenter's lifetime.
   */
  private val tokenConsumeFactor by lazy {
    remoteConfig.getDouble(Application.REMOTE_PROPERTY_TOKEN_CONSUME_FACTOR).toFloat()
  }
  private val imageTokenConsumeFactor by lazy {
    remoteConfig.getDouble(Application.REMOTE_PROPERTY_IMAGE_TOKEN_CONSUME_FACTOR).toFloat()
  }

  private var enableNotificationsBannerWasShown = false
  private var rateAppBannerWasShown =  false

  private fun consumeTokens(amount: Int) {
    // The balance is clamped at zero: with 10 tokens, consuming 25 stores 0, not -15.
    preferences.tokens = (preferences.tokens - amount).let {
      if (it < 0) 0 else it
    }

    view?.setAvailableTokens(preferences.tokens)
  }

  override fun addTokens(amount: Int, notify: Boolean) {
    preferences.tokens = preferences.tokens + amount

    if (notify) {
      view?.viewMessage("You received $amount tokens")
    }

    loadState()
  }

  override fun loadSession(session: Session) {
    activeSession = session
    view?.removeMessages()

    // A trailing user message has no answer, so it is dropped before display; the list is queried
    // again so the view never shows it.
    launch {
      val messages = appDB.messages().getBySession(session.id)
      val lastSessionMessage = messages.lastOrNull()

      if (lastSessionMessage != null && lastSessionMessage.role == "user") {
        appDB.messages().delete(lastSessionMessage)
      }

      view?.setSessionHistoryState(false, null)

      view?.addMessages(messages = appDB.messages().getBySession(session.id))
    }
  }

  override fun loadState() {
    view?.setAvailableTokens(preferences.tokens)
  }

  override fun onViewAttached(view: ChatContract.View) {
    loadState()
  }

  override fun onViewDetached() {
  }

  override fun regenerateMessage(message: Message) {
    sendMessage(message.prompt ?: "", message, true)
  }

  override fun removeMessage(message: Message) {
    launch {
      appDB.messages().delete(message)
      view?.removeMessage(message)
    }
  }

  override fun removeSession(session: Session) {
    val sessions = appDB.sessions()

    launch {
      sessions.delete(session)

      // Each remaining session paired with its first message
      val history = mutableListOf<Pair<Session, Message>>()
      // Sessions without any message are left out of the history list.
      for (item in appDB.sessions().getAll()) {
        val firstMessage = appDB.messages().getBySession(item.id).firstOrNull()
        if (firstMessage != null) {
          history.add(item to firstMessage)
        }
      }

      view?.setSessionHistoryState(history.isNotEmpty(), history)
    }
  }

  override fun resendLast() {
    val session = activeSession ?: return

    launch {
      val messages = appDB.messages().getBySession(session.id)
      val lastMessage = messages.maxByOrNull { it.createdAt } ?: return@launch

      if (lastMessage.role == "user") {
        // Both calls launch their own coroutines, so the deletion and the resend run as separate
        // jobs.
        removeMessage(lastMessage)
        sendMessage(lastMessage.text, null)
      }
    }
  }

  override fun sendMessage(prompt: String, appendTo: Message?, replace: Boolean) {
    val session = activeSession ?: return
    val messageDao = appDB.messages()

    if (prompt.isBlank()) return

    // Subscribers may send with a zero balance; everyone else is stopped at the paywall.
    if (preferences.tokens <= 0 && !preferences.isSubscriptionActive) {
      view?.showPaywall()
      return
    }

    inferenceJob = launch {
      try {
        view?.setLoaderState(true)
        view?.setSessionHistoryState(false)

        // The new user message is stored before the history query, so it is already part of
        // chatList.
        val message = if (appendTo == null) {
          messageDao.createAndGet(Message(0L, null, prompt, null, "user", true, false, session.id, Date()))
        } else {
          null
        }

        // Build messages history
        val chatList = messageDao
                .getBySession(session.id)
                .sortedBy { it.createdAt }
                .filter { !it.isHidden }
                .let {
                  // When regenerating, the answer being replaced is excluded so the model does not
                  // see its old text.
                  if (appendTo != null && replace) {
                    it.filter { item -> item.id != appendTo.id }
                  } else {
                    it
                  }
                }.toMutableList()

        // Add a new user message to the end
        if (message != null) {
          view?.addUserMessage(message)
          view?.scrollToBottom(true)
        }

        if (appendTo != null && !replace) {
          // Continuing a reply sends an extra "continue" user turn that is never stored.
          chatList.add(continueMessage)
        }

        val flow = chatCompletionService.chatCompletionStream(chatList.map { ChatCompletionService.Message(it.role, it.text) })
        // A fresh reply gets its own row right away, so every chunk can update that row by id.
        var newMessage: Message = appendTo ?: messageDao.createAndGet(emptyAssistantMessage.copy(
                prompt = prompt,
                sessionId = session.id,
                createdAt = Date()
        ))

        if (appendTo != null && replace) {
          // Clearing the text makes the streamed chunks overwrite the old answer instead of
          // extending it.
          newMessage = newMessage.copy(text = "")
        }

        var tokenToConsume = 0

        flow
          .onEach { response ->
            val text = response.content ?: ""

            // An empty chunk that finishes with "length" means the answer was cut off, so the row
            // is saved as incomplete.
            if (text.isEmpty() && response.finishReason == "length") {
              val incompleteMessage = newMessage.copy(isCompleted = false)
              messageDao.update(incompleteMessage)
              view?.addAIMessage(incompleteMessage)
              newMessage = incompleteMessage
            }

            if (text.isEmpty()) return@onEach

            // handle content
            var imagePath: String? = null

            // A chunk that is a whole https link ending in .png or .jpg is downloaded, and the
            // local path is stored as the message image.
            if (text.startsWith("https://") && (text.endsWith(".png") || text.endsWith(".jpg"))) {
              imagePath = NetworkUtils.downloadFile(context, text)
            }

            // The cost grows per chunk and is truncated each time: with a factor of 0.5, a
            // 5-character chunk adds 2.
            tokenToConsume += (text.length * tokenConsumeFactor).toInt()

            if (imagePath != null) {
              // An image chunk replaces the running total instead of adding to it, so all earlier
              // text charges are discarded.
              tokenToConsume = (50 * imageTokenConsumeFactor).toInt()
            }

            val updatedMessage = newMessage.copy(image = imagePath ?: newMessage.image, text = newMessage.text + text)
            messageDao.update(updatedMessage)

            view?.addAIMessage(updatedMessage)
            newMessage = updatedMessage
            view?.setAvailableTokens(preferences.tokens)
          }
          .catch {
            if (it !is CancellationException) {
              // A failed regeneration keeps its stored answer, which the retry regenerates again.
              view?.addErrorMessage(it, appendTo ?: newMessage)
            }
          }
          .launchIn(this)
          .join()

        view?.scrollToBottom(true)

        // Regenerations and subscribers are not charged.
        if (!replace && !preferences.isSubscriptionActive) {
          consumeTokens(tokenToConsume)
        }

        // A new reply that received no text is not kept; a regenerated one keeps its stored answer.
        if (newMessage.text.isBlank() && appendTo == null) {
          messageDao.delete(newMessage)
        }

        view?.onResponseStreamCompleted(newMessage)
      } catch (e: Exception) {
        if (e !is CancellationException) {
          view?.addErrorMessage(e, null)
        }
      } finally {
        view?.setLoaderState(false)

        // At 250 tokens or fewer, the rating screen is shown once per session; after that, an
        // empty balance without a subscription opens the market.
        if (preferences.tokens <= 250) {
          if (!rateAppBannerWasShown && !preferences.appRated) {
            rateAppBannerWasShown = true
            view?.showRateAppScreen(false, true)
          } else if (preferences.tokens <= 0 && !preferences.isSubscriptionActive) {
            view?.showMarketFragment(true)
          }
        }
      }
    }
  }

  override fun startSession() {
    stopInference()
    view?.setLoaderState(false)

    enableNotificationsBannerWasShown = false
    rateAppBannerWasShown = false

    launch {
      // Each stored session paired with its first message
      val history = mutableListOf<Pair<Session, Message>>()
      for (item in appDB.sessions().getAll()) {
        val firstMessage = appDB.messages().getBySession(item.id).firstOrNull()
        if (firstMessage != null) {
          history.add(item to firstMessage)
        }
      }

      view?.setSessionHistoryState(history.isNotEmpty(), history)

      // The rating prompt needs an earlier active session and more than three sessions with
      // messages, counted before the new session is created.
      if (activeSession != null && history.size > 3) {
        view?.showRateAppScreen(true)
      }

      val session = Session(0L, Date())

      // The placeholder id 0 is replaced by the id the insert returns.
      activeSession = session.copy(id = appDB.sessions().create(session))

      view?.removeMessages()
      view?.clearInput()
    }
  }

  override fun stopInference() {
    inferenceJob?.cancel()
  }

  companion object {
    /**
     * These are templates that are copied with a real session id, prompt and date before use.
     */
    val emptyUserMessage = Message(0L, null, "", "", "user", true, false, 0L, Date())

    val emptyAssistantMessage = Message(0L, null, "", null, "assistant", true, false, 0L, Date())

    val continueMessage = emptyUserMessage.copy(text = "continue")
  }
}
