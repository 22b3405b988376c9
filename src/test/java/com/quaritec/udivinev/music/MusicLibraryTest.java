/*
 * Robolectric tests of the music library screen, OsimMusic, run against BackendStandIn: listing,
 * downloading, which cards can play, storage permission requests and download failure messages.
 * Before each test a backend is started and a user signed in through Music.signIn. Afterwards
 * every screen opened by Music.open is closed and then the backend is stopped. The backend lists
 * two tracks, Calm Waters (M01, free) and Evening Breeze (M02, priced). The pager shows them
 * padded to four pages, with Calm Waters in view at position 1 and Evening Breeze at 2.
 */
package com.quaritec.udivinev.music;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;

import backend.BackendStandIn;

import com.google.gson.Gson;

import com.quaritec.udivinev.R;
import com.quaritec.udivinev.TestSupport;
import com.quaritec.udivinev.Music.MusicTrack;
import com.quaritec.udivinev.Music.OsimMusic;
import com.quaritec.udivinev.UI.HomeActivity;
import com.quaritec.udivinev.raynet.globalPool;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J19: the music library, its downloads and which tracks become playable. */
@RunWith(RobolectricTestRunner.class)
public class MusicLibraryTest {
    /**
     * A fresh backend for each test, so a purchase marked in one test does not carry over to the
     * next.
     */
    private BackendStandIn backend;
    private globalPool app;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
        app = Music.signIn(backend);
    }

    @After
    public void tearDown() {
        Music.closeAll();
        TestSupport.stopBackend(backend);
    }

    /**
     * Reads a TextView's text under root; it is used both on cards and on the decor view for the
     * screen's download status line.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Goes from Home's music tile to OsimMusic using the started intent, then downloads the free
     * first card. It checks the progress text, the saved bytes against what the backend serves,
     * and that the card swaps its download button for play controls.
     */
    @Test
    public void homeMusicListsTracksAndDownloadStoresAFreeOne() throws Exception {
        HomeActivity home = Music.open(HomeActivity.class, null);
        home.findViewById(R.id.osim_music_ll).performClick();
        Intent music = shadowOf(home).getNextStartedActivity();
        assertEquals(OsimMusic.class.getName(), music.getComponent().getClassName());

        OsimMusic screen = Music.open(OsimMusic.class, music);
        // Four pages means the two-track list has arrived, padded at both ends.
        assertTrue(TestSupport.pumpUntil(10000, () -> app.musicPagerAdapter.getCount() == 4));
        Music.settle(screen.pager);
        CardView card = Music.visibleCard(screen.pager);
        assertEquals("Calm Waters", text(card, R.id.item_name));
        assertEquals("Soft water sounds.", text(card, R.id.item_description));
        assertEquals(View.GONE, card.findViewById(R.id.play_layout).getVisibility());

        card.findViewById(R.id.download_button).performClick();
        // The status line changes on the tap itself, before any bytes arrive.
        assertEquals("Downloading Calm Waters", text(screen.getWindow().getDecorView(), R.id.main_download_desc));
        File stored = Music.trackFile(app, "M01");
        String done = screen.getString(R.string.download_music_success);
        assertTrue(TestSupport.pumpUntil(10000, () -> done.equals(text(screen.getWindow().getDecorView(), R.id.main_download_desc))));
        assertEquals("100 %", text(screen.getWindow().getDecorView(), R.id.main_download_percent));
        // The pager is settled again, and the visible card is looked up afresh below instead of
        // reusing the earlier view.
        Music.settle(screen.pager);
        // The stored file must match the bytes served at /files/track_M01.mp3 exactly.
        try (InputStream served = new URL(backend.baseUrl() + "/files/track_M01.mp3").openStream()) {
            assertArrayEquals(served.readAllBytes(), Files.readAllBytes(stored.toPath()));
        }

        card = Music.visibleCard(screen.pager);
        assertEquals("Calm Waters", text(card, R.id.item_name));
        assertEquals(View.VISIBLE, card.findViewById(R.id.play_layout).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.download_button).getVisibility());
    }

    /**
     * Both files are present, so only price and purchase decide whether a card can play. After M02
     * is marked purchased, a freshly opened library shows it playable, and nextPosition from 1 now
     * stops at 2.
     */
    @Test
    public void onlyFreeOrPurchasedTracksBecomePlayable() throws Exception {
        // Both files on the phone; Evening Breeze is priced and not purchased.
        Music.store(app, "M01");
        Music.store(app, "M02");
        OsimMusic screen = Music.openLibrary(app);
        CardView free = Music.visibleCard(screen.pager);
        assertEquals("Calm Waters", text(free, R.id.item_name));
        assertEquals(View.VISIBLE, free.findViewById(R.id.play_layout).getVisibility());
        Music.swipeTo(screen.pager, 2);
        CardView priced = Music.visibleCard(screen.pager);
        assertEquals("Evening Breeze", text(priced, R.id.item_name));
        assertEquals(View.GONE, priced.findViewById(R.id.play_layout).getVisibility());
        assertEquals(View.VISIBLE, priced.findViewById(R.id.download_button).getVisibility());
        // next and previous only stop on playable tracks: from Calm Waters both come back to it.
        assertEquals(1, app.musicPagerAdapter.nextPosition(1));
        assertEquals(1, app.musicPagerAdapter.previousPosition(1));

        backend.markPurchased("M02");
        screen = Music.openLibrary(app);
        Music.swipeTo(screen.pager, 2);
        priced = Music.visibleCard(screen.pager);
        assertEquals("Evening Breeze", text(priced, R.id.item_name));
        assertEquals(View.VISIBLE, priced.findViewById(R.id.play_layout).getVisibility());
        assertEquals(View.GONE, priced.findViewById(R.id.download_button).getVisibility());
        assertEquals(2, app.musicPagerAdapter.nextPosition(1));

        // A listing without a price counts as paid; past the last card there is no track.
        assertFalse(new Gson().fromJson("{\"musicId\":\"M03\",\"musicName\":\"Rain\"}", MusicTrack.class).isFree());
        // getCount is one past the last page, and asking for that position must return null.
        assertNull(app.musicPagerAdapter.getTrack(app.musicPagerAdapter.getCount()));
    }

    /**
     * A bare server that sends no Content-Type header; downloadMusic must still write the body to
     * OsimMusic/M03.mp3.
     */
    @Test
    public void aTrackServedWithoutAContentTypeIsStored() throws Exception {
        byte[] mp3 = {'I', 'D', '3', 3, 0, 0, 0, 0, 0, 0};
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/rain.mp3", ex -> {
            ex.sendResponseHeaders(200, mp3.length);
            try (OutputStream o = ex.getResponseBody()) {
                o.write(mp3);
            }
        });
        server.start();
        try {
            app.bluetoothHelper.downloadMusic("http://127.0.0.1:" + server.getAddress().getPort() + "/rain.mp3", "M03");
            // isDownloading turning false marks the end of the download, so the file checks follow
            // it.
            assertTrue(TestSupport.pumpUntil(10000, () -> !app.bluetoothHelper.isDownloading()));
            assertTrue(Music.trackFile(app, "M03").exists());
            assertArrayEquals(mp3, Files.readAllBytes(Music.trackFile(app, "M03").toPath()));
        } finally {
            server.stop(0);
        }
    }

    /**
     * With write access denied, granting only read under request code 1 must lead the screen to
     * request write access next.
     */
    @Test
    public void grantingStorageAsksForWriteAccessWhenItIsMissing() {
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        OsimMusic screen = Music.openLibrary(app);
        // Called directly, as the system would call it after its permission dialog.
        screen.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(screen).getLastRequestedPermission().requestedPermissions);
    }

    /**
     * The unpurchased priced track gets a 403: the screen shows an alert and the same status text,
     * stores no file, and OK finishes the screen. With no active network, the tap gives the
     * no-connection toast instead.
     */
    @Test
    public void failedDownloadsGiveTheCodesMessages() throws Exception {
        // A priced track not purchased: the stand-in answers 403 and nothing is stored.
        OsimMusic screen = Music.openLibrary(app);
        Music.swipeTo(screen.pager, 2);
        CardView priced = Music.visibleCard(screen.pager);
        assertEquals("Evening Breeze", text(priced, R.id.item_name));
        priced.findViewById(R.id.download_button).performClick();
        assertTrue(TestSupport.pumpUntil(10000, () -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        AlertDialog failed = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(failed.isShowing());
        assertEquals(screen.getString(R.string.download_music_fail), ((TextView) failed.findViewById(android.R.id.message)).getText().toString());
        assertEquals(screen.getString(R.string.download_music_fail), text(screen.getWindow().getDecorView(), R.id.main_download_desc));
        assertFalse(Music.trackFile(app, "M02").exists());
        failed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A short pump lets the button's handling run before finishing is checked.
        TestSupport.pump(100);
        assertTrue(screen.isFinishing());

        // No network when Download is tapped: the code's no-connection message.
        screen = Music.openLibrary(app);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the screen's check sees being offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        Music.visibleCard(screen.pager).findViewById(R.id.download_button).performClick();
        assertTrue(TestSupport.pumpUntil(10000, () -> ShadowToast.getLatestToast() != null));
        assertEquals(screen.getString(R.string.no_internet_connection), ShadowToast.getTextOfLatestToast());
        // Waits for any download still running before tearDown; the outcome is not asserted.
        TestSupport.pumpUntil(10000, () -> !app.bluetoothHelper.isDownloading());
    }
}
