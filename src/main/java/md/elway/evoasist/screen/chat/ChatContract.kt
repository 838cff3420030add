/*
 * Pairs the chat screen's view callbacks with its presenter: the activity calls loadState and
 * processPromt, and the presenter answers through the view methods.
 */
package md.elway.evoasist.screen.chat

interface ChatContract {
    interface View: md.elway.evoasist.core.View {
        fun addPromt(text: String)
        fun addAnswer(text: String)
        fun cleanHistory()
        fun clearInput()

        fun setAvailableTokens(amount: Long)
        fun setActiveModel(model: String)

        fun showBuyTokensScreen()
    }

    abstract class Presenter: md.elway.evoasist.core.Presenter<View>() {
        abstract fun loadState()

        abstract fun processPromt(promt: String, message: String)
    }
}
