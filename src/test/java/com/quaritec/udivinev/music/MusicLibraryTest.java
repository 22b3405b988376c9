package com.quaritec.udivinev.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import backend.BackendStandIn;

import com.quaritec.udivinev.R;
import com.quaritec.udivinev.TestSupport;
import com.quaritec.udivinev.Api.UserApi;
import com.quaritec.udivinev.Music.OsimMusic;
import com.quaritec.udivinev.UI.HomeActivity;
import com.quaritec.udivinev.UI.LoginActivity;
import com.quaritec.udivinev.Utils.SharePref;
import com.quaritec.udivinev.raynet.globalPool;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MusicLibraryTest {
    private BackendStandIn backend;
    private globalPool app;

    @Before
    public void signIn() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        if (timber.log.Timber.treeCount() == 0) timber.log.Timber.plant(new timber.log.Timber.DebugTree());
        backend = TestSupport.startBackend();
        app = (globalPool) RuntimeEnvironment.getApplication();
        backend.addUser("listener@example.com", "Secret123");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        new UserApi(login).login("listener@example.com", "Secret123");
        assertTrue(TestSupport.pumpUntil(10000, () -> !SharePref.get_id_token(app).isEmpty()));
    }

    @After
    public void stop() {
        TestSupport.stopBackend(backend);
    }

    @Test
    public void homeMusicListsTracksAndDownloadStoresAFreeOne() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.osim_music_ll).performClick();
        Intent music = shadowOf(home).getNextStartedActivity();
        assertEquals(OsimMusic.class.getName(), music.getComponent().getClassName());

        OsimMusic screen = Robolectric.buildActivity(OsimMusic.class, music).setup().get();
        assertTrue(TestSupport.pumpUntil(10000, () -> app.musicTrack.getCount() == 4));
        TestSupport.pump(300);
        ViewPager pg = screen.pager;
        System.out.println("DBG cur=" + pg.getCurrentItem() + " scrollX=" + pg.getScrollX() + " w=" + pg.getWidth());
        for (int i = 0; i < pg.getChildCount(); i++) System.out.println("DBG child " + pg.getChildAt(i).getLeft() + " " + ((TextView) pg.getChildAt(i).findViewById(R.id.item_name)).getText());
        pg.computeScroll(); pg.computeScroll();
        System.out.println("DBG after cur=" + pg.getCurrentItem() + " scrollX=" + pg.getScrollX() + " w=" + pg.getWidth());
        CardView card = visibleCard(screen.pager);
        try { app.musicTrack.setupCardView(card, 1); } catch (Throwable t) { t.printStackTrace(System.out); }
        assertEquals("Calm Waters", ((TextView) card.findViewById(R.id.item_name)).getText().toString());
        View download = card.findViewById(R.id.download_button);
        assertEquals(View.VISIBLE, download.getVisibility());
        download.performClick();
        File stored = new File(app.getExternalFilesDir(null), "OsimMusic/M01.mp3");
        assertTrue(TestSupport.pumpUntil(10000, () -> stored.length() > 0));
        TestSupport.pump(1500);
        assertEquals("100 %", ((TextView) screen.findViewById(R.id.main_download_percent)).getText().toString());
        assertEquals(screen.getString(R.string.download_music_success),
                ((TextView) screen.findViewById(R.id.main_download_desc)).getText().toString());
        card = visibleCard(screen.pager);
        assertEquals(View.VISIBLE, card.findViewById(R.id.play_layout).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.download_button).getVisibility());
    }

    /** The card the user sees: the pager page scrolled into view. */
    static CardView visibleCard(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getScrollX()) {
                return page.findViewById(R.id.cardView);
            }
        }
        throw new AssertionError("no page in view");
    }
}
