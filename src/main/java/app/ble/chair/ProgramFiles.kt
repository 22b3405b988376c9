/*
 * Reads a program's bitmap or data file, from the directory held by the application object or from
 * the pgm asset folder, and frames it for sending. The frame is a header (a leading byte, a type
 * byte, the program number and a little-endian total length), then the payload, then an XOR
 * checksum over everything before it. The storage loaders find their file by scanning the
 * directory and get an empty path when nothing matches, in which case FileInputStream throws
 * FileNotFoundException.
 */
package app.ble.chair

import com.facebook.FacebookSdk
import com.quaritec.udivinev.raynet.globalPool
import timber.log.Timber
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import kotlin.experimental.xor

class ProgramFiles {
    /**
     * Returns the first directory entry, in list order, whose name contains program_<n>ui.bmp, or
     * an empty string.
     */
    private fun findBmpPath(program: Int): String {
        val directory = File((FacebookSdk.getApplicationContext() as globalPool).programDirectory)
        if (directory.list() != null) {
            try {
                directory.list().forEach {
                    Timber.d("FileSize bmp ${(FacebookSdk.getApplicationContext() as globalPool).programDirectory}" + it)
                    if (it.contains("program_${program}ui.bmp")) {
                        // The entry name is appended straight onto programDirectory, so programDirectory
                        // needs its trailing separator for the result to point inside the
                        // directory.
                        return (FacebookSdk.getApplicationContext() as globalPool).programDirectory + it
                    }

                }
            } catch (e: IOException) {
                Timber.d("FileNotFound $e")
                e.printStackTrace()
            }
        }
        Timber.d("FileNotFound returned empty bmp")
        return ""
    }

    /**
     * Same scan as findBmpPath for program_<n>.dat; the contains test also accepts names with
     * extra text before the pattern.
     */
    private fun findDatPath(program: Int): String {
        val directory = File((FacebookSdk.getApplicationContext() as globalPool).programDirectory)
        if (directory.list() != null) {
            try {
                directory.list().forEach {
                    Timber.d("FileSize dat ${(FacebookSdk.getApplicationContext() as globalPool).programDirectory}" + it)
                    if (it.contains("program_$program.dat")) {
                        return (FacebookSdk.getApplicationContext() as globalPool).programDirectory + it
                    }

                }
            } catch (e: IOException) {
                Timber.d("FileNotFound $e")
                e.printStackTrace()
            }
        }
        Timber.d("FileNotFound returned empty dat")
        Timber.d("global path: ${(FacebookSdk.getApplicationContext() as globalPool).programDirectory}")

        return ""
    }

    fun loadBmpFromStorage(program: Int): ByteArray {
        val stream = FileInputStream(findBmpPath(program))
        Timber.d("FileSize :  ${stream.available()}")
        val byteArray = stream.use { it.readBytes() }
        // Bmp frame: 7 header bytes + payload + 1 checksum byte = size + 8, sent as 4
        // little-endian bytes; program.toByte keeps only the low 8 bits of the program number.
        val byteArrayWithHeader = byteArrayOf(
            -63,
            0x0b,
            program.toByte(),
            (byteArray.size + 8).toByte(),
            ((byteArray.size + 8) shr 8).toByte(),
            ((byteArray.size + 8) shr 16).toByte(),
            ((byteArray.size + 8) shr 24).toByte()
        )
        Timber.d("ByteArraySize : ${byteArray.size}")
        var byteArrayOut = byteArrayWithHeader + byteArray
        // Computed over header and payload, before the checksum byte itself is appended.
        val checksumByte = checksum(byteArrayOut)
        byteArrayOut += checksumByte
        return byteArrayOut

    }

    fun loadDatFromStorage(program: Int): ByteArray {
        val stream = FileInputStream(findDatPath(program))
        Timber.d("FileSize :  ${stream.available()}")
        val byteArray = stream.use { it.readBytes() }
        // Dat frame: 5 header bytes + payload + checksum = size + 6, sent in 2 little-endian
        // bytes, so the total wraps modulo 65536; a 300-byte payload gives 306 = 0x0132, sent as
        // 0x32 then 0x01.
        val byteArrayWithHeader = byteArrayOf(
            -60,
            0x0a,
            program.toByte(),
            (byteArray.size + 6).toByte(),
            ((byteArray.size + 6) shr 8).toByte()
        )
        Timber.d("ByteArraySize : ${byteArray.size}")
        var byteArrayOut = byteArrayWithHeader + byteArray
        val checksumByte = checksum(byteArrayOut)
        byteArrayOut += checksumByte
        return byteArrayOut

    }

    fun loadBmpFromAssets(program: Int): ByteArray {

        // AssetManager.open throws IOException when the asset is missing; the frame matches
        // loadBmpFromStorage.
        val stream = (FacebookSdk.getApplicationContext()).assets.open("pgm/program_${program}ui.bmp")
        Timber.d("FileSize :  ${stream.available()}")
        val byteArray = stream.use { it.readBytes() }
        val byteArrayWithHeader = byteArrayOf(
            -63,
            0x0b,
            program.toByte(),
            (byteArray.size + 8).toByte(),
            ((byteArray.size + 8) shr 8).toByte(),
            ((byteArray.size + 8) shr 16).toByte(),
            ((byteArray.size + 8) shr 24).toByte()
        )
        Timber.d("ByteArraySize : ${byteArray.size}")
        var byteArrayOut = byteArrayWithHeader + byteArray
        val checksumByte = checksum(byteArrayOut)
        byteArrayOut += checksumByte
        return byteArrayOut

    }

    fun loadDatFromAssets(program: Int): ByteArray {
        // Same frame as loadDatFromStorage, read from assets.
        val stream = (FacebookSdk.getApplicationContext()).assets.open("pgm/program_$program.dat")
        Timber.d("FileSize :  ${stream.available()}")
        val byteArray = stream.use { it.readBytes() }
        val byteArrayWithHeader = byteArrayOf(
            -60,
            0x0a,
            program.toByte(),
            (byteArray.size + 6).toByte(),
            ((byteArray.size + 6) shr 8).toByte()
        )
        Timber.d("ByteArraySize : ${byteArray.size}")
        var byteArrayOut = byteArrayWithHeader + byteArray
        val checksumByte = checksum(byteArrayOut)
        byteArrayOut += checksumByte
        return byteArrayOut

    }


    /**
     * XOR of every byte, seeded with byte 0 and folding in indices 1 to the end; an empty array
     * throws on byteArray[0], and lastIndex only feeds the log.
     */
    fun checksum(byteArray: ByteArray): Byte {
        var check: Byte = byteArray[0]
        var lastIndex = 0
        for (index in 0..byteArray.size - 1) {
            if (index > 0) {
                check = check xor byteArray[index]
                lastIndex = index
            }
        }
        Timber.d("Checksum $check $lastIndex")
        return check
    }

}
