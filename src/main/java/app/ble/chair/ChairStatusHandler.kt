/*
 * Decodes status packets from a chair connection into one shared ProgramStateHolder, pushes the
 * results into ChairDataRepository and drives a program countdown timer. onDataReceived chooses
 * the decoding by packet length. One byte names the running program through programMap. Four bytes
 * become one joined bit string for the UI. Twelve bytes whose first byte is C6 are decoded bit by
 * bit through codeMap. The packet kinds depend on each other: the timer only starts on a program
 * packet after a status packet has reported shoulder detection and a finished search. Every call
 * ends by publishing the same holder object.
 */
package app.ble.chair

import app.chair.viewmodel.ChairDataRepository
import app.resources.program.ProgramStateHolder
import app.state.BooleanFlag
import app.state.RunState as ChairPositionMovingState
import app.state.ComfortArrival as ComfortPositionStatus
import app.state.Direction as Directions
import app.state.DownloadState
import app.state.LevelSetting
import app.state.ReachState as Limit
import app.state.OnOffState as OnOffStatus
import app.state.ProgramType as ProgramName
import app.state.PauseState as ProgramState
import app.state.BodyPosition as RollerPositionStatus
import app.state.ShoulderDetection as ShoulderDetectionStatus
import app.state.ShoulderPosition
import app.state.SearchStatus as ShoulderSearchingStatus
import app.state.SettingStatus as ShoulderSettingStatus
import app.state.UprightState
import app.state.ZeroGravityState as ZeroGravityPositionStatus
import timber.log.Timber

/**
 * Keeps all decoding state between packets: programState, the two lookup tables, the last program
 * seen and the seconds baseline. Each onDataReceived call reads and updates these fields, which
 * are plain mutable state with no locking in this class.
 */
class ChairStatusHandler(
    private val chairDataRepository: ChairDataRepository,
    private val hexConverter: HexConverter,
    private val programCountdownTimer: CountdownTimer,
) {

    /**
     * One holder is reused for the life of this object, and each packet kind overwrites only its
     * own fields. The published object therefore mixes the latest values from every packet kind,
     * for example programType from a one-byte packet next to searchStatus47 from a twelve-byte
     * one.
     */
    private val programState = ProgramStateHolder()

    /**
     * Maps a key of a type group and a bit string to its decoded value. The values are typed Any,
     * so each read casts to the type it expects. A key with no entry returns null, and the cast to
     * a non-null type then throws. Lookups depend on ChairStatus keys built from the same pair
     * comparing equal.
     */
    private val codeMap = HashMap<ChairStatus, Any>()
    /**
     * Maps the eight-character binary string of the single program byte to a ProgramName, for
     * example "00000100" to NECK_AND_SHOULDER_PROGRAM.
     */
    private val programMap = HashMap<String, ProgramName>()

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so this runs before
     * lastProgram and remainingSeconds below are initialized. buildLookupTables touches neither of
     * them, so this order is harmless only as long as that stays true.
     */
    init {
        buildLookupTables()
    }

    /**
     * Program type from the previous one-byte packet. It is compared with the new type to detect a
     * switch or a stop, and it is set back to STOPPED whenever a stop packet arrives.
     */
    private var lastProgram = ProgramName.STOPPED
    /**
     * Timer reading used as the start point for the next elapsed-time measurement. It is set to
     * 959 when the timer is started or a stop arrives, and to the current timer reading on a
     * direct switch between programs.
     */
    private var remainingSeconds = 959

    /**
     * Handles one received packet. Only byteArray.size selects the branch: sizes 1, 4 and 12 are
     * decoded. Any other length skips decoding but still republishes programState at the end.
     * hexList is built for every packet, but only the one-byte and twelve-byte branches read it.
     */
    fun onDataReceived(byteArray: ByteArray) {
        val hexList = hexConverter.toHexList(byteArray)

        // A one-byte packet carries only the running-program code, and hexList[0] holds its hex
        // text.
        if (byteArray.size == 1) {
            // 1. What program is running?
            val msg = hexConverter.hexToBinary(hexList[0])
            Timber.d("Current Running Program $msg")

            // If msg has no entry in programMap, the lookup yields null and the cast to
            // ProgramName throws. Nothing in this method catches that, so chairMode and every
            // later step are skipped for that packet.
            programState.programType = programMap[msg] as ProgramName
            // The new type is published before any timer handling, so observers see the new mode
            // even when the timer bookkeeping below fails.
            chairDataRepository.chairMode.setValue(programState.programType)

            Timber.d("===>>> ${programState.programType}")

            //program start time check
            if (programState.programType != ProgramName.STOPPED) {
                Timber.d("===>>>>> ${programState.programType}")

                // Only a switch from one running program straight to another comes here; a stop is
                // handled in the else branch below. programElapsedSeconds must be computed before
                // remainingSeconds takes the new timer reading. With remainingSeconds 959 and a
                // reading of 900, programElapsedSeconds is 59, and the next switch measures from 900.
                if (programState.programType != lastProgram && lastProgram != ProgramName.STOPPED) {

                    try {
                        // !! turns a missing timer value into NullPointerException. The
                        // catch below only logs it, and the repository writes after the failing
                        // line in this block are skipped.
                        val lastProgramTimeSeconds =
                            programCountdownTimer.secondsLive.value!! //프로그램 최근 사용 시간
                        chairDataRepository.programElapsedSeconds = remainingSeconds - lastProgramTimeSeconds
                        remainingSeconds = programCountdownTimer.secondsLive.value!!
                        // The repository receives lastProgram before it is overwritten at the end
                        // of this branch. It therefore holds the program being left, not the new
                        // one.
                        chairDataRepository.lastProgram = lastProgram
                        // A program-change report also marks pairing as finished: paired becomes
                        // true and pairingInProgress becomes false. Both the switch path and the
                        // stop path do this.
                        chairDataRepository.paired.setValue(true)
                        chairDataRepository.pairingInProgress = false
                        Timber.d("programElapse valid!")

                    } catch (e: NullPointerException) {
                        e.printStackTrace()
                        Timber.d("Uh Oh, Something Was Null")
                    }
                }
                // Set for every running program. A later status packet's byte 5 overrides it with
                // the chair's own pause bit.
                programState.pauseState = ProgramState.RUNNING

                // Only MANUAL_PROGRAM yields "manual". Every other running type yields
                // "signature", including NULL and PROGRAM_1 to PROGRAM_18.
                when (programState.programType) {
                    ProgramName.MANUAL_PROGRAM -> chairDataRepository.programKind.setValue("manual")
                    else -> {
                        chairDataRepository.programKind.setValue("signature")
                    }
                }

                // The timer starts only when it is neither running nor paused. It also needs a
                // status packet to have set shoulderDetection44 to SHOULDER_DETECTED and
                // searchStatus47 to SEARCHING_END. The check repeats on each one-byte packet, so
                // the start happens on the first program packet after both conditions hold.
                if (!programCountdownTimer.isRunning() && !programCountdownTimer.isPaused() && programState.shoulderDetection44 == ShoulderDetectionStatus.SHOULDER_DETECTED) {
                    if (programState.searchStatus47 == ShoulderSearchingStatus.SEARCHING_END) {
                        // reset is called before start, and remainingSeconds goes back to 959 at
                        // the same time, so the next elapsed-time subtraction measures from this
                        // start.
                        programCountdownTimer.reset()
                        programCountdownTimer.start()
                        // The timer's minutesLive and secondsLive objects are stored in the
                        // repository on each start.
                        chairDataRepository.countdownMinutes = programCountdownTimer.minutesLive
                        chairDataRepository.countdownSeconds = programCountdownTimer.secondsLive
                        remainingSeconds = 959
                    }
                }
                // This is recorded even when the timer was not started, so the next one-byte
                // packet compares against this program.
                lastProgram = programState.programType  //프로그램 중간 종료 체크

            } else {
                // A stop packet always marks the program STOPPED, whatever byte 5 of earlier
                // status packets said.
                programState.pauseState = ProgramState.STOPPED

                // This runs only on the first stop after a running program, because lastProgram
                // becomes STOPPED at the end of this branch, so repeated stop packets skip the
                // report. Example: remainingSeconds 959 and a timer reading of 700 give
                // programElapsedSeconds 259, with lastProgram naming the program that ended.
                if (programState.programType != lastProgram) {
                    try {
                        val lastProgramTimeSeconds = programCountdownTimer.secondsLive.value!!
                        chairDataRepository.programElapsedSeconds = remainingSeconds - lastProgramTimeSeconds
                        chairDataRepository.lastProgram = lastProgram
                        chairDataRepository.paired.setValue(true)
                        chairDataRepository.pairingInProgress = false
                        Timber.d("programElapse valid!!")

                    } catch (e: NullPointerException) {
                        e.printStackTrace()
                        Timber.d("Uh Oh, Something Was Null")
                    }
                }

                // Reset on every stop packet, whether or not a report was made, so the next run
                // measures from 959.
                remainingSeconds = 959

                // Only a timer reported as running is stopped here.
                if (programCountdownTimer.isRunning()) {
                    programCountdownTimer.stop()
                }
                lastProgram = ProgramName.STOPPED
            }

        } else if (byteArray.size == 4) {
            // 2. What Program is the user seeing in the UI?

           val firstBits = hexConverter.hexToBinary(hexConverter.toHexByte(byteArray[0])).trim()
            val secondBits = hexConverter.hexToBinary(hexConverter.toHexByte(byteArray[1])).trim()
            val thirdBits = hexConverter.hexToBinary(hexConverter.toHexByte(byteArray[2])).trim()
            hexConverter.hexToBinary(hexConverter.toHexByte(byteArray[3]))

            Timber.d("ProgramUiLoad $firstBits$secondBits$thirdBits")

            // The first three bytes are converted to bit strings, trimmed and joined with no
            // separator. For example, "00000001", "00000000" and "00000010" become one
            // 24-character string, which is published as programUiLoadStatus.
            chairDataRepository.programUiLoadStatus.setValue("$firstBits$secondBits$thirdBits")

        } else if (byteArray.size == 12) {
            // The loop visits every index of hexList. Index 0 and indexes 10 and 11 match no when
            // branch, so on those passes only the derived checks after the when run.
            var i = 0
            while (i <= hexList.size - 1) {
                // The header is read from hexList[0], not hexList[i], so the C6 test gives the
                // same answer on every pass. A packet with another first byte is walked without
                // decoding anything and is only republished at the end. Upper-casing makes both c6
                // and C6 match.
                val header = hexList[0].toUpperCase()  //상태 시작
                if (header == "C6") {
                    val hexString = hexList[i]
                    // Each byte becomes a bit string whose index 0 is bit 7, as the bit labels
                    // below assume. Single characters or substrings of it form the codeMap keys. A
                    // bit string shorter than the indexes read makes the indexing throw.
                    val bitString = hexConverter.hexToBinary(hexString)

                    when (i) {
                        // 1. byte Chair mode
                        1 -> {
                            // Byte 1 decodes each bit on its own: index 0 as a run state, index 1
                            // as a boolean and indexes 2 to 7 as on/off values. Example:
                            // "10000011" gives runState10 RUNNING, boolean11 false, onOff12 to
                            // onOff15 OFF, and onOff16 and onOff17 ON.
                            programState.runState10 = codeMap[ChairStatus(
                                ChairPositionMovingState,
                                bitString[0].toString()
                            )] as ChairPositionMovingState
                            programState.boolean11 = codeMap[ChairStatus(
                                BooleanFlag,
                                bitString[1].toString()
                            )] as Boolean
                            programState.onOff12 = codeMap[ChairStatus(
                                OnOffStatus,
                                bitString[2].toString()
                            )] as OnOffStatus
                            programState.onOff13 = codeMap[ChairStatus(
                                OnOffStatus,
                                bitString[3].toString()
                            )] as OnOffStatus
                            programState.onOff14 = codeMap[ChairStatus(
                                OnOffStatus,
                                bitString[4].toString()
                            )] as OnOffStatus
                            programState.onOff15 = codeMap[ChairStatus(
                                OnOffStatus,
                                bitString[5].toString()
                            )] as OnOffStatus
                            programState.onOff16 = codeMap[ChairStatus(
                                OnOffStatus,
                                bitString[6].toString()
                            )] as OnOffStatus
                            programState.onOff17 = codeMap[ChairStatus(
                                OnOffStatus,
                                bitString[7].toString()
                            )] as OnOffStatus
                        }

                        // Byte 2 reads index 0 alone, then indexes 1 and 2 together for
                        // bodyPosition21, then single bits at indexes 3 to 7. Example: "00110000"
                        // gives bodyPosition21 from "01", which is POSITION_SHOULDER, and
                        // comfortArrival23 from index 3, which is COMFORT_ARRIVED.
                        2 -> {
                            // 2. Control Buttons
                            // [bit 7] : 컨트롤 버튼 뒤쪽 상태
                            programState.onOff20 = codeMap[ChairStatus(
                                OnOffStatus,
                                bitString[0].toString()
                            )] as OnOffStatus
                            // [bit 6~5] : 파워 4분할 버튼 상태
                            programState.bodyPosition21 = codeMap[ChairStatus(
                                RollerPositionStatus,
                                bitString.substring(1, 3)
                            )] as RollerPositionStatus
                            // [bit 4: 컨트롤 버튼 오른쪽 상태
                            programState.comfortArrival23 = codeMap[ChairStatus(
                                ComfortPositionStatus,
                                bitString[3].toString()
                            )] as ComfortPositionStatus
                            // [bit 3] : 컨트롤 버튼 왼쪽 상태
                            programState.zeroGravityState24 = codeMap[ChairStatus(
                                ZeroGravityPositionStatus,
                                bitString[4].toString()
                            )] as ZeroGravityPositionStatus
                            // [bit 2] : 컨트롤 버튼 아래쪽 상태
                            programState.onOff25 = codeMap[ChairStatus(
                                OnOffStatus,
                                bitString[5].toString()
                            )] as OnOffStatus
                            // [bit 1] : 컨트롤 가운데 버튼 상태
                            programState.onOff26 = codeMap[ChairStatus(
                                OnOffStatus,
                                bitString[6].toString()
                            )] as OnOffStatus
                            // [bit 0] : 컨트롤 아래 버튼 상태
                            programState.onOff27 = codeMap[ChairStatus(
                                OnOffStatus,
                                bitString[7].toString()
                            )] as OnOffStatus
                        }

                        // 3. 블루투스 상태값
                        3 -> {
                            // Byte 3 reads only indexes 0 to 2, and the lower five bits are not
                            // decoded here.
                            programState.boolean30 = codeMap[ChairStatus(
                                BooleanFlag,
                                bitString[0].toString()
                            )] as Boolean
                            programState.onOff31 = codeMap[ChairStatus(
                                OnOffStatus,
                                bitString[1].toString()
                            )] as OnOffStatus
                            programState.onOff32 = codeMap[ChairStatus(
                                OnOffStatus,
                                bitString[2].toString()
                            )] as OnOffStatus
                        }

                        // 4. 블루투스 제어에 의한 상태값
                        4 -> {
                            // [bit 7] : 착석(true) 또는 입석(false) 여부
                            programState.boolean40 = codeMap[ChairStatus(
                                BooleanFlag,
                                bitString[0].toString()
                            )] as Boolean
                            // [bit 6] : 등받이 인식(true) 또는 미인식(false) 여부
                            programState.boolean41 = codeMap[ChairStatus(
                                BooleanFlag,
                                bitString[1].toString()
                            )] as Boolean
                            // [bit 5] :레그 상태 (stop) 또는 구동중(running)상태
                            programState.runState42 = codeMap[ChairStatus(
                                ChairPositionMovingState,
                                bitString[2].toString()
                            )] as ChairPositionMovingState
                            // [bit 4] : 다운로드 진행 중(downloading) 상태 또는 다운로드 종료(downloaded) 상태
                            programState.downloadState43 = codeMap[ChairStatus(
                                DownloadState,
                                bitString[3].toString()
                            )] as DownloadState
                            // [bit 3] : 어깨 감지 여부
                            programState.shoulderDetection44 = codeMap[ChairStatus(
                                ShoulderDetectionStatus,
                                bitString[4].toString()
                            )] as ShoulderDetectionStatus
                            // [bit 2] : 위패스 다운로드 진행 (downloading) 상태 또는 다운로드 종료(downloaded) 상태
                            programState.downloadState45 = codeMap[ChairStatus(
                                DownloadState,
                                bitString[5].toString()
                            )] as DownloadState
                            // [bit 1] : 위패스/크기 설정 End
                            programState.settingStatus46 = codeMap[ChairStatus(
                                ShoulderSettingStatus,
                                bitString[6].toString()
                            )] as ShoulderSettingStatus
                            // [bit 0] : 목어깨 검색 중, busy 또는 end 상태
                            programState.searchStatus47 = codeMap[ChairStatus(
                                ShoulderSearchingStatus,
                                bitString[7].toString()
                            )] as ShoulderSearchingStatus

                            // backRecognized re-reads index 1, the same bit stored in boolean41,
                            // so the two agree for every packet.
                            chairDataRepository.backRecognized.setValue(
                                codeMap[ChairStatus(
                                    BooleanFlag,
                                    bitString[1].toString()
                                )] as Boolean
                            )
                            // These publishes happen inside the byte-4 branch. Observers therefore
                            // see the byte-4 fields at once, while bytes 5 to 9 of the same packet
                            // are still to be decoded.
                            chairDataRepository.chairStatus.setValue(programState.getChairStatusValue())
                            // sensorData receives the same shoulderDetection44 value that the
                            // timer-start condition in the one-byte branch later checks.
                            chairDataRepository.sensorData.setValue(programState.shoulderDetection44)
                            Timber.d("ChairDataRepository ${chairDataRepository.sensorData.value}  ${chairDataRepository.chairStatus.value}")
                        }

                        // Byte 5's pause bit overwrites the pauseState set by the last one-byte
                        // packet, and the code below then refines it. NOT_PAUSED becomes STOPPED
                        // when programType is STOPPED and RUNNING otherwise, while PAUSED is kept.
                        // Only indexes 0 to 4 are read.
                        5 -> {
                            // 5. ETC
                            // [bit 7] : 언더백 동작 유무 (pause: true, 그외 false)
                            programState.boolean50 = codeMap[ChairStatus(
                                BooleanFlag,
                                bitString[0].toString()
                            )] as Boolean
                            //[bit 6] : 일시정지 상태 (notPaused, Paused 상태)
                            programState.pauseState = codeMap[ChairStatus(
                                ProgramState,
                                bitString[1].toString()
                            )] as ProgramState
                            // [bit 5] : 구동 예정 상태 (buffering, 그외 false)
                            programState.boolean52 = codeMap[ChairStatus(
                                BooleanFlag,
                                bitString[2].toString()
                            )] as Boolean
                            // [bit 4] : Loaded 상태 (loaded, 그외 false)
                            programState.boolean53 = codeMap[ChairStatus(
                                BooleanFlag,
                                bitString[3].toString()
                            )] as Boolean
                            // [bit 3] : 시트 각도 모터의 방향정보 (DES of play, true, false)
                            programState.direction54 = codeMap[ChairStatus(
                                Directions,
                                bitString[4].toString()
                            )] as Directions

                            // Every status packet with NOT_PAUSED during a program calls resume,
                            // and every PAUSED one calls pause, so the timer follows the pause bit
                            // on each packet rather than only on changes. Example: index 1 "1"
                            // while SLEEP_PROGRAM runs pauses the timer, and a later "0" resumes
                            // it.
                            if (programState.pauseState == ProgramState.NOT_PAUSED) {
                                when (programState.programType) {
                                    ProgramName.STOPPED -> programState.pauseState =
                                        ProgramState.STOPPED
                                    else -> {
                                        programState.pauseState = ProgramState.RUNNING
                                        programCountdownTimer.resume()
                                    }
                                }

                            } else if (programState.pauseState == ProgramState.PAUSED) {
                                programCountdownTimer.pause()
                            }
                        }

                        // Byte 6 reads four single-bit limits, then the low four bits as one key.
                        // ShoulderPosition has entries only for "0000" to "1011", so a nibble of
                        // 12 to 15 has no entry and the Int cast throws. Example: "00010111" gives
                        // reachState63 REACHED and percent64 7.
                        6 -> {
                            // 6. 리니어 엑츄에이터 등배율 및 제어 상태
                            // [bit 7] : 머리 전방 이동 (reached: on, 그외: off)
                            programState.reachState60 = codeMap[ChairStatus(
                                Limit,
                                bitString[0].toString()
                            )] as Limit
                            // [bit 6] : 머리 후방 이동 (reached: on, 그외: off)
                            programState.reachState61 = codeMap[ChairStatus(
                                Limit,
                                bitString[1].toString()
                            )] as Limit
                            // [bit 5] : 등 도달 (reached: on, 그외: off)
                            programState.reachState62 = codeMap[ChairStatus(
                                Limit,
                                bitString[2].toString()
                            )] as Limit
                            // Index 3 feeds the programRunning check below, together with
                            // boolean40 and boolean41.
                            programState.reachState63 = codeMap[ChairStatus(
                                Limit,
                                bitString[3].toString()
                            )] as Limit
                            // [bit 3~0] : 목어깨 진행 %값
                            programState.percent64 = codeMap[ChairStatus(
                                ShoulderPosition,
                                bitString.substring(4, bitString.length)
                            )] as Int

                            // Published right after percent64 is written, so the progress reflects
                            // this packet's nibble.
                            chairDataRepository.progressValue.setValue(programState.getProgressPercent())
                        }

                        // Byte 7 decodes all eight bits as single-bit limit, on/off and boolean
                        // values.
                        7 -> {
                            // 7. 설정 값
                            // [bit 7] : 목어깨 압력세기 (reached : on, 그외 off)
                            programState.reachState70 = codeMap[ChairStatus(
                                Limit,
                                bitString[0].toString()
                            )] as Limit
                            // [bit 6] : 등 진입 각도 (reached : on, 그외 off), 슬립때 사용... 슬립시 꺾기 제한용
                            programState.reachState71 = codeMap[ChairStatus(
                                Limit,
                                bitString[1].toString()
                            )] as Limit
                            // [bit 5] : 자동 크기 설정 (on/off)
                            programState.onOff72 = codeMap[ChairStatus(
                                OnOffStatus,
                                bitString[2].toString()
                            )] as OnOffStatus
                            // [bit 4] : 자동 위패스 설정 (on/off)
                            programState.onOff73 = codeMap[ChairStatus(
                                OnOffStatus,
                                bitString[3].toString()
                            )] as OnOffStatus
                            // [bit 3] : 목어깨 모터 동작 (off/짧게/길게)
                            programState.onOff74 = codeMap[ChairStatus(
                                OnOffStatus,
                                bitString[4].toString()
                            )] as OnOffStatus
                            // [bit 2] : 너무 위에 위치 (reached : on, 그외 off)
                            programState.onOff75 = codeMap[ChairStatus(
                                OnOffStatus,
                                bitString[5].toString()
                            )] as OnOffStatus
                            // [bit 1] : 너무 아래 위치 (reached : on, 그외 off)
                            programState.boolean76 = codeMap[ChairStatus(
                                BooleanFlag,
                                bitString[6].toString()
                            )] as Boolean
                            // [bit 0] : 리니어 엑츄에이터 진행 (on, 그외 off)
                            programState.onOff77 = codeMap[ChairStatus(
                                OnOffStatus,
                                bitString[7].toString()
                            )] as OnOffStatus

                            // duringStorage re-reads index 6, the same bit stored in boolean76, so
                            // the two match for every packet.
                            chairDataRepository.duringStorage.setValue(
                                codeMap[ChairStatus(
                                    BooleanFlag,
                                    bitString[6].toString()
                                )] as Boolean
                            )
                            Timber.d("DuringStorage ${chairDataRepository.duringStorage.value}")
                        }

                        // Byte 8 reads indexes 0, 2, 3, 4 and 5. Index 1 and the two lowest bits
                        // are not read, so no field for them changes here.
                        8 -> {
                            // 8. Auto/PWR/Manual 버튼 및 정면의 버튼상태
                            // [bit 7] : 컨트롤의 자동 버튼 (ON/OFF 상태)
                            programState.onOff80 = codeMap[ChairStatus(
                                OnOffStatus,
                                bitString[0].toString()
                            )] as OnOffStatus
                            // [bit 6] : 컨트롤의 수동 버튼 (ON/OFF 상태)
                            // [bit 5] : 컨트롤의 PWR 버튼 사용자 설정 값 (ON/OFF 상태)
                            programState.boolean82 = codeMap[ChairStatus(
                                BooleanFlag,
                                bitString[2].toString()
                            )] as Boolean
                            // [bit 4] : 리니어 엑츄에이터 -5.5 이하 버튼 상태 (ON/OFF 상태)
                            programState.onOff83 = codeMap[ChairStatus(
                                OnOffStatus,
                                bitString[3].toString()
                            )] as OnOffStatus
                            // [bit 3] : 리니어 엑츄에이터 -5.0 버튼 상태 (ON/OFF 상태)
                            programState.reachState84 = codeMap[ChairStatus(
                                Limit,
                                bitString[4].toString()
                            )] as Limit
                            // [bit 2] : 리니어 엑츄에이터 -3.0 버튼 상태 (ON/OFF 상태)
                            programState.reachState85 = codeMap[ChairStatus(
                                Limit,
                                bitString[5].toString()
                            )] as Limit
                        }

                        // Byte 9 reads indexes 3 to 7 first and index 0 last, and indexes 1 and 2
                        // are not read. Index 0 is stored in boolean90 and also published as busy.
                        9 -> {
                            // 9. START/STOP 버튼상태
                            //[bit 4] : 마사지 크기 20 버튼상태 (ON/OFF 상태)
                            programState.onOff93 = codeMap[ChairStatus(
                                OnOffStatus,
                                bitString[3].toString()
                            )] as OnOffStatus
                            // [bit 3] : 회전 크기 9.5버튼상태(ON/OFF 상태)
                            programState.reachState94 = codeMap[ChairStatus(
                                Limit,
                                bitString[4].toString()
                            )] as Limit

                            // [bit 2] : 강 약 버튼 상태 (ON/OFF 상태)
                            programState.reachState95 = codeMap[ChairStatus(
                                Limit,
                                bitString[5].toString()
                            )] as Limit

                            // [bit 1] : 압박 버튼상태 (ON/OFF 상태)
                            programState.reachState96 = codeMap[ChairStatus(
                                Limit,
                                bitString[6].toString()
                            )] as Limit

                            // [bit 0] : 동작 버튼상태 (ON/OFF 상태)
                            programState.reachState97 = codeMap[ChairStatus(
                                Limit,
                                bitString[7].toString()
                            )] as Limit

                            // [bit 7] : 정지 버튼상태 (ON/OFF 상태)
                            programState.boolean90 = codeMap[ChairStatus(
                                BooleanFlag,
                                bitString[0].toString()
                            )] as Boolean
                            chairDataRepository.busy.setValue(
                                codeMap[ChairStatus(
                                    BooleanFlag,
                                    bitString[0].toString()
                                )] as Boolean
                            )
                        }
                    }
// ReachStateValue

                    if (programState.reachState60 == Limit.REACHED || programState.reachState61 == Limit.REACHED) {
                        // uprightState is UPRIGHT_ARRIVED only when reachState62 and at least one
                        // of reachState60 or reachState61 are REACHED. This block and the next run
                        // once per index while the header is C6. On passes before index 6 they use
                        // byte-6 values from the previous packet, and from index 6 on they use
                        // this packet's values.
                        if (programState.reachState62 == Limit.REACHED) {
                            programState.uprightState = UprightState.UPRIGHT_ARRIVED
                        } else {
                            programState.uprightState = UprightState.UPRIGHT_NOT_ARRIVED
                        }
                    } else {
                        programState.uprightState = UprightState.UPRIGHT_NOT_ARRIVED
                    }

                    // programRunning is true only while no program runs and boolean40, boolean41
                    // and reachState63 all hold, and any running program forces false. programType
                    // here comes from the last one-byte packet, not from this packet.
                    if (programState.programType == ProgramName.STOPPED) {  //취침예약시나리오 시트 업라이트 조건 ( 누워있다가 버튼 누르면 앉는 자세가 된다)
                        if (programState.boolean40 && programState.reachState63 == Limit.REACHED && programState.boolean41)
                            chairDataRepository.programRunning.setValue(true)
                        else
                            chairDataRepository.programRunning.setValue(false)
                    } else
                        chairDataRepository.programRunning.setValue(false)

                }
                // i advances even when the header test fails, so the loop always ends after
                // hexList.size passes.
                i++
            }
        }
        // This runs after every branch, including unhandled sizes and non-C6 packets. It always
        // passes the same programState instance, so observers receive an object whose fields may
        // have changed in place since the previous publish.
        chairDataRepository.deviceEvents.setValue(programState)
    }


    /**
     * Fills both lookup tables; init runs it before any onDataReceived. Calling it again only
     * rewrites the same keys with the same values.
     */
    fun buildLookupTables() {
        // Each single-bit group maps "0" and "1" to a pair of values, and keys with any other
        // string have no entry.
        codeMap[ChairStatus(OnOffStatus, "0")] = OnOffStatus.OFF
        codeMap[ChairStatus(OnOffStatus, "1")] = OnOffStatus.ON
        codeMap[ChairStatus(Directions, "0")] = Directions.OUT
        codeMap[ChairStatus(Directions, "1")] = Directions.IN
        codeMap[ChairStatus(ChairPositionMovingState, "0")] = ChairPositionMovingState.STOP
        codeMap[ChairStatus(ChairPositionMovingState, "1")] = ChairPositionMovingState.RUNNING
        codeMap[ChairStatus(ComfortPositionStatus, "0")] = ComfortPositionStatus.COMFORT_NOT_ARRIVED
        codeMap[ChairStatus(ComfortPositionStatus, "1")] = ComfortPositionStatus.COMFORT_ARRIVED
        codeMap[ChairStatus(
            ZeroGravityPositionStatus,
            "0"
        )] = ZeroGravityPositionStatus.ZERO_GRAVITY_NOT_ARRIVED
        codeMap[ChairStatus(
            ZeroGravityPositionStatus,
            "1"
        )] = ZeroGravityPositionStatus.ZERO_GRAVITY_ARRIVED
        // Two-bit roller keys come from byte 2, indexes 1 and 2, and all four combinations have an
        // entry.
        codeMap[ChairStatus(RollerPositionStatus, "00")] = RollerPositionStatus.POSITION_NECK
        codeMap[ChairStatus(RollerPositionStatus, "01")] = RollerPositionStatus.POSITION_SHOULDER
        codeMap[ChairStatus(RollerPositionStatus, "10")] = RollerPositionStatus.POSITION_UPPER_BACK
        codeMap[ChairStatus(RollerPositionStatus, "11")] = RollerPositionStatus.POSITION_LOW_BACK
        codeMap[ChairStatus(
            ShoulderDetectionStatus,
            "0"
        )] = ShoulderDetectionStatus.SHOULDER_NOT_DETECTED
        codeMap[ChairStatus(
            ShoulderDetectionStatus,
            "1"
        )] = ShoulderDetectionStatus.SHOULDER_DETECTED
        // The four-bit keys for byte 6 map to 0 to 11, and "1100" to "1111" have no entry.
        codeMap[ChairStatus(ShoulderPosition, "0000")] = 0
        codeMap[ChairStatus(ShoulderPosition, "0001")] = 1
        codeMap[ChairStatus(ShoulderPosition, "0010")] = 2
        codeMap[ChairStatus(ShoulderPosition, "0011")] = 3
        codeMap[ChairStatus(ShoulderPosition, "0100")] = 4
        codeMap[ChairStatus(ShoulderPosition, "0101")] = 5
        codeMap[ChairStatus(ShoulderPosition, "0110")] = 6
        codeMap[ChairStatus(ShoulderPosition, "0111")] = 7
        codeMap[ChairStatus(ShoulderPosition, "1000")] = 8
        codeMap[ChairStatus(ShoulderPosition, "1001")] = 9
        codeMap[ChairStatus(ShoulderPosition, "1010")] = 10
        codeMap[ChairStatus(ShoulderPosition, "1011")] = 11
        codeMap[ChairStatus(ShoulderSearchingStatus, "0")] = ShoulderSearchingStatus.SEARCHING_END
        codeMap[ChairStatus(ShoulderSearchingStatus, "1")] = ShoulderSearchingStatus.SEARCHING_BUSY
        codeMap[ChairStatus(ShoulderSettingStatus, "0")] = ShoulderSettingStatus.SETTING_END
        codeMap[ChairStatus(ShoulderSettingStatus, "1")] = ShoulderSettingStatus.SETTING_BUSY
        // Three-bit level keys "000" to "110" map to LEVEL_1 to LEVEL_7, and "111" has no entry.
        codeMap[ChairStatus(LevelSetting, "000")] = LevelSetting.LEVEL_1
        codeMap[ChairStatus(LevelSetting, "001")] = LevelSetting.LEVEL_2
        codeMap[ChairStatus(LevelSetting, "010")] = LevelSetting.LEVEL_3
        codeMap[ChairStatus(LevelSetting, "011")] = LevelSetting.LEVEL_4
        codeMap[ChairStatus(LevelSetting, "100")] = LevelSetting.LEVEL_5
        codeMap[ChairStatus(LevelSetting, "101")] = LevelSetting.LEVEL_6
        codeMap[ChairStatus(LevelSetting, "110")] = LevelSetting.LEVEL_7
        // BooleanFlag values are stored as Kotlin Boolean, which is why reads of this group cast
        // to Boolean instead of an enum.
        codeMap[ChairStatus(BooleanFlag, "0")] = false
        codeMap[ChairStatus(BooleanFlag, "1")] = true
        codeMap[ChairStatus(DownloadState, "0")] = DownloadState.STATE_ENDED
        codeMap[ChairStatus(DownloadState, "1")] = DownloadState.STATE_DOWNLOADING
        // In codeMap, ProgramState covers only the pause bit. RUNNING and STOPPED are never
        // produced here and are set directly in onDataReceived.
        codeMap[ChairStatus(ProgramState, "0")] = ProgramState.NOT_PAUSED
        codeMap[ChairStatus(ProgramState, "1")] = ProgramState.PAUSED
        codeMap[ChairStatus(Limit, "0")] = Limit.NOT_REACHED
        codeMap[ChairStatus(Limit, "1")] = Limit.REACHED

        // The program byte is matched as its full eight-character bit string, so a code must
        // include its leading zeros to match. Codes above "00100001" have no entry.
        programMap["00000000"] = ProgramName.STOPPED //정지
        // Two codes map to MANUAL_PROGRAM, so moving between them does not count as a program
        // change against lastProgram.
        programMap["00000001"] = ProgramName.MANUAL_PROGRAM  //수동
        programMap["00000010"] = ProgramName.MANUAL_PROGRAM  //구동중
        programMap["00000011"] = ProgramName.ULOVE2_SIGNATURE_PROGRAM  //u-love2 시그니처
        programMap["00000100"] = ProgramName.NECK_AND_SHOULDER_PROGRAM  //목 어깨 프로그램
        programMap["00000101"] = ProgramName.LUMBAR_AND_BUTT_PROGRAM  //허리 볼기 프로그램
        programMap["00000110"] = ProgramName.BUTT_AND_THIGHS_PROGRAM //볼기 및 허벅지 프로그램
        programMap["00000111"] = ProgramName.SLEEP_PROGRAM  //취침 프로그램
        programMap["00001000"] = ProgramName.SPORTS_PROGRAM //스포츠 프로그램
        programMap["00001001"] = ProgramName.BEAUTY_PROGRAM  //미용 프로그램
        programMap["00001010"] = ProgramName.HEAD_AND_NECK_PROGRAM   //머리 및 목 프로그램
        programMap["00001011"] = ProgramName.STRETCH_PROGRAM  //스트레치 프로그램
        // These four codes decode to ProgramName.NULL, which onDataReceived treats as a running,
        // non-manual program because it is not STOPPED.
        programMap["00001100"] = ProgramName.NULL
        programMap["00001101"] = ProgramName.NULL
        programMap["00001110"] = ProgramName.NULL
        programMap["00001111"] = ProgramName.NULL
        // Codes "00010000" to "00100001" map in order to PROGRAM_1 to PROGRAM_18.
        programMap["00010000"] = ProgramName.PROGRAM_1
        programMap["00010001"] = ProgramName.PROGRAM_2
        programMap["00010010"] = ProgramName.PROGRAM_3
        programMap["00010011"] = ProgramName.PROGRAM_4
        programMap["00010100"] = ProgramName.PROGRAM_5
        programMap["00010101"] = ProgramName.PROGRAM_6
        programMap["00010110"] = ProgramName.PROGRAM_7
        programMap["00010111"] = ProgramName.PROGRAM_8
        programMap["00011000"] = ProgramName.PROGRAM_9
        programMap["00011001"] = ProgramName.PROGRAM_10
        programMap["00011010"] = ProgramName.PROGRAM_11
        programMap["00011011"] = ProgramName.PROGRAM_12
        programMap["00011100"] = ProgramName.PROGRAM_13
        programMap["00011101"] = ProgramName.PROGRAM_14
        programMap["00011110"] = ProgramName.PROGRAM_15
        programMap["00011111"] = ProgramName.PROGRAM_16
        programMap["00100000"] = ProgramName.PROGRAM_17
        programMap["00100001"] = ProgramName.PROGRAM_18
    }
}
