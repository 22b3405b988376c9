package com.quaritec.udivinev.pairing;

import static com.quaritec.udivinev.pairing.Pairing.next;
import static com.quaritec.udivinev.pairing.Pairing.productList;
import static com.quaritec.udivinev.pairing.Pairing.scan;
import static com.quaritec.udivinev.pairing.Pairing.signIn;
import static com.quaritec.udivinev.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;

import backend.BackendStandIn;
import chair.ChairStandIn;

import com.quaritec.udivinev.R;
import com.quaritec.udivinev.TestSupport;
import com.quaritec.udivinev.UI.HomeActivity;
import com.quaritec.udivinev.UI.PairingCountdownActivity;
import com.quaritec.udivinev.UI.PairingPageActivity;
import com.quaritec.udivinev.UI.ScanBarcodeActivity;
import com.quaritec.udivinev.Utils.SharePref;
import com.quaritec.udivinev.raynet.globalPool;

import app.ble.chair.BleChairConnection;
import app.chair.viewmodel.ChairConnectionManager;

import com.polidea.rxandroidble2.RxBleConnection.RxBleConnectionState;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** J5 (after pairing) and J13 (register the chair by barcode), from their own screens against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class PairingJobsTest {
    /**
     * The Bluetooth id kept in SharePref and sent to the backend as bluetoothId; PairingRulesTest
     * reuses it.
     */
    static final String CHAIR = "MCHAIR-01";
    private BackendStandIn backend;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void up() throws Exception {
        backend = TestSupport.startBackend();
    }

    @After
    public void down() {
        TestSupport.stopBackend(backend);
    }

    @Test
    public void j5_confirmAfterPairingOpensHomeForTheUsersChairAndLaterClosesTheLink() throws Exception {
        backend.addUser("ann@example.com", "abc12345");
        signIn("ann@example.com", "abc12345");
        // The product saved here pairs CHAIR with SN890777, which is the serial confirm is
        // expected to keep after it finds this chair in the list.
        Pairing.addProduct(SharePref.get_id_token(app), CHAIR, "SN890777");
        // The chair the user tapped in the list (J3/J4): its name and address kept as DeviceClickListener keeps them.
        ChairStandIn chair = TestSupport.chairInRange("00:11:22:33:44:55", CHAIR);
        SharePref.set_bluetooth_id(app, CHAIR);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("deviceMacAddr", "00:11:22:33:44:55").apply();
        // As DeviceClickListener does with the graph's chair objects: watch the link, connect, pair.
        BleChairConnection link = ReflectionHelpers.getField(app, "chairConnection");
        // Taken from the link itself, so the state polled below is this link's state; the wait
        // fails if CONNECTED is not reached within 10 s.
        ChairConnectionManager watch = ReflectionHelpers.getField(link, "connectionManager");
        watch.connect();
        link.connect();
        assertTrue(TestSupport.pumpUntil(10000, () -> watch.getConnectionState().getValue() == RxBleConnectionState.CONNECTED));
        // Connected: DeviceListActivity opens the countdown, which waits for the chair's pairing answer.
        PairingCountdownActivity countdown = Robolectric.buildActivity(PairingCountdownActivity.class).setup().get();
        // next polls for up to 15 s until the countdown starts another screen; by then the
        // countdown has also marked isChairPaired.
        Intent paired = next(countdown);
        assertEquals(PairingPageActivity.class.getName(), paired.getComponent().getClassName());
        assertTrue(((globalPool) app).isChairPaired);

        // Built from the countdown's own intent, so the page gets whatever extras the countdown
        // passed on.
        PairingPageActivity page = Robolectric.buildActivity(PairingPageActivity.class, paired).setup().get();
        tap(page.findViewById(R.id.pairing_success));
        Intent home = next(page);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("SN890777", SharePref.get_serial_number(app));
        assertTrue(page.isFinishing());

        // A second page on the same intent while the chair link is still open, so pair-later has a
        // link to close.
        PairingPageActivity again = Robolectric.buildActivity(PairingPageActivity.class, paired).setup().get();
        assertFalse(chair.linkClosed());
        tap(again.findViewById(R.id.pair_later_button));
        // The link closes asynchronously, so this polls for up to 5 s rather than checking once.
        assertTrue(TestSupport.pumpUntil(5000, chair::linkClosed));
    }

    @Test
    public void j13_scanningTheChairSerialRegistersItAndOpensHome() throws Exception {
        backend.addUser("bob@example.com", "abc12345");
        signIn("bob@example.com", "abc12345");
        SharePref.set_bluetooth_id(app, CHAIR);
        ScanBarcodeActivity screen = Pairing.openScanner();

        // A serial in the SN890 form passes the screen's serial check, which refuses codes like
        // AB1234567.
        scan(screen, "SN890123456");
        Intent home = next(screen);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("SN890123456", SharePref.get_serial_number(app));
        // Exactly one product proves the scan registered once, pairing the scanned serial with the
        // stored Bluetooth id.
        JSONArray products = productList(SharePref.get_id_token(app));
        assertEquals(1, products.length());
        assertEquals(CHAIR, products.getJSONObject(0).getString("bluetoothId"));
        assertEquals("SN890123456", products.getJSONObject(0).getString("productSerialNumber"));
    }
}
