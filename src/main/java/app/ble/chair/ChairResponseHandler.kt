/*
 * Interprets each reply from the chair by its length and, for one-byte replies, by the command
 * last sent, and turns it into changes on the chair repository and on the two ChunkBuffer
 * downloads. Thirteen-byte replies trigger a retry, twelve- and four-byte replies are status
 * frames for ChairStatusHandler, and one-byte replies move the dat and bmp downloads through init,
 * downloading, paused, ended and failed. Wherever both downloads are checked, dat is tested before
 * bmp, and on an ack the bmp download is set to downloading as dat ends.
 */
package app.ble.chair

import app.chair.viewmodel.ChairDataRepository
import app.state.DownloadState
import app.state.PairingState
import com.polidea.rxandroidble2.RxBleConnection
import timber.log.Timber
import java.util.Locale

class ChairResponseHandler(
    private var datDownload: ChunkBuffer?,
    private var bmpDownload: ChunkBuffer?,
    private val chairDataRepository: ChairDataRepository,
    private val commands: ChairCommands,
    private val chairStatusParser: ChairStatusHandler,
    private val hexConverter: HexConverter
) {

    /**
     * Replaces the buffer that the one-byte branches read and change; null is accepted here, but a
     * later download reply would then throw at the !!.
     */
    fun setDatDownload(download: ChunkBuffer?) {
        datDownload = download
    }

    fun setBmpDownload(download: ChunkBuffer?) {
        bmpDownload = download
    }

    /**
     * Both buffers must be non-null: if only bmp is null, dat is still set to ENDED before the
     * throw.
     */
    fun setBothEnded() {
        datDownload?.state!!.value = DownloadState.STATE_ENDED
        bmpDownload?.state!!.value = DownloadState.STATE_ENDED
    }

    fun onCommandResponse(
        byteArray: ByteArray,
        lastSendCmd: String,
        resendCommandCallback: (ByteArray) -> Boolean,
        stopDownloadCallback: () -> Unit
    ) {
        // The reply length alone picks the kind of frame, and lengths other than 13, 12, 4 and 1
        // are dropped.
        when (byteArray.size) {
            // The Boolean returned by the resend callback is not checked.
            13 -> {
                // Retry
                resendCommandCallback(commands.retryCommand)
            }
            12 -> {
                // Pairing status is bit 5 of byte 7
                val binStr = hexConverter.hexToBinary(hexConverter.toHexByte(byteArray[7]))
                Timber.d("PairStatus $binStr")

                // An unpaired reading adds one to the counter, and a paired reading clears it, so
                // three unpaired frames in a row mark the chair UNPAIRED. For example, unpaired,
                // paired, unpaired leaves the counter at 1. A string that is not eight characters
                // long changes nothing.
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
                // Every 12-byte frame reaches the status parser, whatever its pairing bit.
                chairStatusParser.onDataReceived(byteArray)
            }
            4 -> {
                chairStatusParser.onDataReceived(byteArray)
            }
            1 -> {
                // single-byte response => command acks
                val lastSent = lastSendCmd.uppercase(Locale.getDefault())
                when (lastSent) {
                    // Reply 1 marks the chair paired and resends commands.lastCommand, while any
                    // other byte sets the connection to DISCONNECTED.
                    hexConverter.toHexString(commands.pairCommand) -> {
                        if (byteArray[0].toInt() == 1) {
                            chairDataRepository.pairingState.value = PairingState.STATE_PAIRED
                            resendCommandCallback(commands.lastCommand)
                        } else {
                            chairDataRepository.connectionState.value = RxBleConnection.RxBleConnectionState.DISCONNECTED
                        }
                    }
                    // ackCommand is the same array as connectCommand, so replies to the connect
                    // command also land here and go to the status parser.
                    hexConverter.toHexString(commands.ackCommand) -> {
                        chairStatusParser.onDataReceived(byteArray)
                    }
                    hexConverter.toHexString(commands.reservedCommandJ) -> {
                        // Possibly acknowledging we started downloading
                        Timber.d("bytesssss " + hexConverter.toHexString(byteArray))
                        // One ack starts at most one download, and dat takes priority when both
                        // are in DOWNLOAD_INIT.
                        if (byteArray[0].toInt() == 6) {
                            if (datDownload?.state!!.value == DownloadState.STATE_DOWNLOAD_INIT) {
                                datDownload?.state!!.value = DownloadState.STATE_DOWNLOADING
                            } else if (bmpDownload?.state!!.value == DownloadState.STATE_DOWNLOAD_INIT) {
                                bmpDownload?.state!!.value = DownloadState.STATE_DOWNLOADING
                            }
                        }
                    }
                    // downloadCommand is the same frame as pauseCommand, so replies to either are
                    // handled here.
                    hexConverter.toHexString(commands.pauseCommand) -> {
                        // ack or fail
                        if (byteArray[0].toInt() == 6) {
                            // success
                            if (datDownload?.state!!.value == DownloadState.STATE_PAUSED) {
                                datDownload?.state!!.value = DownloadState.STATE_ENDED
                                bmpDownload?.state!!.value = DownloadState.STATE_DOWNLOADING
                            } else if (bmpDownload?.state!!.value == DownloadState.STATE_PAUSED) {
                                bmpDownload?.state!!.value = DownloadState.STATE_ENDED
                            }
                        } else if (byteArray[0].toInt() == 21) {
                            // fail
                            if (datDownload?.state!!.value == DownloadState.STATE_PAUSED) {
                                datDownload?.state!!.value = DownloadState.STATE_FAILED
                            } else if (bmpDownload?.state!!.value == DownloadState.STATE_PAUSED) {
                                bmpDownload?.state!!.value = DownloadState.STATE_FAILED
                            }
                        }
                    }
                    else -> {
                        Timber.d("Other command response!!")
                        // Example: dat has 0 chunks and is DOWNLOADING while bmp has 5, so dat
                        // ends and bmp starts. Later, with bmp at 0 chunks and not ENDED, bmp is
                        // set to PAUSED and the stop callback runs. The early returns keep a
                        // single ack from doing both steps.
                        if (byteArray[0].toInt() == 6) {
                            if (datDownload?.chunks!!.size == 0 &&
                                datDownload?.state!!.value != DownloadState.STATE_ENDED &&
                                bmpDownload?.chunks!!.size > 0 &&
                                datDownload?.state!!.value != DownloadState.STATE_FAILED
                            ) {
                                // Primary finished
                                datDownload?.state!!.value = DownloadState.STATE_ENDED
                                bmpDownload?.state!!.value = DownloadState.STATE_DOWNLOADING
                                return
                            } else if (bmpDownload?.chunks!!.size == 0 &&
                                bmpDownload?.state!!.value != DownloadState.STATE_ENDED &&
                                bmpDownload?.chunks!!.size == 0
                            ) {
                                // secondary finished
                                bmpDownload?.state!!.value = DownloadState.STATE_PAUSED
                                stopDownloadCallback()
                                return
                            }
                            // If primary failed, end both
                            if (datDownload?.state!!.value == DownloadState.STATE_FAILED) {
                                datDownload?.state!!.value = DownloadState.STATE_ENDED
                                bmpDownload?.state!!.value = DownloadState.STATE_ENDED
                            }
                        } else if (byteArray[0].toInt() == 21) {
                            // fail
                            if (datDownload?.chunks!!.size == 0 &&
                                datDownload?.state!!.value != DownloadState.STATE_ENDED &&
                                bmpDownload?.chunks!!.size > 0
                            ) {
                                datDownload?.state!!.value = DownloadState.STATE_FAILED
                                return
                            } else if (bmpDownload?.chunks!!.size == 0 &&
                                bmpDownload?.state!!.value != DownloadState.STATE_ENDED &&
                                bmpDownload?.chunks!!.size == 0
                            ) {
                                bmpDownload?.state!!.value = DownloadState.STATE_FAILED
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
