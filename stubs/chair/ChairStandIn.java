// Stands in for the massage chair's Bluetooth LE peripheral (advertising, GATT link, commands, status and program download), under the real RxAndroidBle through Robolectric's Bluetooth shadows.
package chair;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.IntSupplier;

import app.ble.chair.ChairCommands;

import com.polidea.rxandroidble2.LogConstants;
import com.polidea.rxandroidble2.LogOptions;
import com.polidea.rxandroidble2.RxBleClient;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

/**
 * One chair: it advertises its name until a phone connects, offers the transparent-UART service
 * (write 6e800002, notify 6e800003) and answers written commands shortly after, on the main looper,
 * by the app's own ChairCommands constants: pair 01, download-init 06, each frame
 * chunk 06 (15 when a whole DAT/BMP frame fails its header, length or XOR check), pause 06, ack the
 * running program (1 byte), the poll (error command) the programs it holds (4 bytes), anything else
 * a 12-byte C6 status frame (byte 4 bit 3 shoulder detected, bit 0 search busy; byte 7 bit 2 paired).
 */
public final class ChairStandIn {
    public static final UUID SERVICE = UUID.fromString("49535343-fe7d-4ae5-8fa9-9fafd205e455");
    public static final UUID WRITE = UUID.fromString("6e800002-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID NOTIFY = UUID.fromString("6e800003-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * A write is confirmed one connection interval after it reaches the chair, and answered
     * ANSWER_MS later, both in virtual time. RxAndroidBle passes the write's result and then the
     * answer through its one callback thread in that order, so the app pairs each reply with the
     * write it answers (its last completed write); a command queued behind a poll reaches the chair
     * before the poll's answer is due. Each chunk of the app's 120 ms loop is answered long before
     * the next goes out.
     */
    static final long WRITE_MS = 10;
    static final long ANSWER_MS = 20;
    /**
     * Writes the app has queued on its Bluetooth link that have not reached the chair yet:
     * RxAndroidBle logs each one as it is queued, on the thread that writes.
     */
    private static final AtomicInteger WRITES_ON_THE_WAY = new AtomicInteger();
    private static final List<ChairStandIn> CHAIRS = new CopyOnWriteArrayList<>();

    private final Application app;
    private final ChairCommands cmd = new ChairCommands();
    private final Handler main = new Handler(Looper.getMainLooper());
    public final BluetoothDevice device;
    private BluetoothGatt gatt;
    private BluetoothGattCallback appCallback;
    private final BluetoothGattCharacteristic notify =
            new BluetoothGattCharacteristic(NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
    private final Set<ScanCallback> served = Collections.newSetFromMap(new java.util.IdentityHashMap<>());

    // The chair's own state.
    public boolean paired;
    public boolean silent;
    public boolean linked;
    /** Running program code (ChairStatusHandler's table: 0 stopped, 4 neck and shoulder, ...). */
    public int program;
    public final Set<Integer> held = new TreeSet<>();
    /** Every value the app wrote, in order. */
    public final List<byte[]> written = Collections.synchronizedList(new ArrayList<>());
    public final List<String> frames = new ArrayList<>();
    private boolean downloading;
    private final List<boolean[]> polls = new ArrayList<>();
    private boolean garble;
    private ByteArrayOutputStream frame;
    private final Set<Integer> datOk = new HashSet<>();
    /** Writes that reached the chair and wait for their confirmation on the main looper. */
    private final AtomicInteger confirming = new AtomicInteger();
    private int answers;
    private IntSupplier repliesTaken = () -> 0;
    private int untaken;

    private ChairStandIn(Application app, String mac, String name) {
        this.app = app;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        device = adapter.getRemoteDevice(mac);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::onConnect);
        notify.addDescriptor(new BluetoothGattDescriptor(CCC,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
    }

    /**
     * Puts a chair named name at mac in range of a phone whose Bluetooth is on, with the location
     * permission and location services a BLE scan needs; it advertises until connected.
     */
    public static ChairStandIn install(Application app, String mac, String name) {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT);
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE,
                Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        LocationManager lm = (LocationManager) app.getSystemService(Application.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        RxBleClient.updateLogOptions(new LogOptions.Builder().setLogLevel(LogConstants.DEBUG)
                .setLogger((level, tag, msg) -> {
                    if (msg.startsWith("QUEUED") && msg.contains("CharacteristicWriteOperation")) {
                        WRITES_ON_THE_WAY.incrementAndGet();
                    }
                }).build());
        ChairStandIn chair = new ChairStandIn(app, mac, name);
        CHAIRS.removeIf(c -> c.app != app);
        CHAIRS.add(chair);
        chair.advertise();
        return chair;
    }

    /** Like the radio, hands the advertisement to each running scan on the main looper. */
    private void advertise() {
        if (linked) {
            return;
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter.isEnabled() && adapter.getBluetoothLeScanner() != null) {
            byte[] nameBytes = device.getName().getBytes(StandardCharsets.UTF_8);
            byte[] adv = new byte[3 + 2 + nameBytes.length];
            adv[0] = 2;
            adv[1] = 0x01;
            adv[2] = 0x06;
            adv[3] = (byte) (nameBytes.length + 1);
            adv[4] = 0x09;
            System.arraycopy(nameBytes, 0, adv, 5, nameBytes.length);
            ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(adv), -50, System.nanoTime());
            for (ScanCallback c : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
                if (served.add(c)) {
                    c.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
                }
            }
        }
        main.postDelayed(this::advertise, 100);
    }

    private void onConnect(BluetoothGatt g) {
        gatt = g;
        ShadowBluetoothGatt sg = shadowOf(g);
        appCallback = sg.getGattCallback();
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE
                | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        service.addCharacteristic(notify);
        sg.addDiscoverableService(service);
        sg.allowCharacteristicNotification(notify);
        sg.setGattCallback(new Link());
        WRITES_ON_THE_WAY.set(0);
        main.postDelayed(() -> {
            linked = true;
            untaken = answers - repliesTaken.getAsInt();
            sg.notifyConnection(device.getAddress());
        }, WRITE_MS);
    }

    /** The app's callback, seen through: every event is passed on; each write is answered. */
    private final class Link extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            appCallback.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            appCallback.onServicesDiscovered(g, status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            appCallback.onMtuChanged(g, mtu, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            appCallback.onDescriptorWrite(g, d, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            appCallback.onCharacteristicRead(g, c, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            byte[] value = c.getValue().clone();
            main.postDelayed(() -> {
                confirming.decrementAndGet();
                appCallback.onCharacteristicWrite(g, c, status);
                if (WRITE.equals(c.getUuid())) {
                    received(value);
                }
            }, WRITE_MS);
            // Counted once the confirmation is on the main looper's clock.
            confirming.incrementAndGet();
            WRITES_ON_THE_WAY.decrementAndGet();
        }
    }

    /**
     * Takes a written value at once (a frame chunk is stored) and answers it ANSWER_MS after, in
     * order; a status poll (end, connect) not yet answered when another command comes is dropped,
     * as the newer command supersedes it. The app reads each reply as the answer to its last write
     * and sends the next poll on every reply, so this keeps one poll in flight.
     */
    private void received(byte[] v) {
        written.add(v);
        if (silent || !linked) {
            return;
        }
        for (boolean[] superseded : polls) {
            superseded[0] = true;
        }
        polls.clear();
        byte[] reply = reply(v);
        boolean[] dropped = {false};
        if (Arrays.equals(v, cmd.getEndCommand()) || Arrays.equals(v, cmd.getConnectCommand())) {
            polls.add(dropped);
        }
        main.postDelayed(() -> {
            polls.remove(dropped);
            if (!dropped[0] && linked && !silent) {
                send(reply);
            }
        }, ANSWER_MS);
    }

    private byte[] reply(byte[] v) {
        if (downloading && !isCommand(v)) {
            return chunk(v);
        } else if (Arrays.equals(v, cmd.getPairCommand())) {
            paired = true;
            return new byte[]{1};
        } else if (Arrays.equals(v, cmd.getReservedCommandJ())) {
            downloading = true;
            return new byte[]{6};
        } else if (Arrays.equals(v, cmd.getPauseCommand())) {
            downloading = false;
            frame = null;
            return new byte[]{6};
        } else if (Arrays.equals(v, cmd.getAckCommand())) {
            return new byte[]{(byte) program};
        } else if (Arrays.equals(v, cmd.getErrorCommand())) {
            return programReply();
        } else if (v.length > 0 && v[0] == (byte) 0xC0) {
            return new byte[]{6}; // the settings frame (ChairCommandBuilder)
        }
        return status();
    }

    private boolean isCommand(byte[] v) {
        for (byte[] c : new byte[][]{cmd.getPairCommand(), cmd.getConnectCommand(), cmd.getPauseCommand(),
                cmd.getReservedCommandJ(), cmd.getDownloadCommand(), cmd.getAckCommand(), cmd.getEndCommand(),
                cmd.getErrorCommand(), cmd.getRetryCommand()}) {
            if (Arrays.equals(v, c)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isFrameHeader(byte[] v) {
        return v.length >= 2 && (v[0] == (byte) 0xC4 && v[1] == 0x0A || v[0] == (byte) 0xC1 && v[1] == 0x0B);
    }

    /** One piece of a DAT or BMP frame: 06 until the frame is whole, then 06 if it checks, else 15. */
    private byte[] chunk(byte[] v) {
        if (frame == null) {
            if (!isFrameHeader(v)) {
                frames.add("bad header");
                return new byte[]{0x15};
            }
            frame = new ByteArrayOutputStream();
        }
        frame.write(v, 0, v.length);
        byte[] f = frame.toByteArray();
        boolean dat = f[0] == (byte) 0xC4;
        int headerSize = dat ? 5 : 7;
        if (f.length < headerSize) {
            return new byte[]{6};
        }
        long length = (f[3] & 0xFF) | (f[4] & 0xFF) << 8
                | (dat ? 0 : ((long) (f[5] & 0xFF) << 16 | (long) (f[6] & 0xFF) << 24));
        if (f.length < length) {
            return new byte[]{6};
        }
        frame = null;
        if (garble) {
            garble = false;
            f[headerSize] ^= 0x5A;
        }
        byte xor = 0;
        for (int i = 0; i < f.length - 1; i++) {
            xor ^= f[i];
        }
        int id = f[2] & 0xFF;
        boolean good = f.length == length && xor == f[f.length - 1];
        frames.add((dat ? "DAT " : "BMP ") + id + (good ? " ok" : " bad"));
        if (good && dat) {
            datOk.add(id);
        } else if (good && datOk.remove(id)) {
            held.add(id);
        }
        return new byte[]{(byte) (good ? 6 : 0x15)};
    }

    /** The 4-byte program reply: bit string of bytes 0-2, one flag per program 1..24; byte 3 their XOR. */
    byte[] programReply() {
        byte[] r = new byte[4];
        for (int id : held) {
            if (id >= 1 && id <= 24) {
                r[(id - 1) / 8] |= (byte) (0x80 >> ((id - 1) % 8));
            }
        }
        r[3] = (byte) (r[0] ^ r[1] ^ r[2]);
        return r;
    }

    /** The 12-byte status frame: C6, ten status bytes, their XOR. */
    byte[] status() {
        byte[] s = new byte[12];
        s[0] = (byte) 0xC6;
        s[4] = (byte) (program != 0 ? 0x08 : 0x00);
        s[7] = (byte) (paired ? 0x04 : 0x00);
        for (int i = 0; i < 11; i++) {
            s[11] ^= s[i];
        }
        return s;
    }

    private void send(byte[] value) {
        answers++;
        notify.setValue(value);
        appCallback.onCharacteristicChanged(gatt, notify, value);
    }

    /** Where the chair reads how many replies the app's link has taken on its main thread. */
    public void watchReplies(IntSupplier taken) {
        repliesTaken = taken;
    }

    /**
     * True when the link owes nothing on real threads: every write the app queued has reached the
     * chair or waits in the phone's link queue behind one the chair is confirming, and every answer
     * sent has been taken by the app (or the link is gone). What is left is due on the main
     * looper's virtual clock.
     */
    public boolean settled() {
        return !linked || linkClosed() || (WRITES_ON_THE_WAY.get() == 0 || confirming.get() > 0)
                && repliesTaken.getAsInt() + untaken >= answers;
    }

    /** Whether the links of all chairs in range of the running application are settled. */
    public static boolean linksSettled() {
        for (ChairStandIn c : CHAIRS) {
            if (c.app == RuntimeEnvironment.getApplication() && !c.settled()) {
                return false;
            }
        }
        return true;
    }

    // ---- test controls ----

    /** Someone starts a program at the chair's own panel (code as in ChairStatusHandler: 4 = neck and shoulder). */
    public void startProgram(int code) {
        program = code;
    }

    public void stopProgram() {
        program = 0;
    }

    /** The chair forgets the phone: its status frames report unpaired. */
    public void reportUnpaired() {
        paired = false;
    }

    /** The link drops (out of range, chair switched off), as the platform reports it. */
    public void dropLink() {
        linked = false;
        shadowOf(gatt).notifyDisconnection(device.getAddress());
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
    }

    /** The chair stops answering (it still takes the connection). */
    public void staySilent() {
        silent = true;
    }

    /** The next frame reaches the chair with a byte flipped, so its check fails. */
    public void garbleNextFrame() {
        garble = true;
    }

    /** The app has closed its GATT client (RxAndroidBle does so when the connection is disposed or lost). */
    public boolean linkClosed() {
        return gatt != null && shadowOf(gatt).isClosed();
    }

    public boolean wrote(byte[] command) {
        synchronized (written) {
            for (byte[] w : written) {
                if (Arrays.equals(w, command)) {
                    return true;
                }
            }
        }
        return false;
    }

    public ChairCommands commands() {
        return cmd;
    }
}
