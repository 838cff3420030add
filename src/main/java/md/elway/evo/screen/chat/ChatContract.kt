/*
 * Defines the MVP contract for the chat screen, in two halves. The presenter drives the View
 * through callbacks for loader state, token count, adding and removing messages, and opening
 * dialogs or ad prompts. The View forwards user actions to the Presenter's abstract operations.
 * Presenter extends the core mvp base class, parameterised with this View.
 */
package md.elway.evo.screen.chat

import md.elway.evo.persistence.entity.Message
import md.elway.evo.persistence.entity.Session

interface ChatContract {

    interface View : md.elway.evo.core.mvp.View {

        fun setLoaderState(isVisible: Boolean)
        fun setAvailableTokens(amount: Long)
        fun clearInput()
        fun scrollToBottom(smooth: Boolean = false, delay: Long = 0L)
        fun addUserMessage(message: Message)
        fun addAIMessage(message: Message)
        /**
         * The message is nullable, so an error can be shown without an associated message.
         */
        fun addErrorMessage(error: Throwable, message: Message?)
        fun addMessages(messages: List<Message>)
        /**
         * Each history entry pairs a Session with one Message; sessions defaults to null, so
         * callers may pass only the visibility flag.
         */
        fun setSessionHistoryState(isVisible: Boolean, sessions: List<Pair<Session, Message>>? = null)
        fun removeMessages()
        fun removeMessage(message: Message)
        fun onResponseStreamCompleted(message: Message)

        fun showNoTokenAds(
            onCloseShowMarketDialog: Boolean = false,
            onCloseShowRateDialog: Boolean = false,
            onCloseShowNotificationDialog: Boolean = false
        )

        fun showRateAppScreen(useInAppReview: Boolean = false, reward: Boolean = false)
        fun showMarketFragment(showAdsOnClose: Boolean = false)
        fun showNotificationEnableScreen()
        fun showShareAppScreen()
        fun showPaywall()
        fun speakText(content: String)

    }

    abstract class Presenter : md.elway.evo.core.mvp.Presenter<View>() {

        abstract fun sendMessage(prompt: String, appendTo: Message?, replace: Boolean = false)
        abstract fun regenerateMessage(message: Message)
        abstract fun removeMessage(message: Message)
        abstract fun resendLast()
        abstract fun loadState()
        abstract fun startSession()
        abstract fun loadSession(session: Session)
        abstract fun removeSession(session: Session)
        abstract fun addTokens(amount: Int, notify: Boolean = true)
        abstract fun stopInference()

    }

}
