package app.ble.chair

import android.os.Handler
import androidx.lifecycle.s
import k.a.b_2
import java.util.concurrent.TimeUnit

/**
 * reset() or resume() must run before start() or stop(), because tick stays null until
 * updateRemaining builds it.
 */
class CountdownTimer(private val command: ChairCommands) {
    private var tick: Runnable? = null
    val minutesLive = s<Int>()
    val secondsLive = s<Int>()


    private var running: Boolean = false
    private var paused: Boolean = false
    private var pauseTime: Long = 0
    private var resumeTime: Long = 0
    private var remainingSeconds = 959L
    /**
     * Handler() binds to the creating thread's Looper, so tick runs on that thread.
     */
    private val handler = Handler()

    fun start() {
        b_2.a("ProgramCountdownTimer: startTimer")
        handler.post(tick!!)
        running = true
        resumeTime = System.currentTimeMillis()
        pauseTime = resumeTime
        remainingSeconds = 959L
    }

    fun reset() {
        b_2.a("ProgramCountdownTimer: resetTimer")
        // 959999 ms truncates to 959 s, matching remainingSeconds.
        val seconds = TimeUnit.MILLISECONDS.toSeconds(959999)
        updateRemaining(seconds)
        running = false
    }

    /**
     * secondsLive holds the total seconds, not the remainder: 959 gives minutes 15 and seconds
     * 959. Zero or less sets both to 1.
     */
    private fun updateRemaining(seconds: Long) {
        if (seconds.toInt() <= 0) {
            minutesLive.a(1)
            secondsLive.a(1)
        } else {
            minutesLive.a((seconds / 60).toInt())
            secondsLive.a(seconds.toInt())
        }
        b_2.a("RemainingTime ${minutesLive.a()} ${minutesLive.hashCode()}")
        // Decrements once per 988 ms and reposts itself until stop(). Minutes is recomputed only
        // while seconds exceed 60, so it stays at 1 through the last minute.
        tick = Runnable {
            if (secondsLive.a()!! > 60) {
                minutesLive.a(secondsLive.a()!! / 60)
                secondsLive.a(secondsLive.a()?.minus(1))
                b_2.a("RemainingTime update ${minutesLive.a()} ${minutesLive.hashCode()}")
            } else if (secondsLive.a()!! > 0) secondsLive.a(secondsLive.a()?.minus(1))
            handler.postDelayed(tick!!, 988)
        }
    }

    fun pause() {
        if (running && !paused) {
            stop()
            // Must come after stop(), because stop() clears paused.
            paused = true
            pauseTime = System.currentTimeMillis()
        }
    }

    fun resume() {
        if (!running && paused) {
            paused = false
            // Subtracts the whole seconds run between the last start or resume and the pause. A
            // 30.5 s run takes 959 down to 929.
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

    fun isPaused(): Boolean {
        return paused
    }

    fun isRunning(): Boolean {
        return running
    }
}
