package com.quaritec.udivinev.programs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import backend.BackendStandIn;

import app.ble.chair.BleChairConnection;
import app.state.DownloadState;

import com.quaritec.udivinev.Api.UserApi;
import com.quaritec.udivinev.R;
import com.quaritec.udivinev.TestSupport;
import com.quaritec.udivinev.UI.DownloadProgramActivity;
import com.quaritec.udivinev.UI.HomeActivity;
import com.quaritec.udivinev.UI.LoginActivity;
import com.quaritec.udivinev.Utils.ProgramItem;
import com.quaritec.udivinev.Utils.ProgramPagerAdapter;
import com.quaritec.udivinev.Utils.SharePref;
import com.quaritec.udivinev.Utils.StorageHelper;
import com.quaritec.udivinev.raynet.globalPool;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J17 (program catalogue) and the phone side of J18 (files, report, failure screen). */
@RunWith(RobolectricTestRunner.class)
public class ProgramsTest {
    private static final String EMAIL = "pat@example.com";
    private static final String PASSWORD = "abc12345";

    private BackendStandIn backend;
    private globalPool app;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
        if (Boolean.getBoolean("dbg")) org.robolectric.shadows.ShadowLog.stream = System.out;
        app = (globalPool) RuntimeEnvironment.getApplication();
        // Android creates the manifest's PicassoProvider at process start; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, app.getPackageName() + ".com.squareup.picasso");
        shadowOf((Application) app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        TestSupport.stopBackend(backend);
    }

    /** The app's own sign-in: UserApi.login stores the tokens and the Cognito cache. */
    private void signIn() {
        backend.addUser(EMAIL, PASSWORD);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        new UserApi(login).login(EMAIL, PASSWORD);
        assertTrue(TestSupport.pumpUntil(15000, () -> SharePref.get_is_logged_in(app)));
    }

    /** The program screen as SplashActivity leaves things: globalPool.currentFile is the program folder. */
    private DownloadProgramActivity openCatalogue(Intent intent) {
        app.currentFile = new StorageHelper(app).getProgramDirectory(app);
        DownloadProgramActivity screen = Robolectric.buildActivity(DownloadProgramActivity.class, intent).setup().get();
        assertTrue(TestSupport.pumpUntil(20000, () -> adapter(screen).getCount() > 0));
        return screen;
    }

    private static ViewPager pager(DownloadProgramActivity screen) {
        return screen.findViewById(R.id.viewPager);
    }

    private static ProgramPagerAdapter adapter(DownloadProgramActivity screen) {
        return (ProgramPagerAdapter) pager(screen).getAdapter();
    }

    /** Swipes to a card as the user does (the pager's scroll binds it) and returns it. */
    private static CardView card(DownloadProgramActivity screen, int position) throws Exception {
        pager(screen).setCurrentItem(position, false);
        TestSupport.pump(200);
        CardView card = adapter(screen).getCardView(position);
        if (Boolean.getBoolean("dbg")) {
            try {
                Object f = ((java.util.List<?>) fieldOf(adapter(screen), "fragments")).get(position);
                adapter(screen).setupCardView(((com.quaritec.udivinev.Utils.CardPageFragment) f).getCardView(), position);
            } catch (Throwable t) {
                t.printStackTrace(System.out);
            }
        }
        TestSupport.pump(200);
        return card;
    }

    static Object fieldOf(Object o, String n) throws Exception {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(n);
        f.setAccessible(true);
        return f.get(o);
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    /** A reply from the chair, through the response handler the chair link feeds. */
    private static void chairSays(DownloadProgramActivity screen, int... bytes) throws Exception {
        byte[] reply = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            reply[i] = (byte) bytes[i];
        }
        BleChairConnection chair = chair(screen);
        if (chair.lastMessage == null) {
            // With a live link the poll the app wrote is what the reply answers.
            StringBuilder hex = new StringBuilder();
            for (byte b : ((app.ble.chair.ChairCommands) field(screen, "programRepository")).getErrorCommand()) {
                hex.append(String.format("%02X ", b));
            }
            chair.lastMessage = hex.toString().trim();
        }
        chair.buildChairResponseHandler().accept(reply);
        TestSupport.pump(300);
    }

    private static BleChairConnection chair(DownloadProgramActivity screen) throws Exception {
        return (BleChairConnection) field(screen, "chairController");
    }

    /** The screen's chair link and commands, as the app's dependency graph injected them. */
    private static Object field(DownloadProgramActivity screen, String name) throws Exception {
        java.lang.reflect.Field f = DownloadProgramActivity.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(screen);
    }

    private static byte[] served(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** Taps Download on a card and waits for both files to come from the stand-in. */
    private List<Intent> download(DownloadProgramActivity screen, int position) throws Exception {
        List<Intent> progress = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                progress.add(intent);
            }
        }, new IntentFilter("DownloadApisBroadcast"));
        card(screen, position).findViewById(R.id.download_button).performClick();
        TestSupport.pumpUntil(20000, () -> app.isDownloading && !progress.isEmpty()
                && progress.get(progress.size() - 1).getIntExtra("updateProgressBMP", -1) == 100);
        TestSupport.pump(300);
        return progress;
    }

    @Test
    public void j17_programsTileOpensTheCatalogueMarksChairProgramsAndBlocksWhileTheChairMoves() throws Exception {
        signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestSupport.pump(1000);
        while (shadowOf(home).getNextStartedActivity() != null) {
            // the screens the sign-in's product check opened
        }
        home.findViewById(R.id.download_program_ll).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(DownloadProgramActivity.class.getName(), next.getComponent().getClassName());

        DownloadProgramActivity screen = openCatalogue(next);
        // getprogramlist: the four programs, sorted, with a copy of the last and the first at either end.
        assertEquals(6, adapter(screen).getCount());
        assertFalse(screen.isFinishing());
        // The chair answers the program poll: program 2 is already in it (bit 1 of the 4-byte reply).
        chairSays(screen, 0x40, 0x00, 0x00, 0x00);
        String[] names = {"Relax", "Stretch", "Deep Knead", "Energize"};
        for (int p = 1; p <= 4; p++) {
            CardView card = card(screen, p);
            assertEquals(names[p - 1], text(card, R.id.item_name));
            assertTrue(text(card, R.id.item_description).length() > 0);
            assertTrue(text(card, R.id.item_details).startsWith(text(card, R.id.item_description)));
            assertTrue(TestSupport.pumpUntil(10000, () ->
                    ((ImageView) card.findViewById(R.id.main_image)).getDrawable() instanceof BitmapDrawable
                            && ((ImageView) card.findViewById(R.id.sub_image)).getDrawable() instanceof BitmapDrawable));
            assertEquals(p == 2 ? View.INVISIBLE : View.VISIBLE, card.findViewById(R.id.download_button).getVisibility());
        }

        // A status frame with the moving bit (byte 9, bit 7): Download only explains why it can't.
        chairSays(screen, 0xC6, 0, 0, 0, 0, 0, 0, 0x04, 0, 0x80, 0, 0);
        card(screen, 3).findViewById(R.id.download_button).performClick();
        TestSupport.pump(300);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals(screen.getString(R.string.massage_chair_moving),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.main_ll).getVisibility());
        assertFalse(app.isDownloading);
    }

    @Test
    public void downloadStoresBothFilesWithProgressAndReportsTheDownloadByTheTrialAndPaidRules() throws Exception {
        signIn();
        DownloadProgramActivity screen = openCatalogue(null);
        chairSays(screen, 0x00, 0x00, 0x00, 0x00);

        // Deep Knead (priced, not purchased) is card 3.
        List<Intent> progress = download(screen, 3);
        List<Integer> dat = new ArrayList<>();
        List<Integer> bmp = new ArrayList<>();
        for (Intent i : progress) {
            if (i.hasExtra("updateProgressDAT")) dat.add(i.getIntExtra("updateProgressDAT", -1));
            if (i.hasExtra("updateProgressBMP")) bmp.add(i.getIntExtra("updateProgressBMP", -1));
        }
        assertTrue(progress.get(0).getBooleanExtra("show downloading", false));
        assertEquals(Integer.valueOf(100), dat.get(dat.size() - 1));
        assertEquals(Integer.valueOf(100), bmp.get(bmp.size() - 1));
        String folder = new StorageHelper(app).getProgramDirectory(app);
        assertArrayEquals(served(backend.baseUrl() + "/files/program_3.dat"), Files.readAllBytes(new File(folder, "program_3.dat").toPath()));
        assertArrayEquals(served(backend.baseUrl() + "/files/program_3ui.bmp"), Files.readAllBytes(new File(folder, "program_3ui.bmp").toPath()));
        // The progress screen replaces the cards and names the program.
        assertEquals(View.GONE, screen.findViewById(R.id.main_ll).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.downloading_process_fl).getVisibility());
        assertEquals("Downloading Deep Knead to the chair", text(screen.getWindow().getDecorView(), R.id.downloading_tv));

        // The chair reports success: a paid-card download of a priced program not bought is reported as
        // a free download, not a purchase.
        app.downloadResult.setValue(true);
        assertTrue(TestSupport.pumpUntil(15000, () -> backend.purchaseRecords().size() == 1));
        Map<String, Object> paid = backend.purchaseRecords().get(0);
        assertEquals("3", paid.get("programId"));
        assertEquals(false, paid.get("trialStarted"));
        assertEquals(true, paid.get("freeDownloaded"));
        assertEquals(false, paid.get("purchased"));
        assertEquals("PAY-FREEDOWNLOADED", paid.get("receiptNumber"));
        assertEquals("Deep Knead", paid.get("description"));
        // The report clears the program and reloads the list: Deep Knead is still not purchased.
        assertTrue(TestSupport.pumpUntil(15000, () -> DownloadProgramActivity.transferManager.programInfo == null
                && app.deviceConnectionManager.getCount() == 4));
        ProgramItem deepKnead = (ProgramItem) app.deviceConnectionManager.getItem(2);
        assertEquals("Deep Knead", deepKnead.getProgramName());
        assertFalse(deepKnead.isPurchased());

        // The trial entry (busy) reports a started trial instead.
        DownloadProgramActivity.transferManager.programInfo = deepKnead;
        DownloadProgramActivity.transferManager.busy = true;
        app.downloadResult.setValue(true);
        assertTrue(TestSupport.pumpUntil(15000, () -> backend.purchaseRecords().size() == 2));
        Map<String, Object> trial = backend.purchaseRecords().get(1);
        assertEquals(true, trial.get("trialStarted"));
        assertEquals(false, trial.get("freeDownloaded"));
        assertEquals(false, trial.get("purchased"));
        assertEquals("TRIAL-FREEDOWNLOADED", trial.get("receiptNumber"));

        // A failed transfer reports nothing.
        DownloadProgramActivity.transferManager.programInfo = deepKnead;
        app.downloadResult.setValue(false);
        TestSupport.pump(1000);
        assertEquals(2, backend.purchaseRecords().size());
    }

    @Test
    public void chairThatNeverAcksShowsTheFailureScreenAndHomeLeaves() throws Exception {
        signIn();
        DownloadProgramActivity screen = openCatalogue(null);
        chairSays(screen, 0x00, 0x00, 0x00, 0x00);
        download(screen, 1);
        // The chair answers the pre-download poll; the framed files go to the chair link.
        chairSays(screen, 0x00, 0x00, 0x00, 0x00);
        TestSupport.pump(1500);
        BleChairConnection chair = chair(screen);
        assertEquals(DownloadState.STATE_DOWNLOAD_INIT, chair.getDatDownload().getState().getValue());
        assertTrue(chair.getDatDownload().getChunks().size() > 0);
        // The chair takes the download-init and then goes silent: the 20 s timeout fails the transfer.
        chair.getDatDownload().getState().setValue(DownloadState.STATE_DOWNLOADING);
        TestSupport.pumpUntil(25000, () -> screen.findViewById(R.id.after_download_fl).getVisibility() == View.VISIBLE);
        assertTrue(app.hasDownloadFailed);
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.downloading_process_fl).getVisibility());
        assertEquals(screen.getString(R.string.download_failed), text(screen.getWindow().getDecorView(), R.id.download_result_tv));
        assertEquals(0, backend.purchaseRecords().size());

        screen.findViewById(R.id.go_home_button).performClick();
        assertTrue(screen.isFinishing());
        assertFalse(app.hasDownloadFailed);
    }

    @Test
    public void harmlessMistakesGetTheCodesMessages() throws Exception {
        // Not signed in: the session refresh finds no session and the screen hands over to Login.
        app.currentFile = new StorageHelper(app).getProgramDirectory(app);
        DownloadProgramActivity anonymous = Robolectric.buildActivity(DownloadProgramActivity.class).setup().get();
        TestSupport.pumpUntil(10000, anonymous::isFinishing);
        assertTrue(anonymous.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(anonymous).getNextStartedActivity().getComponent().getClassName());

        signIn();
        DownloadProgramActivity screen = openCatalogue(null);
        chairSays(screen, 0x00, 0x00, 0x00, 0x00);
        // The files can't be had (the stand-in is gone): zero-length files fail the download.
        backend.stop();
        card(screen, 2).findViewById(R.id.download_button).performClick();
        assertTrue(TestSupport.pumpUntil(20000, screen::isFinishing));
        assertEquals(screen.getString(R.string.download_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(app.isDownloading);
        backend = TestSupport.startBackend();

        // No network: Home's Programs tile says so and opens nothing.
        shadowOf(app.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestSupport.pump(500);
        while (shadowOf(home).getNextStartedActivity() != null) {
            // screens Home itself opened on start
        }
        int toasts = ShadowToast.shownToastCount();
        home.findViewById(R.id.download_program_ll).performClick();
        TestSupport.pump(300);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(home.getString(R.string.no_internet_connection), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
