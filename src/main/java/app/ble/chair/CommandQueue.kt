/*
 * Keeps outgoing command frames in first-in, first-out order, and a frame whose first two bytes
 * match one already queued replaces that entry.
 */
package app.ble.chair

import timber.log.Timber
import java.util.Locale

class CommandQueue {

    private val commandQueue = mutableListOf<ByteArray>()
    private var ready = false

    // Add a command to the queue. Return false if it was a duplicate.
    fun addCommand(cmd: ByteArray): Boolean {
        Timber.d("addCmd: ${toHexString(cmd)}")
        // The earlier match is removed, so the new copy goes to the tail rather than keeping the
        // old position.
        val removed = removeDuplicate(cmd)
        commandQueue.add(cmd)
        return !removed
    }

    fun pollCommand(): ByteArray {
        return if (commandQueue.isNotEmpty()) {
            val cmd = commandQueue[0]
            commandQueue.removeAt(0)
            cmd
        } else {
            // An empty array stands for an empty queue.
            byteArrayOf()
        }
    }

    fun getQueueSize(): Int = commandQueue.size

    fun removeDuplicate(cmd: ByteArray): Boolean {
        var removed = false
        for (i in commandQueue.indices) {
            // check first 2 bytes
            if (commandQueue[i][0] == cmd[0] && commandQueue[i][1] == cmd[1]) {
                commandQueue.removeAt(i)
                removed = true
                Timber.d("Removed duplicate command")
                break
            }
        }
        return removed
    }

    fun isReady(): Boolean = ready

    fun toHexString(input: ByteArray): String {
        return input.joinToString(" ") { "%02X".format(it) }.trim { it <= ' ' }.uppercase(Locale.US)
    }
}
