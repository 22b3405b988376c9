package com.quaritec.udivinev.pairing;

import static com.quaritec.udivinev.pairing.Pairing.next;
import static com.quaritec.udivinev.pairing.Pairing.productList;
import static com.quaritec.udivinev.pairing.Pairing.scan;
import static com.quaritec.udivinev.pairing.Pairing.signIn;
import static com.quaritec.udivinev.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;

import backend.BackendStandIn;

import com.quaritec.udivinev.R;
import com.quaritec.udivinev.TestSupport;
import com.quaritec.udivinev.UI.HomeActivity;
import com.quaritec.udivinev.UI.LoginActivity;
import com.quaritec.udivinev.UI.PairingPageActivity;
import com.quaritec.udivinev.UI.ScanBarcodeActivity;
import com.quaritec.udivinev.Utils.SharePref;
import com.quaritec.udivinev.raynet.globalPool;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The rules J5 and J13 rest on: the serial check, the add-product answer, leaving the scanner, and the confirm routing. */
@RunWith(RobolectricTestRunner.class)
public class PairingRulesTest {
    static final String CHAIR = PairingJobsTest.CHAIR;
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

    private static String started(Intent i) {
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void scannerRefusesOtherSerialsReportsAFailedRegistrationAndBackSignsOut() throws Exception {
        backend.addUser("carl@example.com", "abc12345");
        signIn("carl@example.com", "abc12345");
        String idToken = SharePref.get_id_token(app);
        ScanBarcodeActivity screen = Pairing.openScanner();

        // A code that is not a chair serial: the code's message, nothing sent, the screen stays.
        scan(screen, "AB1234567");
        assertEquals(screen.getString(R.string.invalid_barcode), ShadowToast.getTextOfLatestToast());
        TestSupport.pump(500);
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(0, productList(idToken).length());
        // The same code read again by the continuous decoder is ignored.
        ShadowToast.reset();
        scan(screen, "AB1234567");
        assertNull(ShadowToast.getTextOfLatestToast());

        // A chair serial while no chair was paired (no Bluetooth id): the backend refuses it, the code says so and goes to Login.
        SharePref.set_bluetooth_id(app, "");
        scan(screen, "SN890123456");
        assertEquals(LoginActivity.class.getName(), started(next(screen)));
        assertEquals(screen.getString(R.string.add_product_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(0, productList(idToken).length());

        // The backend out of reach: the code's message, the loading dialog closed, the scanner still there.
        SharePref.set_bluetooth_id(app, CHAIR);
        ScanBarcodeActivity unreached = Pairing.openScanner();
        System.setProperty("app.backend", "http://127.0.0.1:9");
        scan(unreached, "SN890123456");
        TestSupport.pumpUntil(5000, () -> !unreached.dialog.isShowing());
        System.setProperty("app.backend", backend.baseUrl());
        assertFalse(unreached.dialog.isShowing());
        assertEquals(screen.getString(R.string.add_product_failed), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(unreached).getNextStartedActivity());

        // Back leaves the scanner signed out.
        ScanBarcodeActivity again = Pairing.openScanner();
        again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Intent login = shadowOf(again).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started(login));
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(SharePref.get_is_logged_in(app));
        assertEquals("", SharePref.get_id_token(app));
        assertEquals("", SharePref.getUserEmail(app));
        assertEquals("carl@example.com", SharePref.getLastEmail(app));
    }

    /**
     * Confirm on a pairing page whose chair is marked paired while it is shown (as PairingCountdownActivity
     * marks it); the mark is taken back after, as no chair stand-in keeps it true for the screens that follow.
     */
    private Intent confirm() {
        PairingPageActivity page = Robolectric.buildActivity(PairingPageActivity.class).setup().get();
        ((globalPool) app).isChairPaired = true;
        tap(page.findViewById(R.id.pairing_success));
        Intent next = next(page);
        ((globalPool) app).isChairPaired = false;
        return next;
    }

    @Test
    public void confirmRoutesBySessionAndBySavedChairInTheProductList() throws Exception {
        SharePref.set_bluetooth_id(app, CHAIR);
        // Not paired: confirm does nothing.
        PairingPageActivity unpaired = Robolectric.buildActivity(PairingPageActivity.class).setup().get();
        tap(unpaired.findViewById(R.id.pairing_success));
        TestSupport.pump(2000);
        assertNull(shadowOf(unpaired).getNextStartedActivity());
        assertNull(unpaired.dialog);
        // Paired but signed out: Login, with the pairing screens dropped.
        Intent login = confirm();
        assertEquals(LoginActivity.class.getName(), started(login));
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        backend.addUser("dee@example.com", "abc12345");
        signIn("dee@example.com", "abc12345");
        String idToken = SharePref.get_id_token(app);
        // No products (message code 2): barcode registration.
        assertEquals(ScanBarcodeActivity.class.getName(), started(confirm()));
        // Only another chair (code 1, no match): barcode registration.
        Pairing.addProduct(idToken, "MCHAIR-99", "SN890999");
        assertEquals(ScanBarcodeActivity.class.getName(), started(confirm()));
        // This chair second in the list: Home, with its own serial kept.
        Pairing.addProduct(idToken, CHAIR, "SN890002");
        assertEquals(HomeActivity.class.getName(), started(confirm()));
        assertEquals("SN890002", SharePref.get_serial_number(app));

        // The phone is offline (no network, backend out of reach), which the request's network check looks for:
        // the code's message, the loading dialog closed, the page still there to confirm again.
        android.net.ConnectivityManager cm = app.getSystemService(android.net.ConnectivityManager.class);
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        System.setProperty("app.backend", "http://127.0.0.1:9");
        ShadowToast.reset();
        PairingPageActivity page = Robolectric.buildActivity(PairingPageActivity.class).setup().get();
        ((globalPool) app).isChairPaired = true;
        tap(page.findViewById(R.id.pairing_success));
        TestSupport.pumpUntil(5000, () -> ShadowToast.getTextOfLatestToast() != null && !page.dialog.isShowing());
        shadowOf(cm).setActiveNetworkInfo(network);
        System.setProperty("app.backend", backend.baseUrl());
        assertFalse(page.dialog.isShowing());
        assertEquals(page.getString(R.string.no_internet_connection), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
