package app.ble.chair

import timber.log.Timber

class ChairCommands {
    val pairCommand = appendChecksum(byteArrayOf())
    val connectCommand = appendChecksum(byteArrayOf())
    val pauseCommand = appendChecksum(byteArrayOf())
    private val reservedCommandD = appendChecksum(byteArrayOf())
    private val reservedCommandE = appendChecksum(byteArrayOf())
    private val reservedCommandF = appendChecksum(byteArrayOf())
    private val reservedCommandG = appendChecksum(byteArrayOf())
    private val reservedCommandH = appendChecksum(byteArrayOf())
    private val reservedCommandI = appendChecksum(byteArrayOf())
    val reservedCommandJ = appendChecksum(byteArrayOf())
    val downloadCommand = appendChecksum(byteArrayOf())
    val ackCommand = appendChecksum(byteArrayOf())
    private val statusCommand = appendChecksum(byteArrayOf())
    val endCommand = appendChecksum(byteArrayOf())
    private val reservedCommandO = appendChecksum(byteArrayOf())
    private val reservedCommandP = appendChecksum(byteArrayOf())
    val errorCommand = appendChecksum(byteArrayOf())
    val retryCommand = appendChecksum(byteArrayOf())
    private val reservedCommandS = appendChecksum(byteArrayOf())
    private val reservedCommandT = appendChecksum(byteArrayOf())
    private val reservedCommandU = appendChecksum(byteArrayOf())
    private val reservedCommandV = appendChecksum(byteArrayOf())
    private val reservedCommandW = appendChecksum(byteArrayOf())
    private val reservedCommandX = appendChecksum(byteArrayOf())
    private val reservedCommandY = appendChecksum(byteArrayOf())
    private val reservedCommandZ = appendChecksum(byteArrayOf())
    private val reservedCommandAa = appendChecksum(byteArrayOf())
    private val reservedCommandBb = appendChecksum(byteArrayOf())
    private val reservedCommandCc = appendChecksum(byteArrayOf())
    private val reservedCommandDd = appendChecksum(byteArrayOf())
    private val reservedCommandEe = appendChecksum(byteArrayOf())
    private val reservedCommandFf = appendChecksum(byteArrayOf())
    private val reservedCommandGg = appendChecksum(byteArrayOf())
    private val reservedCommandHh = appendChecksum(byteArrayOf())
    private val reservedCommandIi = appendChecksum(byteArrayOf())
    private val reservedCommandJj = appendChecksum(byteArrayOf())
    private val reservedCommandKk = appendChecksum(byteArrayOf())

    var lastCommand: ByteArray = byteArrayOf()

    private fun appendChecksum(data: ByteArray): ByteArray {
        val checksum = computeChecksum(data)
        return data + checksum
    }

    fun computeChecksum(data: ByteArray): Byte {
        var result = data[0].toInt()
        var x = 0
        val empty = data.indices
        for (i in empty) {
            x = i
            if (i > 0) {
                result = result xor data[i].toInt()
            }
        }
        Timber.d("Checksum $result $x")
        return result.toByte()
    }
}
