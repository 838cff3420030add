/*
 * Callbacks a presenter uses to show text messages, resource-id messages and errors.
 */
package md.elway.evo.core.mvp

interface View {
    fun viewMessage(message: String)
    fun viewMessage(messageResource: Int)
    fun viewError(exception: Throwable? = null, message: String? = null)
}
