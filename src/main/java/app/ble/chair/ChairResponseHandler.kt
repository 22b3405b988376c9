package app.ble.chair

import app.chair.viewmodel.ChairDataRepository
import app.state.DownloadState
import app.state.PairingState
import com.polidea.rxandroidble2.RxBleConnection
import timber.log.Timber
import java.util.Locale

class ChairResponseHandler(
    private var primaryChair: ChunkBuffer?,
    private var secondaryChair: ChunkBuffer?,
    private val chairDataRepository: ChairDataRepository,
    private val cmd: ChairCommands,
    private val chairStatusParser: ChairStatusHandler,
    private val cHexConver: HexConverter
) {

    fun setPrimaryChair(primary: ChunkBuffer?) {
        primaryChair = primary
    }

    fun setSecondaryChair(secondary: ChunkBuffer?) {
        secondaryChair = secondary
    }

    fun setBothEnded() {
        primaryChair?.state!!.value = DownloadState.STATE_ENDED
        secondaryChair?.state!!.value = DownloadState.STATE_ENDED
    }

    fun onCommandResponse(
        byteArray: ByteArray,
        lastSendCmd: String,
        resendCommandCallback: (ByteArray) -> Boolean,
        stopDownloadCallback: () -> Unit
    ) {
        when (byteArray.size) {
            13 -> {
                // Retry
                resendCommandCallback(cmd.retryCommand)
            }
            12 -> {
                // Pairing status is bit 5 of byte 7
                val binStr = cHexConver.hexToBinary(cHexConver.toHexByte(byteArray[7]))
                Timber.d("PairStatus $binStr")

                if (binStr.length == 8 && binStr[5] == '0') {
                    Timber.d("PairStatus Unpaired")
                    chairDataRepository.incrementPairedSeconds()
                    val currentSeconds = chairDataRepository.pairedSeconds.value
                    if (currentSeconds == 3) {
                        chairDataRepository.pairingState.value = PairingState.STATE_UNPAIRED
                        chairDataRepository.resetPairedSeconds()
                    }
                } else if (binStr.length == 8 && binStr[5] == '1') {
                    chairDataRepository.resetPairedSeconds()
                }
                chairStatusParser.onDataReceived(byteArray)
            }
            4 -> {
                chairStatusParser.onDataReceived(byteArray)
            }
            1 -> {
                // single-byte response => command acks
                val lastSent = lastSendCmd.uppercase(Locale.getDefault())
                when (lastSent) {
                    cHexConver.toHexString(cmd.pairCommand) -> {
                        if (byteArray[0].toInt() == 1) {
                            chairDataRepository.pairingState.value = PairingState.STATE_PAIRED
                            resendCommandCallback(cmd.lastCommand)
                        } else {
                            chairDataRepository.connectionState.value = RxBleConnection.RxBleConnectionState.DISCONNECTED
                        }
                    }
                    cHexConver.toHexString(cmd.ackCommand) -> {
                        chairStatusParser.onDataReceived(byteArray)
                    }
                    cHexConver.toHexString(cmd.reservedCommandJ) -> {
                        // Possibly acknowledging we started downloading
                        Timber.d("bytesssss " + cHexConver.toHexString(byteArray))
                        if (byteArray[0].toInt() == 6) {
                            if (primaryChair?.state!!.value == DownloadState.STATE_DOWNLOAD_INIT) {
                                primaryChair?.state!!.value = DownloadState.STATE_DOWNLOADING
                            } else if (secondaryChair?.state!!.value == DownloadState.STATE_DOWNLOAD_INIT) {
                                secondaryChair?.state!!.value = DownloadState.STATE_DOWNLOADING
                            }
                        }
                    }
                    cHexConver.toHexString(cmd.pauseCommand) -> {
                        // ack or fail
                        if (byteArray[0].toInt() == 6) {
                            // success
                            if (primaryChair?.state!!.value == DownloadState.STATE_PAUSED) {
                                primaryChair?.state!!.value = DownloadState.STATE_ENDED
                                secondaryChair?.state!!.value = DownloadState.STATE_DOWNLOADING
                            } else if (secondaryChair?.state!!.value == DownloadState.STATE_PAUSED) {
                                secondaryChair?.state!!.value = DownloadState.STATE_ENDED
                            }
                        } else if (byteArray[0].toInt() == 21) {
                            // fail
                            if (primaryChair?.state!!.value == DownloadState.STATE_PAUSED) {
                                primaryChair?.state!!.value = DownloadState.STATE_FAILED
                            } else if (secondaryChair?.state!!.value == DownloadState.STATE_PAUSED) {
                                secondaryChair?.state!!.value = DownloadState.STATE_FAILED
                            }
                        }
                    }
                    else -> {
                        Timber.d("Other command response!!")
                        if (byteArray[0].toInt() == 6) {
                            if (primaryChair?.chunks!!.size == 0 &&
                                primaryChair?.state!!.value != DownloadState.STATE_ENDED &&
                                secondaryChair?.chunks!!.size > 0 &&
                                primaryChair?.state!!.value != DownloadState.STATE_FAILED
                            ) {
                                // Primary finished
                                primaryChair?.state!!.value = DownloadState.STATE_ENDED
                                secondaryChair?.state!!.value = DownloadState.STATE_DOWNLOADING
                                return
                            } else if (secondaryChair?.chunks!!.size == 0 &&
                                secondaryChair?.state!!.value != DownloadState.STATE_ENDED &&
                                secondaryChair?.chunks!!.size == 0
                            ) {
                                // secondary finished
                                secondaryChair?.state!!.value = DownloadState.STATE_PAUSED
                                stopDownloadCallback()
                                return
                            }
                            // If primary failed, end both
                            if (primaryChair?.state!!.value == DownloadState.STATE_FAILED) {
                                primaryChair?.state!!.value = DownloadState.STATE_ENDED
                                secondaryChair?.state!!.value = DownloadState.STATE_ENDED
                            }
                        } else if (byteArray[0].toInt() == 21) {
                            // fail
                            if (primaryChair?.chunks!!.size == 0 &&
                                primaryChair?.state!!.value != DownloadState.STATE_ENDED &&
                                secondaryChair?.chunks!!.size > 0
                            ) {
                                primaryChair?.state!!.value = DownloadState.STATE_FAILED
                                return
                            } else if (secondaryChair?.chunks!!.size == 0 &&
                                secondaryChair?.state!!.value != DownloadState.STATE_ENDED &&
                                secondaryChair?.chunks!!.size == 0
                            ) {
                                secondaryChair?.state!!.value = DownloadState.STATE_FAILED
                                return
                            }
                        }
                    }
                }
            }
            else -> {
                // unknown => ignore
            }
        }
    }
}
