package app.chair.viewmodel

import androidx.lifecycle.MutableLiveData
import app.ble.chair.CountdownTimer
import app.ble.chair.setInitialValue
import app.state.PairingState
import app.state.ProgramType
import app.state.SettingStatus
import app.state.ShoulderDetection
import app.resources.program.ProgramStateHolder
import com.polidea.rxandroidble2.RxBleConnection

/**
 * Owns the chair's observable state, except the two countdown holders, which are taken from the
 * given timer.
 */
class ChairDataRepository(programCountdownTimer: CountdownTimer) {

    /**
     * LiveData holders for the chair's state.
     */
    var deviceEvents: MutableLiveData<ProgramStateHolder>
    var countdownLimit: MutableLiveData<Int>

    private var countdownTimer: CountdownTimer?
    var pairingState: MutableLiveData<PairingState?>
    var connectionState: MutableLiveData<RxBleConnection.RxBleConnectionState?>
    var paired: MutableLiveData<Boolean?>
    var pairedSeconds: MutableLiveData<Int> // Time how long paired for
    var macAddress: MutableLiveData<String>
    var pairingActive: MutableLiveData<Boolean?>
    var sensorData: MutableLiveData<ShoulderDetection>
    var chairStatus: MutableLiveData<SettingStatus>
    var progressValue: MutableLiveData<Int>
    var chairMode: MutableLiveData<ProgramType?>
    var guideVisible: MutableLiveData<Boolean?>
    var programRunning: MutableLiveData<Boolean?>
    var countdownSeconds: MutableLiveData<Int?>
    var deviceName: MutableLiveData<String>

    var chairState: ProgramType
    var retryCount = 0
    var pairingInProgress = false
    var busy: MutableLiveData<Boolean?>

    fun incrementPairedSeconds() {
        // Counts only while paired; a holder that has no value yet is left without one.
        if (pairingState.getValue() === PairingState.STATE_PAIRED) {
            pairedSeconds.setValue(pairedSeconds.getValue()?.plus(1))
        }
    }

    fun resetPairedSeconds() {
        pairedSeconds.setValue(0)
    }

    /** The program countdown; its minutes are what the status bar shows. */
    fun getRemainingTime(): CountdownTimer? = countdownTimer

    fun resetCountdown() {
        // Restores the same 15 that init sets as the starting countdown.
        countdownSeconds.setValue(15)
    }

    init {
        deviceEvents = RecordLiveData()
        pairingState = MutableLiveData()
        connectionState = MutableLiveData()
        pairedSeconds = ElapsedCountLiveData()
        macAddress = StatusTextLiveData()
        pairingActive = MutableLiveData()
        sensorData = SensorDataLiveData()
        chairStatus = ChairStatusLiveData()
        progressValue = ProgressLiveData()
        chairMode = MutableLiveData()
        guideVisible = MutableLiveData()
        programRunning = MutableLiveData()
        // countdownSeconds is bound to the timer's minutes holder and countdownLimit to its
        // seconds holder.
        countdownSeconds = programCountdownTimer.minutesLive
        countdownLimit = programCountdownTimer.secondsLive
        deviceName = MessageLiveData()
        countdownTimer = programCountdownTimer
        paired = MutableLiveData()
        chairState = ProgramType.NULL
        busy = MutableLiveData()
        // Defaults are applied only after every holder exists; holders not listed below start with
        // no value.
        pairingState.setInitialValue(PairingState.STATE_UNPAIRED)
        connectionState.setInitialValue(RxBleConnection.RxBleConnectionState.DISCONNECTED)
        pairingActive.setInitialValue(false)
        chairMode.setInitialValue(ProgramType.STOPPED)
        guideVisible.setInitialValue(false)
        programRunning.setInitialValue(false)
        countdownSeconds.setInitialValue(15)
        paired.setInitialValue(false)
        busy.setInitialValue(false)
    }
}
