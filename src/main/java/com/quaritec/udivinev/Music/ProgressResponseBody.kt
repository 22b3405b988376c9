/*
 * Wraps an OkHttp response body so that reading its source reports progress to the listener. Type
 * and length pass through unchanged. The source is wrapped and buffered on the first call and
 * reused on later calls.
 */
package com.quaritec.udivinev.Music

import okhttp3.ResponseBody
import okio.BufferedSource
import okio.Okio
import okio.Source

internal class ProgressResponseBody(val responseBody: ResponseBody, val listener: ProgressListener?) : ResponseBody() {

    private var bufferedSource: BufferedSource? = null

    override fun contentType() = responseBody.contentType()

    override fun contentLength() = responseBody.contentLength()

    override fun source() = bufferedSource ?: Okio.buffer(wrapSource(responseBody.source())).also { bufferedSource = it }

    private fun wrapSource(source: Source) = ProgressForwardingSource(this, source)
}
