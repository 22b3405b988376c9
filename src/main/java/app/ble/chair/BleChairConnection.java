package app.ble.chair;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;

import androidx.lifecycle.s;
import androidx.lifecycle.t;

import com.quaritec.udivinev.raynet.globalPool;

import app.chair.viewmodel.ChairConnectionManager;
import app.state.DownloadState;
import d.d.a.S;
import d.d.a.V;

import f.a.b.c_2;
import f.a.c.e_2;
import f.a.m;
import f.a.x;

import java.util.Timer;
import java.util.UUID;

import k.a.b_2;

public class BleChairConnection {

    /**
     * Used at connect time as the id of the notify characteristic inside the service found by
     * TRANSPARENT_UART_UUID, not as a service id.
     */
    public static final UUID SERVICE_UUID = UUID.fromString("6e800003-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID TRANSPARENT_UART_UUID = UUID.fromString("49535343-fe7d-4ae5-8fa9-9fafd205e455");
    public static final UUID WRITE_UUID = UUID.fromString("6e800002-b5a3-f393-e0a9-e50e24dcca9e");
    /**
     * Standard Client Characteristic Configuration descriptor; writing ENABLE_NOTIFICATION_VALUE
     * to it turns on notifications.
     */
    public static final UUID CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private int mtu;
    private CommandQueue chairSession;
    private c_2 connectionDisposable;
    private BluetoothGattDescriptor notifyDescriptor;
    private BluetoothGattCharacteristic notifyCharacteristic;
    private BluetoothGattCharacteristic writeCharacteristic;
    private BluetoothGattService service;
    private S connection;
    private m<m<byte[]>> responseSource;
    private ChunkBuffer datDownload = null;
    private ChunkBuffer bmpDownload = null;
    private t responseObserver;
    public s<String> messageData = new s<>();
    public s<Boolean> writeSuccessData = new s<>();
    public s<Boolean> connectionFailureData = new s<>();
    public String lastMessage;
    private Handler handler;
    private Runnable resendRunnable;
    ChairCommands commands;
    private HexConverter converter;
    private int retryCount = 0;
    private ChairResponseHandler transferManager;
    private ChairConnectionManager dataSource;

    public BleChairConnection(CommandQueue chairSession, ChairCommands commands,
                              ChunkBuffer datDownload, ChunkBuffer bmpDownload,
                              ChairResponseHandler transferManager, HexConverter converter,
                              ChairConnectionManager connectionManager) {
        this.chairSession = chairSession;
        this.commands = commands;
        this.converter = converter;
        this.datDownload = datDownload;
        this.bmpDownload = bmpDownload;
        this.transferManager = transferManager;
        this.dataSource = connectionManager;
        // scheduleResend creates a Handler on the calling thread, so the constructor must run on a
        // thread with a Looper. The first resend is a no-op because lastMessage is still null.
        scheduleResend();
        createResponseObserver();
    }

    public void connect() {
        b_2.a("GattLog start connect", new Object[0]);
        connectionDisposable = this.dataSource.getBleDevice()
                .a(true)
                .c((f.a.c.f_2<S, x>)  (S connection) -> {
                    // true is posted as soon as a connection arrives, and false comes from
                    // buildConnectionFailureHandler. Observers read this as connection status.
                    connectionFailureData.a(true);
                    return connection.a(512)
                            .a(this::onMtuChanged)
                            .c(new MtuCompleteFunction(connection));
                })
                .a((e_2<Throwable>)  (throwable) -> {
                    b_2.a("doOnErrorrrr1 " + throwable, new Object[0]);
                    globalPool.getInstance().isNetworkReady = true;
                    globalPool.getInstance().lastAction = throwable.getMessage();
                })
                .b(() -> {
                    // Mirrors attachResponseObserver, so the observer stops driving writes once
                    // the link subscription ends.
                    if (messageData.c() && responseObserver != null) {
                        messageData.b(responseObserver);
                    }
                    b_2.a("bleConnection subscription disposed!", new Object[0]);
                })
                .c((f.a.c.f_2<S, x<V>>)  (S connection) -> {
                    // Stored before any write, because writeBytes and writeQueuedData return false
                    // while connection is null.
                    setConnection(connection);
                    return connection
                            .b();
                })
                .a((e_2<Throwable>) (throwable) -> {
                    b_2.a("doOnErrorrrr2 " + throwable, new Object[0]);
                })
                .c((f.a.c.f_2<V, x<BluetoothGattService>>)  (V gatt) -> {
                    return gatt
                            .a(TRANSPARENT_UART_UUID);
                })
                .e((BluetoothGattService service) -> {
                    // Must be set before the first write, because both write methods look up
                    // WRITE_UUID in this service.
                    setService(service);
                    return service.getCharacteristic(SERVICE_UUID);

                })
                .a((e_2<Throwable>) (throwable) -> {
                    b_2.a("doOnErrorrrr3 " + throwable, new Object[0]);
                })
                .a((e_2<BluetoothGattCharacteristic>)  (BluetoothGattCharacteristic characteristic) -> {
                    setNotifyCharacteristic(characteristic);
                    // The response stream is built and subscribed before notifications are enabled
                    // and the pairing command is sent, so the chair's reply has a subscriber.
                    setResponseSource(getConnection().a(characteristic));
                    subscribeResponses();
                    setNotifyDescriptor(
                            getNotifyCharacteristic()
                                    .getDescriptor(CLIENT_CONFIG_UUID));

                    getConnection()
                            .a(getNotifyDescriptor(),
                                    BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);

                    b_2.a("Send pairing request...", new Object[0]);
                    writeBytes(commands.getPairCommand2());
                }, buildConnectionFailureHandler());
    }

    public e_2<Throwable> buildConnectionFailureHandler() {
        return  (throwable) -> {
            b_2.a("GattLog ConnectionFailure " + throwable, new Object[0]);
            connectionFailureData.a(false);
        };
    }

    public e_2 buildResponseErrorHandler() {
        return  (error) -> {
            b_2.a("ResponseByte onError " + error.toString(), new Object[0]);
        };
    }

    /**
     * Subscribes each inner byte stream from responseSource to the chair response handler.
     */
    public e_2<m<byte[]>> buildResponseByteOnAccept() {
        return  (responseByteMtx) -> {
            c_2 byteObserver = responseByteMtx.a(
                    buildChairResponseHandler(),
                    buildResponseErrorHandler());
            b_2.a("ResponseByte onAccept " + byteObserver, new Object[0]);
        };
    }

    public e_2<byte[]> buildChairResponseHandler() {
        return (byte[] response) -> {
            b_2.a("Response from chair:", new Object[0]);
            b_2.a(converter.toHexString(response), new Object[0]);
            // Every response reaches responseObserver, which reposts the resend timer and sends
            // the next command.
            messageData.a(converter.toHexString(response));

            // lastMessage is the hex of the last accepted write, passed so the reply can be
            // matched to it. Both callbacks go back through this connection.
            transferManager.onCommandResponse(response, lastMessage, this::writeBytes,
                    this::scheduleDelayedRetry);
        };
    }
    /**
     * Stores the usable payload as MTU minus 3, capped at 80. For example, 23 gives 20 and 512
     * gives 80.
     */
    public void onMtuChanged() {
        b_2.a("MtuChanged " + getConnection().a(), new Object[0]);
        if (getConnection().a() > 80) {
            setMtu(80);
        } else {
            setMtu(getConnection()
                    .a() - 3);
        }
    }
    /**
     * Acts as a debounce. Every call cancels the pending resend and reposts it 500 ms out, so a
     * resend fires only after 500 ms with no call. The runnable is created once so removeCallbacks
     * matches it.
     */
    public void scheduleResend() {
        if (resendRunnable == null) {
            resendRunnable = () -> {
                if (lastMessage != null && !isDownloading()) {
                    // Sends the last accepted write again. This is skipped if nothing has been
                    // written yet or a download is running.
                    writeBytes(converter.hexToBytes(lastMessage));
                    b_2.a("Resend called", new Object[0]);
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
        transferManager.setBothEnded();
    }

    public boolean isDownloading() {
        if (datDownload != null) {
            // When datDownload is set, bmpDownload must also be non-null here.
            if (datDownload.getState().a() != DownloadState.STATE_ENDED
                    || bmpDownload.getState().a() == DownloadState.STATE_DOWNLOADING) {
                return true;
            }
        }
        if (bmpDownload != null) {
            if (bmpDownload.getState().a() != DownloadState.STATE_ENDED) {
                return true;
            }
        }
        b_2.a("Not downloading...", new Object[0]);
        return false;
    }

    public void createResponseObserver() {
        responseObserver = it -> {
            if (it != null) {
                b_2.a("Response LiveData " + it.toString(), new Object[0]);
            }
            scheduleResend();
            scheduleResend();
            // Counts every response, including those during downloads. The counter resets only
            // when the connect command is sent.
            retryCount++;
            // Once no download is running, send queued commands or keep polling the chair
            if (getDatDownload() != null && getBmpDownload() != null) {
                if (getDatDownload().getState().a() == DownloadState.STATE_ENDED
                        && getBmpDownload().getState().a() == DownloadState.STATE_ENDED) {
                    if (getChairSession().getQueueSize() > 0 || getChairSession().isReady()) {
                        // An empty operation takes the command-queue branch of writeQueuedData.
                        writeQueuedData("");
                    } else {
                        // On an idle chair, every fifth response since the last reset sends the
                        // connect command, and the others send the end command.
                        if (retryCount >= 5) {
                            writeBytes(commands.getConnectCommand());
                            retryCount = 0;
                        } else {
                            writeBytes(commands.getEndCommand());
                        }

                    }
                }
            } else {
                if (getChairSession().getQueueSize() > 0 || getChairSession().isReady()) {
                    writeQueuedData("");
                } else {
                    if (retryCount >= 5) {
                        writeBytes(commands.getConnectCommand());
                        retryCount = 0;
                    } else {
                        writeBytes(commands.getEndCommand());
                    }

                }
            }
        };
    }

    public void attachResponseObserver() {
        // Adds the observer only when none is attached, so repeated calls do not stack observers.
        if (!messageData.c() && getResponseObserver() != null) {
            messageData.a(getResponseObserver());
        }
    }

    public void subscribeResponses() {
        responseSource.a(f.a.a.b.b_2.a()).a(buildResponseByteOnAccept(), buildResponseErrorHandler());
    }

    public t getResponseObserver() {
        return responseObserver;
    }

    /**
     * Returns false when not connected, or on a NullPointerException such as a missing service.
     * true means only that the write was issued, since the result arrives later.
     */
    public boolean writeBytes(byte[] data) {
        try {
            if (connection == null) return false;
            writeCharacteristic = this.service
                    .getCharacteristic(WRITE_UUID);

            if (bmpDownload != null && bmpDownload.getState().a() == DownloadState.STATE_DOWNLOADING) {
                // Android write types: 1 is no-response, used only while bmp is downloading. 2 is
                // the default, acknowledged write.
                writeCharacteristic.setWriteType(1);
            } else {
                writeCharacteristic.setWriteType(2);
            }
            connection.a(writeCharacteristic, data)
                    .a((byte[] written) -> {
                                // Resume a paused download once the chair accepted a write
                                if (datDownload != null && datDownload.getState().a() == DownloadState.STATE_PAUSED) {
                                    // Only one buffer resumes per write, with dat checked first,
                                    // and only if it still holds chunks.
                                    if (datDownload.getChunks().size() > 0) {
                                        datDownload.getState().a(DownloadState.STATE_DOWNLOADING);
                                    }
                                } else if (bmpDownload != null
                                        && bmpDownload.getState().a() == DownloadState.STATE_PAUSED) {
                                    if (bmpDownload.getChunks().size() > 0) {
                                        bmpDownload.getState().a(DownloadState.STATE_DOWNLOADING);
                                    }
                                }

                                // Set only after a successful write, so a resend repeats what the
                                // chair last accepted.
                                lastMessage = converter.toHexString(written);
                                b_2.a("writeRxCharacteristic written " + converter.toHexString(written), new Object[0]);
                            },
                            (Throwable throwable) -> {
                                b_2.a("write Throwable " + throwable.toString());
                            }
                    );

        } catch (NullPointerException e) {
            return false;
        }
        return true;
    }

    /**
     * "dat" and "bmp" send the next chunk of that buffer as a no-response write, and only while it
     * is in init or downloading state. Any other value sends the next queued command as a default
     * write.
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
                writeCharacteristic.setWriteType(1);
                if (datDownload.getState().a() == DownloadState.STATE_DOWNLOAD_INIT
                        || datDownload.getState().a() == DownloadState.STATE_DOWNLOADING) {
                    shouldWrite = true;
                }
            } else if (operation.equals("bmp")) {
                writeByte = bmpDownload.nextChunk();
                writeCharacteristic.setWriteType(1);
                if (bmpDownload.getState().a() == DownloadState.STATE_DOWNLOADING
                        || bmpDownload.getState().a() == DownloadState.STATE_DOWNLOAD_INIT) {
                    shouldWrite = true;
                }
            } else {
                writeByte = chairSession.pollCommand();
                writeCharacteristic.setWriteType(2);
                shouldWrite = true;
            }
            if (shouldWrite) {
                connection.a(writeCharacteristic, writeByte)
                        .a((byte[] written) -> {
                                    // Only queued writes report success here; writeBytes does not.
                                    writeSuccessData.a(true);
                                    lastMessage = converter.toHexString(written);
                                    b_2.a("writeRxCharacteristicFromQueue written " + operation + " " + converter.toHexString(written), new Object[0]);
                                },
                                (Throwable throwable) -> {
                                    b_2.a("write Throwable " + throwable.toString());
                                }
                        );
            }

        } catch (NullPointerException e) {
            return false;
        }
        return true;
    }

    public Void scheduleDelayedRetry() {
        // Each call creates its own Timer and sends the download command 200 ms later. It returns
        // null only to fit the callback type.
        Timer timer = new Timer();
        timer.schedule(new DelayedResponseTask(this), 200);
        return null;
    }

    public void setNotifyCharacteristic(BluetoothGattCharacteristic bluetoothGattCharacteristic) {
        this.notifyCharacteristic = bluetoothGattCharacteristic;
    }

    public void setConnection(S connection) {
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

    public void setResponseSource(m responseSource) {
        this.responseSource = responseSource;
    }

    public c_2 getConnectionDisposable() {
        return connectionDisposable;
    }

    public ChunkBuffer getBmpDownload() {
        return bmpDownload;
    }

    public void setBmpDownload(ChunkBuffer bmpDownload) {
        // Also hands the buffer to transferManager, so always set it through this method to keep
        // both in step.
        this.bmpDownload = bmpDownload;
        this.transferManager.setSecondaryChair(bmpDownload);
    }

    public S getConnection() {
        return connection;
    }

    public ChunkBuffer getDatDownload() {
        return datDownload;
    }

    public void setDatDownload(ChunkBuffer datDownload) {
        // Same rule as setBmpDownload, with the buffer registered as primary.
        this.datDownload = datDownload;
        this.transferManager.setPrimaryChair(datDownload);
    }

    public int getMtu() {
        return mtu;
    }

    public void setMtu(int mtu) {
        this.mtu = mtu;
    }

    public CommandQueue getChairSession() {
        return chairSession;
    }
}
