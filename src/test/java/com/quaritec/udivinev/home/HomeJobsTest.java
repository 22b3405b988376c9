package com.quaritec.udivinev.home;

import static com.quaritec.udivinev.home.Home.call;
import static com.quaritec.udivinev.home.Home.profileAtBackend;
import static com.quaritec.udivinev.home.Home.signedIn;
import static com.quaritec.udivinev.home.Home.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import backend.BackendStandIn;

import com.quaritec.udivinev.Music.OsimMusic;
import com.quaritec.udivinev.R;
import com.quaritec.udivinev.TestSupport;
import com.quaritec.udivinev.UI.DownloadProgramActivity;
import com.quaritec.udivinev.UI.DrawerDeviceActivity;
import com.quaritec.udivinev.UI.DrawerMoreActivity;
import com.quaritec.udivinev.UI.HomeActivity;
import com.quaritec.udivinev.UI.OsimWebsiteActivity;
import com.quaritec.udivinev.UI.ProfileActivity;
import com.quaritec.udivinev.Utils.SharePref;
import com.quaritec.udivinev.raynet.globalPool;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** J14, J15, J23 and J24, each from its own screen against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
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

    private static String next(HomeActivity home) {
        Intent i = shadowOf(home).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void j14_homeShowsTheFetchedProfileRegistersThePushTokenAndOpensItsEntries() throws Exception {
        String idToken = signedIn(backend, app, "ann@example.com", "{\"firstName\":\"Ann\",\"lastName\":\"Lee\",\"gender\":\"Female\"}");
        SharePref.set_device_token(app, "fcm-token-14");
        ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = screen.get();
        TextView name = home.findViewById(R.id.user_name);
        assertTrue(TestSupport.pumpUntil(15000, () -> name.getText().toString().equals("Ann Lee")));
        assertEquals(home.getString(R.string.hello), ((TextView) home.findViewById(R.id.greeting_msg)).getText().toString());
        ImageView avatar = home.findViewById(R.id.profile_pic);
        assertEquals(R.drawable.female, shadowOf(avatar.getDrawable()).getCreatedFromResId());
        // registerdevicetoken reached the stand-in: the token is there to be dropped again.
        assertTrue(TestSupport.pumpUntil(10000, () -> {
            try {
                return call("POST", "disableendpoint", "{\"deviceToken\":\"fcm-token-14\"}", idToken).getString("messageCode").equals("1");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }));

        // The tiles: without storage permission Music asks for it; without a network Programs says so.
        View music = home.findViewById(R.id.osim_music_ll);
        View programs = home.findViewById(R.id.download_program_ll);
        music.performClick();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(home).clearNextStartedActivities();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        programs.performClick();
        assertEquals(home.getString(R.string.no_internet_connection), ShadowToast.getTextOfLatestToast());
        assertNull(next(home));
        shadowOf(cm).setActiveNetworkInfo(network);
        screen.pause().resume();
        TestSupport.pump(100);
        music.performClick();
        assertEquals(OsimMusic.class.getName(), next(home));
        programs.performClick();
        assertEquals(DownloadProgramActivity.class.getName(), next(home));

        // The drawer: Profile, Device, website, More, Logout, the first four opening their screens.
        ExpandableListView drawer = home.findViewById(R.id.navigationmenu);
        ExpandableListAdapter entries = drawer.getExpandableListAdapter();
        String[] titles = {home.getString(R.string.profile), home.getString(R.string.ubullet), home.getString(R.string.osim_site),
                home.getString(R.string.more), home.getString(R.string.logout)};
        assertEquals(titles.length, entries.getGroupCount());
        Class<?>[] opens = {ProfileActivity.class, DrawerDeviceActivity.class, OsimWebsiteActivity.class, DrawerMoreActivity.class};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) entries.getGroupView(i, false, null, drawer).findViewById(R.id.navigation_title)).getText().toString());
            if (i < opens.length) {
                drawer.performItemClick(drawer.getChildAt(i), i, i);
                assertEquals(opens[i].getName(), next(home));
                screen.pause().resume();
        TestSupport.pump(100);
            }
        }

        // A stored photo replaces the gender drawable when Home comes back.
        File dir = new File(app.getFilesDir(), "Profile/ann");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "profile_pic.jpeg"))) {
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        screen.pause().resume();
        TestSupport.pump(100);
        assertEquals(30, ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth());
        assertEquals("Ann", ((globalPool) app).userProfile.getFirstName());
    }
}
