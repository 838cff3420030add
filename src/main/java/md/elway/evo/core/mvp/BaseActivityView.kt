/*
 * Base activity that acts as an MVP view, holding its presenter and sending error and message
 * callbacks to the activity's shared handleError and showMessage helpers.
 */
package md.elway.evo.core.mvp

import md.elway.evo.core.BaseActivity
import md.elway.evo.core.NotEnoughTokensException
import md.elway.evo.core.handleError
import md.elway.evo.core.showMessage

abstract class BaseActivityView<V : View, P : Presenter<V>> : BaseActivity(), View {
    abstract val presenter: P

    /**
     * A NotEnoughTokensException replaces the caller's message with fixed text, while any other
     * exception keeps the message it was given.
     */
    override fun viewError(exception: Throwable?, message: String?) {
        handleError(
            exception,
            if (exception is NotEnoughTokensException) "Not enough tokens" else message
        )
    }

    override fun viewMessage(messageResource: Int) =
        showMessage(messageResource)

    override fun viewMessage(message: String) =
        showMessage(message)
}
