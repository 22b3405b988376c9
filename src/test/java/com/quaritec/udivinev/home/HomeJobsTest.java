/*
 * Runs four user journeys, each against a BackendStandIn started fresh before the test and stopped
 * after it: Home with its fetched profile, push-token registration, tiles and drawer; profile
 * editing with the wheel pickers and a camera photo; the device guides and the pairing tutorial;
 * and the More screens, website and features page. Screens are built with Robolectric, and the
 * activities they start are read from the launching activity's shadow, then either compared by
 * class name or handed to the next buildActivity. Asynchronous backend work is awaited with
 * TestSupport.pumpUntil, and sign-in goes through Home.signedIn, which stores the tokens the
 * screens read.
 */
package com.quaritec.udivinev.home;

import static com.quaritec.udivinev.TestSupport.call;
import static com.quaritec.udivinev.home.Home.homeWithProfile;
import static com.quaritec.udivinev.home.Home.pick;
import static com.quaritec.udivinev.home.Home.profileAtBackend;
import static com.quaritec.udivinev.home.Home.signedIn;
import static com.quaritec.udivinev.TestSupport.tap;
import static com.quaritec.udivinev.home.Home.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import backend.BackendStandIn;

import com.github.barteksc.pdfviewer.PDFView;
import com.quaritec.udivinev.Music.OsimMusic;
import com.quaritec.udivinev.R;
import com.quaritec.udivinev.TestSupport;
import com.quaritec.udivinev.UI.AboutAppActivity;
import com.quaritec.udivinev.UI.ChairPairingGuideActivity;
import com.quaritec.udivinev.UI.DownloadProgramActivity;
import com.quaritec.udivinev.UI.DrawerDeviceActivity;
import com.quaritec.udivinev.UI.DrawerMoreActivity;
import com.quaritec.udivinev.UI.FeaturesActivity;
import com.quaritec.udivinev.UI.HomeActivity;
import com.quaritec.udivinev.UI.OperationManualActivity;
import com.quaritec.udivinev.UI.OsimWebsiteActivity;
import com.quaritec.udivinev.UI.ProfileActivity;
import com.quaritec.udivinev.UI.TermsAndCondsActivity;
import com.quaritec.udivinev.UI.TmallGenieGuideActivity;
import com.quaritec.udivinev.UI.TutorialSelectionActivity;
import com.quaritec.udivinev.Utils.SharePref;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J14, J15, J23 and J24, each from its own screen against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    private BackendStandIn backend;
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * A new backend per test keeps users, profiles and tokens from one journey out of the next.
     */
    @Before
    public void up() throws Exception {
        backend = TestSupport.startBackend();
    }

    @After
    public void down() {
        TestSupport.stopBackend(backend);
    }

    /**
     * Each call consumes one recorded intent, so repeated calls see successive launches; it
     * returns null when nothing was started.
     */
    private static String next(HomeActivity home) {
        Intent i = shadowOf(home).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void j14_homeShowsTheFetchedProfileRegistersThePushTokenAndOpensItsEntries() throws Exception {
        // The gender Female chosen here is what selects the avatar drawable checked below.
        String idToken = signedIn(backend, app, "ann@example.com", "{\"firstName\":\"Ann\",\"lastName\":\"Lee\",\"gender\":\"Female\"}");
        // Set before Home is built, so the token registration Home sends carries this value.
        SharePref.set_device_token(app, "fcm-token-14");
        ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = screen.get();
        assertTrue(TestSupport.pumpUntil(15000, () -> text(home, R.id.user_name).equals("Ann Lee")));
        assertEquals(home.getString(R.string.hello), text(home, R.id.greeting_msg));
        ImageView avatar = home.findViewById(R.id.profile_pic);
        // With no stored photo yet, the avatar is the gender's drawable resource.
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
        // The first Music tap, made without storage permission, only requests
        // READ_EXTERNAL_STORAGE.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        // Clears anything the first tap started, so the next() calls below see only later
        // launches.
        shadowOf(home).clearNextStartedActivities();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored once the no-network case has been checked.
        NetworkInfo network = cm.getActiveNetworkInfo();
        // A null active network is what makes the Programs tile report no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        programs.performClick();
        assertEquals(home.getString(R.string.no_internet_connection), ShadowToast.getTextOfLatestToast());
        // Without a network, Programs starts no screen.
        assertNull(next(home));
        shadowOf(cm).setActiveNetworkInfo(network);
        // Pausing and resuming makes Home pick up the restored network and the granted permissions
        // before the tiles are tapped again.
        screen.pause().resume();
        TestSupport.pump(100); // the tiles subscribe on the main thread (a posted task)
        music.performClick();
        assertEquals(OsimMusic.class.getName(), next(home));
        programs.performClick();
        assertEquals(DownloadProgramActivity.class.getName(), next(home));

        // The drawer: Profile, Device, website, More, Logout, the first four opening their screens.
        ExpandableListView drawer = home.findViewById(R.id.navigationmenu);
        ExpandableListAdapter entries = drawer.getExpandableListAdapter();
        // Five titles but only four target classes: the loop clicks the first four groups, and
        // Logout is checked by title only.
        String[] titles = {home.getString(R.string.profile), home.getString(R.string.ubullet), home.getString(R.string.osim_site),
                home.getString(R.string.more), home.getString(R.string.logout)};
        assertEquals(titles.length, entries.getGroupCount());
        Class<?>[] opens = {ProfileActivity.class, DrawerDeviceActivity.class, OsimWebsiteActivity.class, DrawerMoreActivity.class};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) entries.getGroupView(i, false, null, drawer).findViewById(R.id.navigation_title)).getText().toString());
            if (i < opens.length) {
                // The group position i is both the position and the id passed to the click.
                drawer.performItemClick(drawer.getChildAt(i), i, i);
                assertEquals(opens[i].getName(), next(home));
                screen.pause().resume();
            }
        }

        // A stored photo replaces the gender drawable when Home comes back.
        File dir = new File(app.getFilesDir(), "Profile/ann");
        // Home is expected to read the photo from Profile/ann under the app's files directory.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "profile_pic.jpeg"))) {
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        screen.pause().resume();
        // A 30-pixel-wide bitmap can only come from the decoded JPEG written above, not from the
        // gender drawable.
        assertEquals(30, ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void j15_profileEditSaveSendsThePickedValuesAndStoresTheCameraPhotoUpright() throws Exception {
        // The stored date 1990-03-07 is shown day first as 07/03/1990, and the phone code without
        // a plus sign.
        String idToken = signedIn(backend, app, "ann@example.com", "{\"firstName\":\"Ann\",\"lastName\":\"Lee\","
                + "\"dateOfBirth\":\"1990-03-07\",\"gender\":\"Male\",\"phoneCode\":\"65\",\"phoneNumber\":\"91234567\"}");
        HomeActivity home = homeWithProfile("Ann Lee");
        ExpandableListView drawer = home.findViewById(R.id.navigationmenu);
        drawer.performItemClick(drawer.getChildAt(0), 0, 0);
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("Ann", text(profile, R.id.firstname_et));
        assertEquals("07/03/1990", text(profile, R.id.dob_tv));
        assertEquals(profile.getString(R.string.male), text(profile, R.id.gender_tv));
        assertEquals("65", text(profile, R.id.country_code_tv));

        View button = profile.findViewById(R.id.btn_edit_save);
        // TestSupport.tap delivers the press these buttons listen for; the first press turns Edit
        // into Save.
        tap(button);
        assertEquals(profile.getString(R.string.save), text(profile, R.id.btn_edit_save));
        ((EditText) profile.findViewById(R.id.firstname_et)).setText("Anna");
        ((EditText) profile.findViewById(R.id.phone_number_et)).setText("98765432");
        profile.findViewById(R.id.gender_tv).performClick();
        // Gender row 1 is Female, which the backend profile check confirms after saving.
        pick(profile.pickerDialog, R.id.gender_wheel, 1);
        profile.pickerDialog.findViewById(R.id.Sselect_done).performClick();
        profile.findViewById(R.id.dob_tv).performClick();
        int thisYear = new GregorianCalendar().get(Calendar.YEAR);
        // With the year rows counting down from ten years before the current year, row thisYear -
        // 10 - 1985 lands on 1985; month row 10 is November and day row 24 is the 25th, giving
        // 25/11/1985.
        pick(profile.dobDialog, R.id.yearWheel, thisYear - 10 - 1985);
        pick(profile.dobDialog, R.id.monthWheel, 10);
        pick(profile.dobDialog, R.id.dayWheel, 24);
        profile.dobDialog.findViewById(R.id.Sselect_done).performClick();
        assertEquals("25/11/1985", text(profile, R.id.dob_tv));
        profile.findViewById(R.id.country_code_ll).performClick();
        // Whatever code row 0 holds is only checked for its +digits form here and later compared
        // with the saved phoneCode once its plus is removed.
        pick(profile.pickerDialog, R.id.cc_wheel, 0);
        profile.pickerDialog.findViewById(R.id.Sselect_done).performClick();
        String code = text(profile, R.id.country_code_tv);
        assertTrue(code, code.matches("\\+\\d+"));

        // The camera: the chooser's first row, the capture written where the app asked, sideways (EXIF 6).
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The camera feature is declared so that the chooser's take-a-picture row can start a
        // capture.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        profile.findViewById(R.id.profile_pic).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.take_a_picture_rl).performClick();
        Intent camera = shadowOf(profile).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The app's EXTRA_OUTPUT Uri is written with a 40 by 20 JPEG, as a camera would write it.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        File dir = new File(app.getFilesDir(), "Profile/ann");
        // The capture lands in profile_pic_buf.jpeg, and EXIF orientation 6 (rotate 90) marks it
        // sideways before the result is delivered.
        ExifInterface exif = new ExifInterface(new File(dir, "profile_pic_buf.jpeg").getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        // On RESULT_OK the app stores profile_pic.jpeg upright: the 40 by 20 capture becomes 20
        // wide and 40 high.
        shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, null);
        Bitmap stored = BitmapFactory.decodeFile(new File(dir, "profile_pic.jpeg").getPath());
        assertEquals(20, stored.getWidth());
        assertEquals(40, stored.getHeight());
        assertEquals(20, ((BitmapDrawable) ((ImageView) profile.findViewById(R.id.profile_pic)).getDrawable()).getBitmap().getWidth());

        // The second press saves the edits.
        tap(button);
        // updateuserprofile, then the profile fetched again refreshes the screen and locks it.
        assertTrue(TestSupport.pumpUntil(15000, () -> text(profile, R.id.btn_edit_save).equals(profile.getString(R.string.edit))));
        JSONObject held = profileAtBackend(idToken);
        assertEquals("Anna", held.getString("firstName"));
        assertEquals("98765432", held.getString("phoneNumber"));
        assertEquals("Female", held.getString("gender"));
        assertEquals("1985-11-25", held.getString("dateOfBirth"));
        // The backend holds the picked code without its leading plus.
        assertEquals(code.substring(1), held.getString("phoneCode"));
        assertEquals("Anna", text(profile, R.id.firstname_et));
        assertEquals(profile.getString(R.string.female), text(profile, R.id.gender_tv));
        // After saving, the fields are locked again.
        assertFalse(profile.findViewById(R.id.firstname_et).isEnabled());
        // The refreshed screen still shows the stored photo, not the gender picture.
        assertEquals(20, ((BitmapDrawable) ((ImageView) profile.findViewById(R.id.profile_pic)).getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void j23_deviceGuidesLoadTheirPdfsAndTheTutorialWalksTwoPagesToHome() throws Exception {
        DrawerDeviceActivity device = Robolectric.buildActivity(DrawerDeviceActivity.class).setup().get();
        ListView rows = device.findViewById(R.id.subdrawer_list);
        // Four rows: the two PDF guides first, then the tutorial.
        assertEquals(4, rows.getCount());
        // Operation manual and voice-assistant guide: the PDF from the stand-in, in the viewer.
        String[] guides = {OperationManualActivity.class.getName(), TmallGenieGuideActivity.class.getName()};
        for (int row = 0; row < 2; row++) {
            rows.performItemClick(null, row, row);
            Intent guide = shadowOf(device).getNextStartedActivity();
            assertEquals(guides[row], guide.getComponent().getClassName());
            Activity pdfScreen = Robolectric.buildActivity(Class.forName(guides[row]).asSubclass(Activity.class), guide)
                    .setup().visible().get();
            PDFView viewer = pdfScreen.findViewById(R.id.osim_website);
            // The wait covers the PDF download from the backend; the served document has two
            // pages.
            assertTrue(TestSupport.pumpUntil(15000, () -> viewer.getPageCount() == 2));
            assertEquals(View.VISIBLE, viewer.getVisibility());
            // The button area stays hidden while the PDF is shown.
            assertEquals(View.GONE, pdfScreen.findViewById(R.id.button_rl).getVisibility());
        }
        rows.performItemClick(null, 2, 2);
        TutorialSelectionActivity tutorial = Robolectric.buildActivity(TutorialSelectionActivity.class,
                shadowOf(device).getNextStartedActivity()).setup().get();
        // The pairing-guide background is the tutorial entry that starts
        // ChairPairingGuideActivity.
        tap(tutorial.findViewById(R.id.chair_pairing_guide_background));
        ChairPairingGuideActivity guide = Robolectric.buildActivity(ChairPairingGuideActivity.class,
                shadowOf(tutorial).getNextStartedActivity()).setup().visible().get();
        ViewPager pager = guide.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        tap(guide.findViewById(R.id.btn_start_page1));
        // The first page's button moves the pager to its second page, index 1.
        assertEquals(1, pager.getCurrentItem());
        tap(guide.findViewById(R.id.btn_start_page2));
        // The second page's button starts Home and finishes the guide.
        assertEquals(HomeActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void j24_moreOpensTermsAndAboutWithTheVersionTheWebsiteLoadsAndFeaturesReturns() throws Exception {
        DrawerMoreActivity more = Robolectric.buildActivity(DrawerMoreActivity.class).setup().get();
        ListView rows = more.findViewById(R.id.subdrawer_list);
        // Row 0 opens the terms and row 1 opens About.
        rows.performItemClick(null, 0, 0);
        assertEquals(TermsAndCondsActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
        rows.performItemClick(null, 1, 1);
        AboutAppActivity about = Robolectric.buildActivity(AboutAppActivity.class, shadowOf(more).getNextStartedActivity()).setup().get();
        // Read from the package manager, so the check follows whatever version the build carries.
        String versionName = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        String aboutText = text(about, R.id.about_app_text);
        assertTrue(aboutText, aboutText.endsWith("version " + versionName));

        OsimWebsiteActivity site = Robolectric.buildActivity(OsimWebsiteActivity.class).setup().get();
        WebView web = site.findViewById(R.id.osim_website);
        String url = shadowOf(web).getLastLoadedUrl();
        // The website URL sits under the backend's base URL, and fetching it confirms that an HTML
        // page is served there.
        assertEquals(backend.baseUrl() + "/www.vendor.example/", url);
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, page.getResponseCode());
        assertTrue(page.getContentType().startsWith("text/html"));
        // The WebView stays invisible until the page finishes; Robolectric loads no page, so the
        // client's onPageFinished callback is invoked by hand.
        assertEquals(View.INVISIBLE, web.getVisibility());
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertEquals(View.VISIBLE, web.getVisibility());

        FeaturesActivity features = Robolectric.buildActivity(FeaturesActivity.class).setup().get();
        // The home (up) menu item closes the features screen.
        assertTrue(shadowOf(features).clickMenuItem(android.R.id.home));
        assertTrue(features.isFinishing());
    }
}
