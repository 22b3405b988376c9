/*
 * Pairs a status type with its value, and equality and hash codes both depend on the two fields
 * together.
 */
package app.ble.chair

class ChairStatus(
    private val type: Any,
    private val value: Any
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as ChairStatus
        if (type != other.type) return false
        if (value != other.value) return false
        return true
    }

    override fun hashCode(): Int {
        return type.hashCode() * 31 + value.hashCode()
    }
}
