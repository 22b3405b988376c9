package com.quaritec.udivinev.pairing;

import static com.quaritec.udivinev.pairing.Pairing.next;
import static com.quaritec.udivinev.pairing.Pairing.productList;
import static com.quaritec.udivinev.pairing.Pairing.scan;
import static com.quaritec.udivinev.pairing.Pairing.signIn;
import static com.quaritec.udivinev.pairing.Pairing.tap;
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
import org.robolectric.shadows.ShadowMediaPlayer;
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
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
        ScanBarcodeActivity screen = Robolectric.buildActivity(ScanBarcodeActivity.class).setup().get();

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

        // Back leaves the scanner signed out.
        ScanBarcodeActivity again = Robolectric.buildActivity(ScanBarcodeActivity.class).setup().get();
        again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Intent login = shadowOf(again).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started(login));
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(SharePref.get_is_logged_in(app));
        assertEquals("", SharePref.get_id_token(app));
        assertEquals("", SharePref.getUserEmail(app));
        assertEquals("carl@example.com", SharePref.getLastEmail(app));
    }

    /** A pairing page whose chair reports paired while it is shown (as PairingCountdownActivity marks it); confirm tapped. */
    private Intent confirm() {
        PairingPageActivity page = Robolectric.buildActivity(PairingPageActivity.class).setup().get();
        ((globalPool) app).initialized = true;
        tap(page.findViewById(R.id.pairing_success));
        return next(page);
    }

    @Test
    public void confirmRoutesBySessionAndBySavedChairInTheProductList() throws Exception {
        SharePref.set_bluetooth_id(app, CHAIR);
        timber.log.Timber.plant(new timber.log.Timber.DebugTree());
        org.robolectric.shadows.ShadowLog.stream = System.out;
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
        TestSupport.pump(2000);
        for (Intent x; (x = shadowOf(app).getNextStartedActivity()) != null; ) System.out.println("DBG extra " + x);

        backend.addUser("dee@example.com", "abc12345");
        signIn("dee@example.com", "abc12345");
        for (Intent x; (x = shadowOf(app).getNextStartedActivity()) != null; ) System.out.println("DBG extra2 " + x);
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

        // The backend cannot be reached: the page stays, its loading dialog closes and the code's message shows.
        System.setProperty("app.backend", "http://127.0.0.1:9");
        PairingPageActivity page = Robolectric.buildActivity(PairingPageActivity.class).setup().get();
        tap(page.findViewById(R.id.pairing_success));
        assertTrue(TestSupport.pumpUntil(15000, () -> page.getString(R.string.no_internet_connection).equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(page.dialog.isShowing());
        assertNull(shadowOf(page).getNextStartedActivity());
        System.setProperty("app.backend", backend.baseUrl());
    }
}
