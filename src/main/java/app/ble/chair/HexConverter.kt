/*
 * Converts byte arrays to uppercase two-digit hex text, as one space-separated string, a list or a
 * single byte, and parses hex text back into bytes. It also turns hex into an eight-digit binary
 * string. No state is kept between calls.
 */
package app.ble.chair

import java.util.Locale

class HexConverter {

    public fun toHexString(byteArray:ByteArray):String{
        var stringBuilder:StringBuilder = StringBuilder()
        for(byte in byteArray){
            // %02X prints a Byte's two's-complement bits, so -1 gives FF, and the trailing space
            // is stripped by the final trim.
            stringBuilder.append(String.format("%02X", byte)).append(' ' ) 
        }
        return stringBuilder.toString().trim { it <= ' ' }.toUpperCase(Locale.US)
    }

    public fun hexToBinary(hex:String):String{
        var hexInt = Integer.parseInt(hex, 16)
        var binary = Integer.toBinaryString(hexInt)
        // Hex "A" gives "1010", padded to "00001010"; values above FF yield more than eight
        // digits, since padding never truncates.
        var binaryToNumbers = String.format("%8s", binary).replace(' ','0')

        return binaryToNumbers
    }

    public fun toHexList(byteArray:ByteArray):ArrayList<String>{
        var list: ArrayList<String> = ArrayList<String>()
        for(byte in byteArray){
            list.add(String.format("%02X", byte))

        }
        return list
    }

    public fun toHexByte(byte: Byte):String {
        var str:String = ""
        str += String.format("%02X", byte)

        return str.toUpperCase(Locale.US)
    }

    fun hexToBytes(src:String):ByteArray{

        // Spaces are removed, so "0a 1b" becomes "0A1B"; an odd final digit is dropped by the
        // length / 2 sizing.
        var newSrc:String = src.trim { it <= ' ' }.replace(" ", "").toUpperCase(Locale.US)
        var mBytes:ByteArray = ByteArray(newSrc.length / 2)
        var mBuffer_H:String
        var mBuffer_L:String
        for (i in 0 until mBytes.size) {
            mBuffer_H = newSrc.substring(i * 2, i * 2 + 1)
            mBuffer_L = newSrc.substring(i * 2 + 1, i * 2 + 2)
            // Two digits decode to 0..255, and toByte wraps values above 127, so "FF" becomes -1.
            mBytes.set(i, Integer.decode("0x$mBuffer_H$mBuffer_L").toByte())
        }
        return mBytes
    }
}
