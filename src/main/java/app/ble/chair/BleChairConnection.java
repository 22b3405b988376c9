/*
 * Runs a BLE link to a chair. connect() opens the connection, raises the MTU, finds the UART
 * service and its notify characteristic, subscribes to notifications and sends the pairing
 * command. Each notification is hex-encoded into messageData. The observer on messageData answers
 * with a queued command, an end command or, after five replies, a connect command. responseHandler
 * gets the raw bytes as well and may schedule a delayed download command. Both write methods use
 * the write characteristic and store the last accepted bytes in lastMessage, which a 500 ms
 * Handler timer resends when no reply arrives; the dat and bmp ChunkBuffer states decide write
 * types, resuming and whether polling runs.
 */
package app.ble.chair;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.quaritec.udivinev.raynet.globalPool;

import app.chair.viewmodel.ChairConnectionManager;
import app.state.DownloadState;
import com.polidea.rxandroidble2.RxBleConnection;
import com.polidea.rxandroidble2.RxBleDeviceServices;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Timer;

import kotlin.Unit;
import java.util.UUID;

import timber.log.Timber;

public class BleChairConnection {

    public static final UUID NOTIFY_UUID = UUID.fromString("6e800003-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID TRANSPARENT_UART_UUID = UUID.fromString("49535343-fe7d-4ae5-8fa9-9fafd205e455");
    public static final UUID WRITE_UUID = UUID.fromString("6e800002-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Usable payload size set by onMtuChanged: the negotiated MTU minus 3, capped at 80.
     */
    private int mtu;
    private CommandQueue commandQueue;
    private Disposable connectionDisposable;
    private BluetoothGattDescriptor notifyDescriptor;
    private BluetoothGattCharacteristic notifyCharacteristic;
    private BluetoothGattCharacteristic writeCharacteristic;
    private BluetoothGattService service;
    private RxBleConnection connection;
    /**
     * Emits one inner Observable once notifications are set up; each inner emission is the bytes
     * of one notification.
     */
    private Observable<Observable<byte[]>> responseSource;
    /**
     * The DownloadState values of these buffers decide whether polling runs, which write type is
     * used and whether a paused transfer resumes.
     */
    private ChunkBuffer datDownload = null;
    private ChunkBuffer bmpDownload = null;
    private Observer<String> responseObserver;
    /**
     * Set on the main thread with the hex string of each reply; responseObserver reacts to every
     * value.
     */
    public MutableLiveData<String> messageData = new MutableLiveData<>();
    /**
     * Posted true after each successful write from writeQueuedData.
     */
    public MutableLiveData<Boolean> writeSuccessData = new MutableLiveData<>();
    public MutableLiveData<Boolean> connectionResultData = new MutableLiveData<>();
    /**
     * Hex string of the last bytes the chair accepted; both write paths set it, and the resend
     * timer writes it again.
     */
    public String lastMessage;
    private Handler handler;
    /**
     * Built once in scheduleResend and reposted on each call, so the same instance can be
     * cancelled through removeCallbacks.
     */
    private Runnable resendRunnable;
    /**
     * Package-private so DelayedResponseTask can fetch the download command.
     */
    ChairCommands commands;
    private HexConverter converter;
    /**
     * Replies since the last connect command; the observer sends a connect command once this
     * reaches 5 while no download runs and the queue is idle.
     */
    private int responseCount = 0;
    private ChairResponseHandler responseHandler;
    private ChairConnectionManager connectionManager;
    /**
     * Created lazily by scheduleDownloadCommand and reused for every delayed download command.
     */
    private Timer downloadCommandTimer;

    public BleChairConnection(CommandQueue commandQueue, ChairCommands commands,
                              ChunkBuffer datDownload, ChunkBuffer bmpDownload,
                              ChairResponseHandler responseHandler, HexConverter converter,
                              ChairConnectionManager connectionManager) {
        this.commandQueue = commandQueue;
        this.commands = commands;
        this.converter = converter;
        this.datDownload = datDownload;
        this.bmpDownload = bmpDownload;
        this.responseHandler = responseHandler;
        this.connectionManager = connectionManager;
        // Arms the first resend 500 ms from now; nothing is written while lastMessage is still
        // null. The no-argument Handler binds to the calling thread's Looper, so the object must
        // be built on a thread that has one.
        scheduleResend();
        // Built here, but connect() attaches it to messageData.
        createResponseObserver();
    }

    public void connect() {
        Timber.d("GattLog start connect");
        // Each reply then drives the next command or status poll.
        attachResponseObserver();
        // Stages run in order: autoConnect connection, MTU request, service discovery, service
        // lookup, notify characteristic. The subscriber then enables notifications and pairs, and
        // any error that reaches the end goes to buildConnectionFailureHandler.
        connectionDisposable = this.connectionManager.getBleDevice()
                .establishConnection(true)
                .flatMapSingle((RxBleConnection connection) -> {
                    // Reported as soon as the link is up, before the MTU or services are known; a
                    // later failure in the chain posts false.
                    connectionResultData.postValue(true);
                    // Stored before the MTU request, whose completion reads it in onMtuChanged.
                    setConnection(connection);
                    // doFinally runs onMtuChanged whether the MTU request succeeds or fails;
                    // MtuCompleteFunction passes the connection on to the next stage.
                    return connection.requestMtu(512)
                            .doFinally(this::onMtuChanged)
                            .map(new MtuCompleteFunction(connection));
                })
                .doOnError((throwable) -> {
                    Timber.d("doOnErrorrrr1 " + throwable);
                    // Only failures from the connection and MTU stages are recorded in globalPool;
                    // errors raised by later stages meet only the later doOnError calls, which
                    // just log.
                    globalPool.getInstance().hasConnectionError = true;
                    globalPool.getInstance().connectionError = throwable.getMessage();
                })
                .doOnDispose(() -> {
                    // Removes the observeForever observer that connect attached, so a later
                    // connect can attach it again through attachResponseObserver.
                    if (messageData.hasObservers() && responseObserver != null) {
                        messageData.removeObserver(responseObserver);
                    }
                    Timber.d("bleConnection subscription disposed!");
                })
                .flatMapSingle((RxBleConnection connection) -> {
                    // Stores the connection again; it is the same one MtuCompleteFunction
                    // returned.
                    setConnection(connection);
                    return connection
                            .discoverServices();
                })
                .doOnError((throwable) -> {
                    Timber.d("doOnErrorrrr2 " + throwable);
                })
                .flatMapSingle((RxBleDeviceServices gatt) -> {
                    return gatt
                            .getService(TRANSPARENT_UART_UUID);
                })
                .map((BluetoothGattService service) -> {
                    setService(service);
                    return service.getCharacteristic(NOTIFY_UUID);

                })
                .doOnError((throwable) -> {
                    Timber.d("doOnErrorrrr3 " + throwable);
                })
                .subscribe((BluetoothGattCharacteristic characteristic) -> {
                    // Notifications are subscribed before the pairing command is written, so the
                    // chair's reply already has a listener.
                    setNotifyCharacteristic(characteristic);
                    setResponseSource(getConnection().setupNotification(characteristic));
                    subscribeResponses();
                    setNotifyDescriptor(
                            getNotifyCharacteristic()
                                    .getDescriptor(CLIENT_CONFIG_UUID));

                    getConnection()
                            .writeDescriptor(getNotifyDescriptor(),
                                    BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);

                    Timber.d("Send pairing request...");
                    writeBytes(commands.getPairCommand());
                }, buildConnectionFailureHandler());
    }

    /**
     * Posts false to connectionResultData for any error that reaches the end of the connect chain.
     */
    public Consumer<Throwable> buildConnectionFailureHandler() {
        return  (throwable) -> {
            Timber.d("GattLog ConnectionFailure " + throwable);
            connectionResultData.postValue(false);
        };
    }

    public Consumer<Throwable> buildResponseErrorHandler() {
        return  (error) -> {
            Timber.d("ResponseByte onError " + error.toString());
        };
    }

    public Consumer<Observable<byte[]>> buildResponseByteOnAccept() {
        return  (responseBytes) -> {
            // Replies are handled on the main thread, where the chair's LiveData is written.
            Disposable responseSubscription = responseBytes.observeOn(AndroidSchedulers.mainThread()).subscribe(
                    buildChairResponseHandler(),
                    buildResponseErrorHandler());
            Timber.d("ResponseByte onAccept " + responseSubscription);
        };
    }

    public Consumer<byte[]> buildChairResponseHandler() {
        return (byte[] response) -> {
            Timber.d("Response from chair:");
            Timber.d(converter.toHexString(response));
            // setValue dispatches to responseObserver synchronously, so the observer's reply write
            // is issued before responseHandler sees the bytes.
            messageData.setValue(converter.toHexString(response));

            // responseHandler gets writeBytes to send its answers and a Kotlin callback that
            // schedules the download command; the callback returns Unit, and the Void result of
            // scheduleDownloadCommand is dropped.
            responseHandler.onCommandResponse(response, lastMessage, this::writeBytes,
                    () -> { scheduleDownloadCommand(); return Unit.INSTANCE; });
        };
    }
    /**
     * Runs when the MTU request ends. A negotiated 512 gives mtu 80 because anything above 80 is
     * capped, and the default 23 gives 23 - 3 = 20.
     */
    public void onMtuChanged() {
        Timber.d("MtuChanged " + getConnection().getMtu());
        if (getConnection().getMtu() > 80) {
            setMtu(80);
        } else {
            setMtu(getConnection()
                    .getMtu() - 3);
        }
    }
    /**
     * Cancels any pending resend and posts it again 500 ms out, so lastMessage is resent only
     * after 500 ms without a new reply. The runnable does not repost itself; the next wait starts
     * only on the next call.
     */
    public void scheduleResend() {
        if (resendRunnable == null) {
            resendRunnable = () -> {
                // No resend while a download is running or before anything has been written.
                if (lastMessage != null && !isDownloading()) {
                    writeBytes(converter.hexToBytes(lastMessage));
                    Timber.d("Resend called");
                }
            };

        }
        if (handler == null) {
            handler = new Handler();
            handler.postDelayed(resendRunnable, 500L);
        } else {
            handler.removeCallbacks(resendRunnable);
            handler.postDelayed(resendRunnable, 500L);
        }

    }

    public void resetTransfer() {
        responseHandler.setBothEnded();
    }

    /**
     * True while the dat buffer is not ended or the bmp buffer is downloading, or while the bmp
     * buffer is not ended; with both buffers null it returns false. Example: dat ENDED and bmp
     * PAUSED skips the first check and returns true through the second.
     */
    public boolean isDownloading() {
        if (datDownload != null) {
            if (datDownload.getState().getValue() != DownloadState.STATE_ENDED
                    || bmpDownload.getState().getValue() == DownloadState.STATE_DOWNLOADING) {
                return true;
            }
        }
        if (bmpDownload != null) {
            if (bmpDownload.getState().getValue() != DownloadState.STATE_ENDED) {
                return true;
            }
        }
        Timber.d("Not downloading...");
        return false;
    }

    public void createResponseObserver() {
        // Runs for every messageData value, including null.
        responseObserver = response -> {
            if (response != null) {
                Timber.d("Response LiveData " + response.toString());
            }
            // Pushes the resend back 500 ms, since a reply just came.
            scheduleResend();
            scheduleResend();
            responseCount++;
            // Once no download is running, send queued commands or keep polling the chair
            if (getDatDownload() != null && getBmpDownload() != null) {
                // While either download is not ended, no reply is written here, but responseCount
                // still rises.
                if (getDatDownload().getState().getValue() == DownloadState.STATE_ENDED
                        && getBmpDownload().getState().getValue() == DownloadState.STATE_ENDED) {
                    // Queued commands take priority over polling; responseCount is not reset on
                    // this path, so it keeps rising across queued writes.
                    if (getCommandQueue().getQueueSize() > 0 || getCommandQueue().isReady()) {
                        writeQueuedData("");
                    } else {
                        // Example: replies 1 to 4 each get the end command, and the fifth gets the
                        // connect command and resets the count, so the cycle repeats.
                        if (responseCount >= 5) {
                            writeBytes(commands.getConnectCommand());
                            responseCount = 0;
                        } else {
                            writeBytes(commands.getEndCommand());
                        }

                    }
                }
            } else {
                // With either buffer missing, the same choice is made without the download check.
                if (getCommandQueue().getQueueSize() > 0 || getCommandQueue().isReady()) {
                    writeQueuedData("");
                } else {
                    if (responseCount >= 5) {
                        writeBytes(commands.getConnectCommand());
                        responseCount = 0;
                    } else {
                        writeBytes(commands.getEndCommand());
                    }

                }
            }
        };
    }

    /**
     * Attaches only when messageData has no observers, so repeated connect calls add the observer
     * once; observeForever keeps it active until doOnDispose removes it.
     */
    public void attachResponseObserver() {
        if (!messageData.hasObservers() && getResponseObserver() != null) {
            messageData.observeForever(getResponseObserver());
        }
    }

    /**
     * Each inner stream is subscribed by buildResponseByteOnAccept; errors on the outer stream are
     * only logged.
     */
    public void subscribeResponses() {
        responseSource.observeOn(AndroidSchedulers.mainThread()).subscribe(buildResponseByteOnAccept(), buildResponseErrorHandler());
    }

    public Observer<String> getResponseObserver() {
        return responseObserver;
    }

    /**
     * Returns false when no connection is set or a null is hit, for example when the service has
     * not been discovered yet. True only means the write was started, since its result arrives
     * later and failures are only logged.
     */
    public boolean writeBytes(byte[] data) {
        try {
            if (connection == null) return false;
            writeCharacteristic = this.service
                    .getCharacteristic(WRITE_UUID);

            // Writes go without response while the bmp transfer is downloading and with response
            // otherwise.
            if (bmpDownload != null && bmpDownload.getState().getValue() == DownloadState.STATE_DOWNLOADING) {
                writeCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
            } else {
                writeCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
            }
            connection.writeCharacteristic(writeCharacteristic, data)
                    .subscribe((byte[] written) -> {
                                // Resume a paused download once the chair accepted a write
                                if (datDownload != null && datDownload.getState().getValue() == DownloadState.STATE_PAUSED) {
                                    // A paused transfer with no chunks left stays paused. The dat
                                    // buffer is checked first, so bmp resumes only when dat is not
                                    // paused; postValue applies the new state later on the main
                                    // thread.
                                    if (datDownload.getChunks().size() > 0) {
                                        datDownload.getState().postValue(DownloadState.STATE_DOWNLOADING);
                                    }
                                } else if (bmpDownload != null
                                        && bmpDownload.getState().getValue() == DownloadState.STATE_PAUSED) {
                                    if (bmpDownload.getChunks().size() > 0) {
                                        bmpDownload.getState().postValue(DownloadState.STATE_DOWNLOADING);
                                    }
                                }

                                // Set only on success; after a failed write the resend timer
                                // repeats the previous accepted message.
                                lastMessage = converter.toHexString(written);
                                Timber.d("writeRxCharacteristic written " + converter.toHexString(written));
                            },
                            (Throwable throwable) -> {
                                Timber.d("write Throwable " + throwable.toString());
                            }
                    );

        } catch (NullPointerException e) {
            return false;
        }
        return true;
    }

    /**
     * With operation "dat" or "bmp", the next chunk of that buffer is written without response,
     * but only in STATE_DOWNLOAD_INIT or STATE_DOWNLOADING. Any other string, such as "", polls
     * commandQueue and writes with response. A null operation throws in equals and is caught, so
     * the method returns false; it returns true even when nothing was written.
     */
    public boolean writeQueuedData(String operation) {
        byte[] writeByte;
        boolean shouldWrite = false;
        try {
            if (connection == null) return false;
            writeCharacteristic = this.service
                    .getCharacteristic(WRITE_UUID);

            if (operation.equals("dat")) {
                writeByte = datDownload.nextChunk();
                writeCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                if (datDownload.getState().getValue() == DownloadState.STATE_DOWNLOAD_INIT
                        || datDownload.getState().getValue() == DownloadState.STATE_DOWNLOADING) {
                    shouldWrite = true;
                }
            } else if (operation.equals("bmp")) {
                writeByte = bmpDownload.nextChunk();
                writeCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                if (bmpDownload.getState().getValue() == DownloadState.STATE_DOWNLOADING
                        || bmpDownload.getState().getValue() == DownloadState.STATE_DOWNLOAD_INIT) {
                    shouldWrite = true;
                }
            } else {
                writeByte = commandQueue.pollCommand();
                writeCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
                shouldWrite = true;
            }
            if (shouldWrite) {
                connection.writeCharacteristic(writeCharacteristic, writeByte)
                        .subscribe((byte[] written) -> {
                                    // Only this path posts writeSuccessData; writeBytes does not.
                                    writeSuccessData.postValue(true);
                                    lastMessage = converter.toHexString(written);
                                    Timber.d("writeRxCharacteristicFromQueue written " + operation + " " + converter.toHexString(written));
                                },
                                (Throwable throwable) -> {
                                    Timber.d("write Throwable " + throwable.toString());
                                }
                        );
            }

        } catch (NullPointerException e) {
            return false;
        }
        return true;
    }

    public Void scheduleDownloadCommand() {
        // The calls share one Timer, which sends the download command 200 ms later. It returns
        // null only to fit the callback type.
        if (downloadCommandTimer == null) {
            downloadCommandTimer = new Timer();
        }
        downloadCommandTimer.schedule(new DelayedResponseTask(this), 200);
        return null;
    }

    public void setNotifyCharacteristic(BluetoothGattCharacteristic bluetoothGattCharacteristic) {
        this.notifyCharacteristic = bluetoothGattCharacteristic;
    }

    public void setConnection(RxBleConnection connection) {
        this.connection = connection;
    }

    public void setService(BluetoothGattService service) {
        this.service = service;
    }

    public BluetoothGattDescriptor getNotifyDescriptor() {
        return notifyDescriptor;
    }

    public BluetoothGattCharacteristic getNotifyCharacteristic() {
        return notifyCharacteristic;
    }

    public void setNotifyDescriptor(BluetoothGattDescriptor notifyDescriptor) {
        this.notifyDescriptor = notifyDescriptor;
    }

    public void setResponseSource(Observable<Observable<byte[]>> responseSource) {
        this.responseSource = responseSource;
    }

    public Disposable getConnectionDisposable() {
        return connectionDisposable;
    }

    public ChunkBuffer getBmpDownload() {
        return bmpDownload;
    }

    public void setBmpDownload(ChunkBuffer bmpDownload) {
        // Also hands the buffer to responseHandler, so always set it through this method to keep
        // both in step.
        this.bmpDownload = bmpDownload;
        this.responseHandler.setBmpDownload(bmpDownload);
    }

    public RxBleConnection getConnection() {
        return connection;
    }

    public ChunkBuffer getDatDownload() {
        return datDownload;
    }

    public void setDatDownload(ChunkBuffer datDownload) {
        this.datDownload = datDownload;
        this.responseHandler.setDatDownload(datDownload);
    }

    public int getMtu() {
        return mtu;
    }

    public void setMtu(int mtu) {
        this.mtu = mtu;
    }

    public CommandQueue getCommandQueue() {
        return commandQueue;
    }
}
