/*
 * Base presenter that keeps a nullable view; attachView and detachView set or clear it, then call
 * the subclass hook.
 */
package md.elway.evoasist.core

abstract class Presenter<V: View> {

    var view: V? = null

    open fun attachView(v: V) {
        view = v
        onViewAttached(v)
    }

    fun detachView() {
        view = null
        onViewDetached()

    }

    abstract fun onViewAttached(v: V)
    abstract fun onViewDetached()
}
