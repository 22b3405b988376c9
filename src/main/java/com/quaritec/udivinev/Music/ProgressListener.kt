/*
 * Callback that receives download progress as a whole-number percentage.
 */
package com.quaritec.udivinev.Music

internal interface ProgressListener {

    fun onProgress(progress: Int)
}
