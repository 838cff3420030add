/*
 * Holds a nullable view reference between attachView and detachView, and calls a subclass hook at
 * each change.
 */
package md.elway.evo.core.mvp

abstract class Presenter<V : View> {

    var view: V? = null

    open fun attachView(v: V) {
        this.view = v
        onViewAttached(v)
    }

    abstract fun onViewAttached(view: V)

    abstract fun onViewDetached()

    /**
     * The view is already null by the time onViewDetached runs.
     */
    fun detachView() {
        this.view = null
        onViewDetached()
    }
}
