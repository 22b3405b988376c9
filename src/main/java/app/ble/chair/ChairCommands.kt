package app.ble.chair

import timber.log.Timber

/**
 * The chair's command frames: two payload bytes and an XOR checksum. The chair's real bytes are not
 * in this code; each command has a distinct placeholder payload (A0 and its position), which the
 * chair stand-in answers by these same constants.
 * Two placeholders are shared because the replies are routed by them: the reply to the command
 * DelayedResponseTask sends after the last bitmap chunk counts only in ChairResponseHandler's pause
 * branch (the one that ends the bitmap), and the running program (1 byte) only after the ack
 * command, which no code sends apart from the idle poll's connect command.
 */
class ChairCommands {
    val pairCommand = appendChecksum(byteArrayOf(0xA0.toByte(), 0x01))
    val connectCommand = appendChecksum(byteArrayOf(0xA0.toByte(), 0x02))
    val pauseCommand = appendChecksum(byteArrayOf(0xA0.toByte(), 0x03))
    private val reservedCommandD = appendChecksum(byteArrayOf(0xA0.toByte(), 0x04))
    private val reservedCommandE = appendChecksum(byteArrayOf(0xA0.toByte(), 0x05))
    private val reservedCommandF = appendChecksum(byteArrayOf(0xA0.toByte(), 0x06))
    private val reservedCommandG = appendChecksum(byteArrayOf(0xA0.toByte(), 0x07))
    private val reservedCommandH = appendChecksum(byteArrayOf(0xA0.toByte(), 0x08))
    private val reservedCommandI = appendChecksum(byteArrayOf(0xA0.toByte(), 0x09))
    val reservedCommandJ = appendChecksum(byteArrayOf(0xA0.toByte(), 0x0A))
    val downloadCommand = pauseCommand
    val ackCommand = connectCommand
    private val statusCommand = appendChecksum(byteArrayOf(0xA0.toByte(), 0x0D))
    val endCommand = appendChecksum(byteArrayOf(0xA0.toByte(), 0x0E))
    private val reservedCommandO = appendChecksum(byteArrayOf(0xA0.toByte(), 0x0F))
    private val reservedCommandP = appendChecksum(byteArrayOf(0xA0.toByte(), 0x10))
    val errorCommand = appendChecksum(byteArrayOf(0xA0.toByte(), 0x11))
    val retryCommand = appendChecksum(byteArrayOf(0xA0.toByte(), 0x12))
    private val reservedCommandS = appendChecksum(byteArrayOf(0xA0.toByte(), 0x13))
    private val reservedCommandT = appendChecksum(byteArrayOf(0xA0.toByte(), 0x14))
    private val reservedCommandU = appendChecksum(byteArrayOf(0xA0.toByte(), 0x15))
    private val reservedCommandV = appendChecksum(byteArrayOf(0xA0.toByte(), 0x16))
    private val reservedCommandW = appendChecksum(byteArrayOf(0xA0.toByte(), 0x17))
    private val reservedCommandX = appendChecksum(byteArrayOf(0xA0.toByte(), 0x18))
    private val reservedCommandY = appendChecksum(byteArrayOf(0xA0.toByte(), 0x19))
    private val reservedCommandZ = appendChecksum(byteArrayOf(0xA0.toByte(), 0x1A))
    private val reservedCommandAa = appendChecksum(byteArrayOf(0xA0.toByte(), 0x1B))
    private val reservedCommandBb = appendChecksum(byteArrayOf(0xA0.toByte(), 0x1C))
    private val reservedCommandCc = appendChecksum(byteArrayOf(0xA0.toByte(), 0x1D))
    private val reservedCommandDd = appendChecksum(byteArrayOf(0xA0.toByte(), 0x1E))
    private val reservedCommandEe = appendChecksum(byteArrayOf(0xA0.toByte(), 0x1F))
    private val reservedCommandFf = appendChecksum(byteArrayOf(0xA0.toByte(), 0x20))
    private val reservedCommandGg = appendChecksum(byteArrayOf(0xA0.toByte(), 0x21))
    private val reservedCommandHh = appendChecksum(byteArrayOf(0xA0.toByte(), 0x22))
    private val reservedCommandIi = appendChecksum(byteArrayOf(0xA0.toByte(), 0x23))
    private val reservedCommandJj = appendChecksum(byteArrayOf(0xA0.toByte(), 0x24))
    private val reservedCommandKk = appendChecksum(byteArrayOf(0xA0.toByte(), 0x25))

    var lastCommand: ByteArray = byteArrayOf()

    private fun appendChecksum(data: ByteArray): ByteArray {
        val checksum = computeChecksum(data)
        return data + checksum
    }

    fun computeChecksum(data: ByteArray): Byte {
        var result = data[0].toInt()
        var lastIndex = 0
        for (i in data.indices) {
            lastIndex = i
            if (i > 0) {
                result = result xor data[i].toInt()
            }
        }
        Timber.d("Checksum $result $lastIndex")
        return result.toByte()
    }
}
