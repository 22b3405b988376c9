/*
 * Extension that wraps this view in a click Observable; subscribe on the main thread.
 */
package app.rx.view

import android.view.View
import io.reactivex.Observable

fun View.clicks(): Observable<Unit> {
    return ClickObservable(this)
}
