/*
 * Lets an Observable refuse subscriptions made off the main thread. It gives the observer an empty
 * disposable, then an IllegalStateException naming the calling thread, and returns false.
 */
package app.rx.threading

import android.os.Looper
import io.reactivex.Observer
import io.reactivex.disposables.Disposables

fun checkOnMainThread(observer: Observer<*>): Boolean {
    if (Looper.myLooper() != Looper.getMainLooper()) {
        observer.onSubscribe(Disposables.empty())
        observer.onError(IllegalStateException(
                "Expected to be called on the main thread but was ${Thread.currentThread().name}"))
        return false
    }
    return true
}
