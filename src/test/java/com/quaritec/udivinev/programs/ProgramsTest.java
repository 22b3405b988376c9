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
import android.widget.ListView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import backend.BackendStandIn;
import com.sun.net.httpserver.HttpServer;
import chair.ChairStandIn;

import app.ble.chair.BleChairConnection;
import app.state.DownloadState;

import com.quaritec.udivinev.Api.UserApi;
import com.quaritec.udivinev.R;
import com.quaritec.udivinev.TestSupport;
import com.quaritec.udivinev.UI.DownloadProgramActivity;
import com.quaritec.udivinev.UI.HomeActivity;
import com.quaritec.udivinev.UI.LoginActivity;
import com.quaritec.udivinev.UI.PairingCountdownActivity;
import com.quaritec.udivinev.Utils.ProgramItem;
import com.quaritec.udivinev.Utils.ProgramPagerAdapter;
import com.quaritec.udivinev.Utils.SharePref;
import com.quaritec.udivinev.Utils.StorageHelper;
import com.quaritec.udivinev.raynet.DeviceListActivity;
import com.quaritec.udivinev.raynet.globalPool;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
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
import org.robolectric.util.ReflectionHelpers;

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

    /** The chair in range, found and paired the way J3/J4 do it (list, tap, countdown). */
    private ChairStandIn pairedChair() {
        ChairStandIn chair = TestSupport.chairInRange("D4:36:39:00:00:07", "MCHAIR-0007");
        DeviceListActivity list = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.new_devices);
        assertTrue(TestSupport.pumpUntil(5000, () -> rows.getAdapter().getCount() >= 1));
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        Intent[] countdown = new Intent[1];
        assertTrue(TestSupport.pumpUntil(10000, () -> (countdown[0] = shadowOf(list).getNextStartedActivity()) != null));
        Robolectric.buildActivity(PairingCountdownActivity.class, countdown[0]).setup();
        assertTrue(TestSupport.pumpUntil(10000, () -> app.isChairPaired && chair.paired));
        return chair;
    }

    /** The program screen as SplashActivity leaves things: globalPool.programDirectory is the program folder. */
    private DownloadProgramActivity openCatalogue(Intent intent) {
        app.programDirectory = new StorageHelper(app).getProgramDirectory(app);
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
    private static CardView card(DownloadProgramActivity screen, int position) {
        pager(screen).setCurrentItem(position, false);
        TestSupport.pump(200);
        CardView card = adapter(screen).getCardView(position);
        TestSupport.pump(200);
        return card;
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
        chair(screen).buildChairResponseHandler().accept(reply);
        TestSupport.pump(300);
    }

    /** The screen's chair link, as the app's dependency graph injected it. */
    private static BleChairConnection chair(DownloadProgramActivity screen) {
        return ReflectionHelpers.getField(screen, "chairController");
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
        ChairStandIn chair = pairedChair();
        chair.held.add(2);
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
        // getprogramlist: six cards, the four programs and two wrap-around copies.
        assertEquals(6, adapter(screen).getCount());
        assertFalse(screen.isFinishing());
        assertTrue(TestSupport.pumpUntil(5000, () -> !ShadowDialog.getLatestDialog().isShowing()));
        // The loaded list polls the chair, which answers the programs it holds (4 bytes): program 2.
        assertTrue(TestSupport.pumpUntil(5000, () -> chair.wrote(chair.commands().getErrorCommand())));
        TestSupport.pump(500);
        // Cards 0..5 hold programs 1,2,3,4,1,2 (the pager wraps round at either end).
        String[] names = {"Relax", "Stretch", "Deep Knead", "Energize"};
        for (int p = 1; p <= 4; p++) {
            CardView card = card(screen, p);
            assertEquals(names[p % 4], text(card, R.id.item_name));
            assertTrue(text(card, R.id.item_description).length() > 0);
            assertTrue(text(card, R.id.item_details).startsWith(text(card, R.id.item_description)));
            assertTrue(TestSupport.pumpUntil(10000, () ->
                    ((ImageView) card.findViewById(R.id.main_image)).getDrawable() instanceof BitmapDrawable
                            && ((ImageView) card.findViewById(R.id.sub_image)).getDrawable() instanceof BitmapDrawable));
            assertEquals(p == 1 ? View.INVISIBLE : View.VISIBLE, card.findViewById(R.id.download_button).getVisibility());
        }

        // A status frame with the moving bit (byte 9, bit 7): Download only explains why it can't.
        chair.staySilent();
        TestSupport.pump(300);
        chairSays(screen, 0xC6, 0, 0, 0, 0, 0, 0, 0x04, 0, 0x80, 0, 0x42);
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

        // Deep Knead (priced, not purchased) is card 2.
        List<Intent> progress = download(screen, 2);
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

        // globalPool's success signal (posted 7 s after the chair's last ack; the chair side is J18's chair
        // test): a card download of a priced program not bought is reported as a free download.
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
                && app.programListAdapter.getCount() == 4));
        ProgramItem deepKnead = (ProgramItem) app.programListAdapter.getItem(2);
        assertEquals("Deep Knead", deepKnead.getProgramName());
        assertFalse(deepKnead.isPurchased());
        // The cards still run round: every one, the wrap-around copies included, shows its program.
        String[] names = {"Relax", "Stretch", "Deep Knead", "Energize"};
        for (int p = 0; p < 6; p++) {
            CardView card = card(screen, p);
            assertNotNull("card " + p, card);
            assertEquals(names[p % 4], text(card, R.id.item_name));
        }

        // The trial entry (isTrial) reports a started trial instead.
        DownloadProgramActivity.transferManager.programInfo = deepKnead;
        DownloadProgramActivity.transferManager.isTrial = true;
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
    public void chairThatGoesSilentMidTransferShowsTheFailureScreenAndHomeLeaves() throws Exception {
        ChairStandIn chair = pairedChair();
        signIn();
        DownloadProgramActivity screen = openCatalogue(null);
        download(screen, 1);
        // The pre-download poll is answered, the framed DAT goes out; the chair takes the download-init
        // and then stops answering: the 20 s timeout fails the transfer.
        BleChairConnection link = chair(screen);
        assertTrue(TestSupport.pumpUntil(10000, () -> link.getDatDownload().getState().getValue() == DownloadState.STATE_DOWNLOADING));
        chair.staySilent();
        assertTrue(chair.wrote(chair.commands().getReservedCommandJ()));
        assertTrue(TestSupport.pumpUntil(30000, () -> screen.findViewById(R.id.after_download_fl).getVisibility() == View.VISIBLE));
        assertTrue(app.hasDownloadFailed);
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.downloading_process_fl).getVisibility());
        assertEquals(screen.getString(R.string.download_failed), text(screen.getWindow().getDecorView(), R.id.download_result_tv));
        assertEquals(0, backend.purchaseRecords().size());

        screen.findViewById(R.id.go_home_button).performClick();
        assertTrue(screen.isFinishing());
        assertFalse(app.hasDownloadFailed);
    }

    @Test
    public void aFileTheServerLacksFailsTheDownloadAndChunkedFilesAreStoredWhole() throws Exception {
        signIn();
        // The catalogue names a DAT file the server doesn't have: the download fails, nothing goes on.
        DownloadProgramActivity screen = openCatalogue(null);
        ReflectionHelpers.setField(app.programListAdapter.getItem(2), "programDatFile", backend.baseUrl() + "/files/program_9.dat");
        card(screen, 2).findViewById(R.id.download_button).performClick();
        assertTrue(TestSupport.pumpUntil(20000, screen::isFinishing));
        assertEquals(screen.getString(R.string.download_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(app.isDownloading);

        // A server that sends the files chunked, with no length: both are stored whole and the transfer goes on.
        HttpServer chunked = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        chunked.createContext("/", ex -> {
            byte[] b;
            try (InputStream in = new URL(backend.baseUrl() + ex.getRequestURI().getPath()).openStream()) {
                b = in.readAllBytes();
            }
            ex.sendResponseHeaders(200, 0);
            try (OutputStream o = ex.getResponseBody()) {
                o.write(b);
            }
        });
        chunked.start();
        screen = openCatalogue(null);
        String at = "http://127.0.0.1:" + chunked.getAddress().getPort() + "/files/program_3";
        ReflectionHelpers.setField(app.programListAdapter.getItem(2), "programDatFile", at + ".dat");
        ReflectionHelpers.setField(app.programListAdapter.getItem(2), "programDatBmp", at + "ui.bmp");
        List<Intent> progress = download(screen, 2);
        chunked.stop(0);
        assertEquals(100, progress.get(progress.size() - 1).getIntExtra("updateProgressBMP", -1));
        String folder = new StorageHelper(app).getProgramDirectory(app);
        assertArrayEquals(served(backend.baseUrl() + "/files/program_3.dat"), Files.readAllBytes(new File(folder, "program_3.dat").toPath()));
        assertArrayEquals(served(backend.baseUrl() + "/files/program_3ui.bmp"), Files.readAllBytes(new File(folder, "program_3ui.bmp").toPath()));
    }

    @Test
    public void harmlessMistakesGetTheCodesMessages() throws Exception {
        // Not signed in: the session refresh finds no session and the screen hands over to Login.
        app.programDirectory = new StorageHelper(app).getProgramDirectory(app);
        DownloadProgramActivity anonymous = Robolectric.buildActivity(DownloadProgramActivity.class).setup().get();
        TestSupport.pumpUntil(10000, anonymous::isFinishing);
        assertTrue(anonymous.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(anonymous).getNextStartedActivity().getComponent().getClassName());

        signIn();
        DownloadProgramActivity screen = openCatalogue(null);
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
