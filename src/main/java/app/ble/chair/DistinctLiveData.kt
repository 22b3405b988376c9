package app.ble.chair

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import kotlin.jvm.internal.Ref

fun <T> LiveData<T>.distinctUntilChanged(): LiveData<T> {
    val mutableLiveData = MediatorLiveData<T>()
    val latestValue = Ref.ObjectRef<T>()
    mutableLiveData.addSource(this) { curValue -> setIfChanged(latestValue, mutableLiveData, curValue) }
    return mutableLiveData
}

/**
 * Only a value unequal (by equals) to the last one passed on reaches mutableLiveData.setValue.
 * latestValue starts null, so a leading null is dropped.
 */
private fun <T> setIfChanged(latestValue: Ref.ObjectRef<T>, mutableLiveData: MediatorLiveData<T>, value: T) {
    if (latestValue.element != value) {
        mutableLiveData.setValue(value)
        latestValue.element = value
    }
}
