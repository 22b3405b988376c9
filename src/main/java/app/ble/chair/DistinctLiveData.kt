package app.ble.chair

import androidx.lifecycle.LiveData
import androidx.lifecycle.q
import kotlin.jvm.internal.Ref

fun <T> LiveData<T>.distinctUntilChanged(): LiveData<T> {
    val mutableLiveData = q<T>()
    val latestValue = Ref.ObjectRef<T>()
    mutableLiveData.a(this) { curValue -> setIfChanged(latestValue, mutableLiveData, curValue) }
    return mutableLiveData
}

/**
 * Only a value unequal (by equals) to the last one passed on reaches mutableLiveData.b.
 * latestValue starts null, so a leading null is dropped.
 */
private fun <T> setIfChanged(latestValue: Ref.ObjectRef<T>, mutableLiveData: q<T>, value: T) {
    if (latestValue.element != value) {
        mutableLiveData.b(value)
        latestValue.element = value
    }
}
