/*
 * Cuts a byte array into a queue of packets that callers drain with nextChunk; load swaps in a new
 * queue cut at the given size. The first packet holds size + 1 bytes, later full ones hold size
 * bytes and the last one holds the rest, so together they rebuild the input.
 */
package app.ble.chair

import androidx.lifecycle.MutableLiveData
import app.state.DownloadState

class ChunkBuffer {
    var chunks: MutableList<ByteArray>
        private set
    private var chunkSize = 20
    val state: MutableLiveData<DownloadState> = MutableLiveData<DownloadState>().setInitialValue(DownloadState.STATE_ENDED)


    /**
     * FIFO order; on an empty queue it returns the same fixed four bytes that init queues.
     */
    fun nextChunk(): ByteArray {
        return if (chunks.size > 0) {
            val chunk = chunks[0]
            chunks.removeAt(0)
            chunk
        } else {
            byteArrayOf(-59, -41, 40, 58)
        }
    }

    fun load(byteArray: ByteArray, size: Int) {
        chunkSize = size
        chunks = split(byteArray)
    }

    private fun split(array: ByteArray): MutableList<ByteArray> {
        val separated: MutableList<ByteArray> = mutableListOf()
        var start = 0

        while (start < array.size) {
            if (start + chunkSize < array.size) {
                // With size 20 and 50 bytes the packets are 0..20 (21 bytes), then 21..40, then
                // the tail 41..49; start marks the last byte already taken.
                if (start == 0) separated.add(array.sliceArray(start..(start + chunkSize))) // first packet
                else separated.add(array.sliceArray(start + 1..start + chunkSize)) // other packets
                start += chunkSize
            } else {
                if (start == 0) { separated.add(array); break } // the whole input fits the first packet
                if (start == array.size - 1) break // the previous packet ended on the last byte
                // last packet
                start += 1
                separated.add(array.sliceArray(start..array.size - 1))
                start = array.size
            }
        }
        return separated
    }

    /**
     * Runs after chunkSize is set to 20, so the four bytes fit one packet.
     */
    init {
        chunks = split(byteArrayOf(-59, -41, 40, 58))
    }
}
