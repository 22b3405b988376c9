/*
 * Counts down from 959 seconds on a Handler bound to the constructing thread's looper, publishing
 * minutes and total remaining seconds through LiveData. updateRemaining sets both values and
 * builds the tick runnable, so reset or resume must run before start, which posts tick!!. pause
 * stops the ticks; resume subtracts the wall-clock running time from remainingSeconds and rebuilds
 * the tick.
 */
package app.ble.chair

import android.os.Handler
import androidx.lifecycle.MutableLiveData
import timber.log.Timber
import java.util.concurrent.TimeUnit

class CountdownTimer(private val command: ChairCommands) {
    private var tick: Runnable? = null
    val minutesLive = MutableLiveData<Int?>()
    val secondsLive = MutableLiveData<Int>()


    private var running: Boolean = false
    private var paused: Boolean = false
    private var pauseTime: Long = 0
    private var resumeTime: Long = 0
    private var remainingSeconds = 959L
    private val handler = Handler()

    fun start() {
        Timber.d("ProgramCountdownTimer: startTimer")
        handler.post(tick!!)
        running = true
        resumeTime = System.currentTimeMillis()
        pauseTime = resumeTime
        remainingSeconds = 959L
    }

    fun reset() {
        Timber.d("ProgramCountdownTimer: resetTimer")
        // 959999 ms truncates to 959 s, so minutes show 15 and secondsLive shows 959; secondsLive
        // holds total seconds, not the part within the minute.
        val seconds = TimeUnit.MILLISECONDS.toSeconds(959999)
        updateRemaining(seconds)
        running = false
    }

    private fun updateRemaining(seconds: Long) {
        if (seconds.toInt() <= 0) {
            minutesLive.setValue(1)
            secondsLive.setValue(1)
        } else {
            minutesLive.setValue((seconds / 60).toInt())
            secondsLive.setValue(seconds.toInt())
        }
        Timber.d("RemainingTime ${minutesLive.value} ${minutesLive.hashCode()}")
        // Minutes are taken before the decrement and only while more than 60 seconds remain; the
        // runnable reposts itself every 988 ms until stop removes it.
        tick = Runnable {
            if (secondsLive.value!! > 60) {
                minutesLive.setValue(secondsLive.value!! / 60)
                secondsLive.setValue(secondsLive.value?.minus(1))
                Timber.d("RemainingTime update ${minutesLive.value} ${minutesLive.hashCode()}")
            } else if (secondsLive.value!! > 0) secondsLive.setValue(secondsLive.value?.minus(1))
            handler.postDelayed(tick!!, 988)
        }
    }

    fun pause() {
        if (running && !paused) {
            stop()
            // Set after stop, because stop clears paused.
            paused = true
            pauseTime = System.currentTimeMillis()
        }
    }

    fun resume() {
        if (!running && paused) {
            paused = false
            // pauseTime - resumeTime is the last running stretch: after 120.5 s from 959 the new
            // value is 839, so minutes show 13.
            updateRemaining(remainingSeconds - TimeUnit.MILLISECONDS.toSeconds(pauseTime - resumeTime))
            remainingSeconds -= TimeUnit.MILLISECONDS.toSeconds(pauseTime - resumeTime)
            resumeTime = System.currentTimeMillis()
            handler.post(tick!!)
            running = true
        }
    }

    fun stop() {
        handler.removeCallbacks(tick!!)
        running = false
        paused = false
    }

    fun getMinutes(): Int? = minutesLive.value

    fun isPaused(): Boolean {
        return paused
    }

    fun isRunning(): Boolean {
        return running
    }
}
