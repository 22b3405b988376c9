package app.ble.chair

import androidx.lifecycle.s

/**
 * Returns the receiver, so a new instance can be created and given a first value in one
 * expression, as ChunkBuffer.state does.
 */
fun <T> s<T>.setValue(value: T): s<T> {
    return apply { this.a(value) }
}
