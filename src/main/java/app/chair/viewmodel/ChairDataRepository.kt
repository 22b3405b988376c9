/*
 * Holds the chair's observable state in LiveData fields, plus a few plain fields, and the
 * connection manager writes into it. The init block creates each holder and binds countdownMinutes
 * and countdownSeconds to the holders owned by the given CountdownTimer. It then seeds starting
 * values: unpaired, disconnected, stopped mode, 15 minutes and false flags. Because the minutes
 * field is the timer's own holder, resetCountdown changes what the timer itself exposes.
 */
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

class ChairDataRepository(programCountdownTimer: CountdownTimer) {

    /**
     * LiveData holders for the chair's state.
     */
    var deviceEvents: MutableLiveData<ProgramStateHolder>
    /**
     * Same object as the timer's secondsLive, assigned in init rather than created here.
     */
    var countdownSeconds: MutableLiveData<Int>

    private var countdownTimer: CountdownTimer?
    var pairingState: MutableLiveData<PairingState?>
    var connectionState: MutableLiveData<RxBleConnection.RxBleConnectionState?>
    var paired: MutableLiveData<Boolean?>
    var pairedSeconds: MutableLiveData<Int> // Time how long paired for
    var programKind: MutableLiveData<String>
    var backRecognized: MutableLiveData<Boolean?>
    var sensorData: MutableLiveData<ShoulderDetection>
    var chairStatus: MutableLiveData<SettingStatus>
    var progressValue: MutableLiveData<Int>
    var chairMode: MutableLiveData<ProgramType?>
    var duringStorage: MutableLiveData<Boolean?>
    var programRunning: MutableLiveData<Boolean?>
    var countdownMinutes: MutableLiveData<Int?>
    var programUiLoadStatus: MutableLiveData<String>

    var lastProgram: ProgramType
    var programElapsedSeconds = 0
    var pairingInProgress = false
    var busy: MutableLiveData<Boolean?>

    /**
     * Adds one only while the pairing state is STATE_PAIRED, so 41 becomes 42; in any other state
     * the count stays as it is. LiveData setValue requires the main thread.
     */
    fun incrementPairedSeconds() {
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
        // Writes 15 straight into the timer's minutes holder, the same value init seeds.
        countdownMinutes.setValue(15)
    }

    init {
        deviceEvents = RecordLiveData()
        pairingState = MutableLiveData()
        connectionState = MutableLiveData()
        // pairedSeconds gets no starting value here and holds none until resetPairedSeconds runs.
        pairedSeconds = ElapsedCountLiveData()
        programKind = StatusTextLiveData()
        backRecognized = MutableLiveData()
        sensorData = SensorDataLiveData()
        chairStatus = ChairStatusLiveData()
        progressValue = ProgressLiveData()
        chairMode = MutableLiveData()
        duringStorage = MutableLiveData()
        programRunning = MutableLiveData()
        // countdownMinutes is bound to the timer's minutes holder and countdownSeconds to its
        // seconds holder.
        countdownMinutes = programCountdownTimer.minutesLive
        countdownSeconds = programCountdownTimer.secondsLive
        programUiLoadStatus = MessageLiveData()
        countdownTimer = programCountdownTimer
        paired = MutableLiveData()
        lastProgram = ProgramType.NULL
        busy = MutableLiveData()
        // Holders not seeded below, such as deviceEvents, sensorData, progressValue and
        // programKind, start with no value.
        pairingState.setInitialValue(PairingState.STATE_UNPAIRED)
        connectionState.setInitialValue(RxBleConnection.RxBleConnectionState.DISCONNECTED)
        backRecognized.setInitialValue(false)
        chairMode.setInitialValue(ProgramType.STOPPED)
        duringStorage.setInitialValue(false)
        programRunning.setInitialValue(false)
        countdownMinutes.setInitialValue(15)
        paired.setInitialValue(false)
        busy.setInitialValue(false)
    }
}
