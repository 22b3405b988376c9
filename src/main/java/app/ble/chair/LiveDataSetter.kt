/*
 * Sets a MutableLiveData's value and returns it, for one-expression initialisation.
 */
package app.ble.chair

import androidx.lifecycle.MutableLiveData

fun <T> MutableLiveData<T>.setInitialValue(value: T): MutableLiveData<T> {
    return apply { this.setValue(value) }
}
