/*
 * Turns clicks on a view into an Observable that emits Unit for each click. Subscribing is allowed
 * only on the main thread. The listener also serves as the disposable, and disposing it clears the
 * view's click listener. Each subscription replaces any click listener already set on the view.
 */
package app.rx.view

import android.view.View
import app.rx.threading.checkOnMainThread
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.MainThreadDisposable

internal class ClickObservable(private val view: View) : Observable<Unit>() {

    override fun subscribeActual(observer: Observer<in Unit>) {
        if (!checkOnMainThread(observer)) return

        val clickListener = ClickListener(view, observer)
        observer.onSubscribe(clickListener)
        view.setOnClickListener(clickListener)
    }

    private class ClickListener(private val view: View, private val observer: Observer<in Unit>)
        : MainThreadDisposable(), View.OnClickListener {

        override fun onDispose() {
            view.setOnClickListener(null)
        }

        override fun onClick(v: View) {
            if (!isDisposed) {
                observer.onNext(Unit)
            }
        }
    }
}
