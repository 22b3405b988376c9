/*
 * Watches the connection state of the BLE device whose MAC address is kept in shared preferences,
 * and copies each state into its own LiveData and into the repository's connectionState. connect
 * subscribes through RxAndroidBle and moves events to the main thread. onConnectionStateChanged
 * then sends each state to one of the ChairListener callbacks. A disconnect also disposes the
 * subscription and sets the repository's pairing state to unpaired, so connect must run again to
 * keep observing.
 */
package app.chair.viewmodel

import android.content.SharedPreferences
import androidx.lifecycle.MutableLiveData
import app.ble.chair.ChairListener
import app.ble.chair.setInitialValue
import app.state.PairingState
import com.polidea.rxandroidble2.RxBleClient
import com.polidea.rxandroidble2.RxBleConnection.RxBleConnectionState
import com.polidea.rxandroidble2.RxBleDevice
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import timber.log.Timber

/**
 * Observes the connection state of the stored BLE device and forwards it to the chair repository.
 */
class ChairConnectionManager(private var rxBleClient: RxBleClient, private var sharedPreferences: SharedPreferences, private var chairDataRepository: ChairDataRepository) : ChairListener {

    /**
     * Latest state as seen here, written on the main thread by the callbacks below; init starts it
     * at DISCONNECTED.
     */
    var connectionState: MutableLiveData<RxBleConnectionState?>
    /**
     * Assigned only inside connect, so disposeSubscription expects connect to have stored a
     * subscription first.
     */
    private lateinit var disposable: Disposable

    /**
     * Returns null when the stored address is missing or empty, and otherwise the client's device
     * object for that address.
     */
    fun getBleDevice(): RxBleDevice? {
        val storedMac = sharedPreferences.getString("deviceMacAddr", "")

        return if (storedMac?.length == 0) {
            null
        } else {
            rxBleClient.getBleDevice(storedMac!!)
        }
    }

    fun connect() {
        val storedMac = sharedPreferences.getString("deviceMacAddr", "")
        // With no stored address nothing is subscribed, and connectionState keeps whatever value
        // it already has.
        if (storedMac?.length != 0) {
            disposable = rxBleClient.getBleDevice(storedMac!!).observeConnectionStateChanges()
                // RxAndroidBle reports states on its own threads; the LiveData below take them on main.
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { connectionState -> onConnectionStateChanged(connectionState) },
                    { throwable -> logConnectionError(throwable) }
                )
        }
    }

    private fun onConnectionStateChanged(state: RxBleConnectionState?) {
        Timber.d("GattLog ConnectionState $state")
        // Each state maps to exactly one callback; a null state is only logged and changes no
        // LiveData.
        when (state) {
            RxBleConnectionState.DISCONNECTING -> onDisconnectingFromGatt()
            RxBleConnectionState.DISCONNECTED -> onDisConnectedFromGatt()
            RxBleConnectionState.CONNECTED -> onConnectedToGatt()
            RxBleConnectionState.CONNECTING -> onConnectingToGatt()
            null -> Timber.d("RxBleConnectionState null")
        }
    }

    /**
     * Errors are only logged; once onError fires the RxJava stream has ended, so no more states
     * arrive until connect runs again.
     */
    private fun logConnectionError(throwable: Throwable) {
        Timber.d("GattLog ConnectionState $throwable")
    }

    private fun disposeSubscription() {
        disposable.dispose()
    }

    override fun onConnectedToGatt() {
        connectionState.value = RxBleConnectionState.CONNECTED
        chairDataRepository.connectionState.setValue(RxBleConnectionState.CONNECTED)
        Timber.d("GattLog connectedToGatt")
    }

    override fun onConnectingToGatt() {
        connectionState.setValue(RxBleConnectionState.CONNECTING)
        chairDataRepository.connectionState.setValue(RxBleConnectionState.CONNECTING)
        Timber.d("GattLog connectingToGatt")
    }

    override fun onDisConnectedFromGatt() {
        // Disposing here stops observation at the first disconnect, so any later reconnection goes
        // unseen until connect is called again.
        disposeSubscription()
        connectionState.setValue(RxBleConnectionState.DISCONNECTED)

        chairDataRepository.connectionState.setValue(RxBleConnectionState.DISCONNECTED)
        chairDataRepository.pairingState.setValue(PairingState.STATE_UNPAIRED)
        Timber.d("GattLog disconnectedFromGatt")
    }

    override fun onDisconnectingFromGatt() {
        connectionState.setValue(RxBleConnectionState.DISCONNECTING)
        chairDataRepository.connectionState.setValue(RxBleConnectionState.DISCONNECTING)
        Timber.d("GattLog disconnectingFromGatt")
    }

    init {
        connectionState = MutableLiveData()
        connectionState.setInitialValue(RxBleConnectionState.DISCONNECTED)
    }
}
