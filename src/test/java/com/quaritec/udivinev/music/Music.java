package com.quaritec.udivinev.music;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import backend.BackendStandIn;

import com.quaritec.udivinev.R;
import com.quaritec.udivinev.TestSupport;
import com.quaritec.udivinev.Api.UserApi;
import com.quaritec.udivinev.Music.OsimMusic;
import com.quaritec.udivinev.UI.LoginActivity;
import com.quaritec.udivinev.Utils.SharePref;
import com.quaritec.udivinev.raynet.globalPool;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** What the music tests share: a signed-in listener, the library screen, its cards and stored tracks. */
final class Music {
    static final String EMAIL = "listener@example.com";
    static final String PASSWORD = "Secret123";

    /** Screens a test opened; closed after it so their receivers leave the shared LocalBroadcastManager. */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    private Music() {
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    static void closeAll() {
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
        opened.clear();
    }

    /** The app as a signed-in user leaves it: tokens stored by the app's own UserApi.login, storage granted. */
    static globalPool signIn(BackendStandIn backend) {
        globalPool app = (globalPool) RuntimeEnvironment.getApplication();
        // Android creates the manifest's PicassoProvider at process start; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, app.getPackageName() + ".com.squareup.picasso");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        backend.addUser(EMAIL, PASSWORD);
        LoginActivity login = open(LoginActivity.class, null);
        new UserApi(login).login(EMAIL, PASSWORD);
        assertTrue(TestSupport.pumpUntil(10000, () -> !SharePref.get_id_token(app).isEmpty()));
        return app;
    }

    /** OsimMusic once its list has come back: two tracks, padded at both ends for the wrap-around. */
    static OsimMusic openLibrary(globalPool app) {
        OsimMusic screen = open(OsimMusic.class, null);
        assertTrue(TestSupport.pumpUntil(10000, () -> app.musicPagerAdapter.getCount() == 4));
        settle(screen.pager);
        return screen;
    }

    /**
     * Lets the pager's smooth scroll land. Robolectric draws no frames, so the frame step a device
     * runs while a scroll is in flight (computeScroll) is run here every 100 ms for 1.5 s.
     */
    static void settle(ViewPager pager) {
        for (int frame = 0; frame < 15; frame++) {
            TestSupport.pump(100);
            pager.computeScroll();
        }
    }

    /** A swipe to page i. */
    static void swipeTo(ViewPager pager, int i) {
        pager.setCurrentItem(i, true);
        settle(pager);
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

    /** The file a track's download leaves: OsimMusic/<id>.mp3 in the app's external files. */
    static File trackFile(globalPool app, String id) {
        return new File(app.getExternalFilesDir(null), "OsimMusic/" + id + ".mp3");
    }

    /** A track file left by an earlier download. */
    static File store(globalPool app, String id) throws Exception {
        File f = trackFile(app, id);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), new byte[]{'I', 'D', '3', 3, 0, 0, 0, 0, 0, 0});
        return f;
    }
}
