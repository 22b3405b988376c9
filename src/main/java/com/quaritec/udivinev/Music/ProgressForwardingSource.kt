package com.quaritec.udivinev.Music

import java.io.IOException
import okio.Buffer
import okio.ForwardingSource
import okio.Source

internal class ProgressForwardingSource(
        private val progressBody: ProgressResponseBody,
        private val source: Source
) : ForwardingSource(source) {
    private var bytesRead = 0L

    @Throws(IOException::class)
    override fun read(sink: Buffer, byteCount: Long): Long {
        val read = super.read(sink, byteCount)

        // End of stream is signalled by -1, so only real byte counts are added to the running
        // total.
        bytesRead += if (read != -1L) read else 0

        // End of stream always reports 100; otherwise it is a percent of the length, e.g. 512 of
        // 2048 bytes gives 25.
        // A length the response does not declare (-1) gives 0.
        val progress = if (read == -1L) {
            100f
        } else if (progressBody.responseBody.contentLength() <= 0L) {
            0f
        } else {
            bytesRead.toFloat() / progressBody.responseBody.contentLength() * 100
        }

        progressBody.listener?.onProgress(progress.toInt())
        return read
    }
}
