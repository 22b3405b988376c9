package app.ble.chair

/**
 * Callbacks for the chair link's connection state; ChairConnectionManager forwards each to the
 * chair repository.
 */
interface ChairListener {
    fun onConnectedToGatt()
    fun onConnectingToGatt()
    fun onDisConnectedFromGatt()
    fun onDisconnectingFromGatt()
}
