/*
 * Holds the chair's decoded status as plain mutable properties, one per status bit or field, with
 * two getters that publish the shoulder setting state and the progress value. Nothing here parses
 * bytes or guards access: whoever decodes a packet writes the properties, and readers see the last
 * values written. Enum properties stay null until first set, booleans start false and the progress
 * value starts at 0.
 */
package app.resources.program

import app.state.BodyPosition
import app.state.ComfortArrival
import app.state.Direction
import app.state.DownloadState
import app.state.OnOffState
import app.state.PauseState
import app.state.ProgramType
import app.state.ReachState
import app.state.RunState
import app.state.SearchStatus
import app.state.SettingStatus
import app.state.ShoulderDetection
import app.state.UprightState
import app.state.ZeroGravityState

/**
 * The chair's last decoded state. Each field is named after the status byte and bit it comes from
 * (onOff12 is byte 1, bit 2 from the top); ChairStatusHandler keeps one instance across packets.
 */
class ProgramStateHolder {
    /**
     * Unlike the other enums, these two start at STOPPED and INIT, so a reader gets a defined
     * program type and pause state before any packet has set them.
     */
    var programType: ProgramType = ProgramType.STOPPED
    var pauseState: PauseState = PauseState.INIT
    var uprightState: UprightState? = null

    var runState10: RunState? = null
    var boolean11 = false
    var onOff12: OnOffState? = null
    var onOff13: OnOffState? = null
    var onOff14: OnOffState? = null
    var onOff15: OnOffState? = null
    var onOff16: OnOffState? = null
    var onOff17: OnOffState? = null

    /**
     * No property exists for bit 22, nor for 51, 81, 91 and 92 below, so those bits have nowhere
     * to be kept here.
     */
    var onOff20: OnOffState? = null
    var bodyPosition21: BodyPosition? = null
    var comfortArrival23: ComfortArrival? = null
    var zeroGravityState24: ZeroGravityState? = null
    var onOff25: OnOffState? = null
    var onOff26: OnOffState? = null
    var onOff27: OnOffState? = null

    var boolean30 = false
    var onOff31: OnOffState? = null
    var onOff32: OnOffState? = null

    /** Seated (byte 4, bit 7). */
    var boolean40 = false
    /** Back recognised (byte 4, bit 6). */
    var boolean41 = false
    var runState42: RunState? = null
    var downloadState43: DownloadState? = null
    var shoulderDetection44: ShoulderDetection? = null
    var downloadState45: DownloadState? = null
    var settingStatus46: SettingStatus? = null
    var searchStatus47: SearchStatus? = null

    var boolean50 = false
    var boolean52 = false
    var boolean53 = false
    var direction54: Direction? = null

    var reachState60: ReachState? = null
    var reachState61: ReachState? = null
    var reachState62: ReachState? = null
    var reachState63: ReachState? = null
    /**
     * Starts at 0, so getProgressPercent reports 0 until a value has been written.
     */
    var percent64 = 0

    var reachState70: ReachState? = null
    var reachState71: ReachState? = null
    var onOff72: OnOffState? = null
    var onOff73: OnOffState? = null
    var onOff74: OnOffState? = null
    var onOff75: OnOffState? = null
    var boolean76 = false
    var onOff77: OnOffState? = null

    var onOff80: OnOffState? = null
    var boolean82 = false
    var onOff83: OnOffState? = null
    var reachState84: ReachState? = null
    var reachState85: ReachState? = null

    var boolean90 = false
    var onOff93: OnOffState? = null
    var reachState94: ReachState? = null
    var reachState95: ReachState? = null
    var reachState96: ReachState? = null
    var reachState97: ReachState? = null

    /** The shoulder setting state of byte 4, published as the chair status. */
    fun getChairStatusValue(): SettingStatus? = settingStatus46

    /** The 4-bit value of byte 6. */
    fun getProgressPercent(): Int = percent64
}
