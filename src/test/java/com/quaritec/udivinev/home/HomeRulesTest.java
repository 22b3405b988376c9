/*
 * Robolectric tests that drive the home-area screens through their real views and check the rules
 * behind them. They cover ProfileActivity's save checks and date-of-birth parsing and display,
 * DateFormatter's two patterns, the device drawer's rows per language, the manual and guide
 * screens when their document cannot be loaded, and the gallery photo path. Tests that need a
 * server either start one through TestSupport.startBackend or point the app.backend system
 * property at a port of their own, and undo it in a finally block. Several tests write the shared
 * globalPool's userProfile and the stored email directly instead of signing in, so each sets those
 * before building its activity.
 */
package com.quaritec.udivinev.home;

import static com.quaritec.udivinev.home.Home.homeWithProfile;
import static com.quaritec.udivinev.home.Home.profileAtBackend;
import static com.quaritec.udivinev.home.Home.signedIn;
import static com.quaritec.udivinev.TestSupport.tap;
import static com.quaritec.udivinev.home.Home.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import backend.BackendStandIn;

import com.github.barteksc.pdfviewer.PDFView;
import com.quaritec.udivinev.R;
import com.quaritec.udivinev.TestSupport;
import com.quaritec.udivinev.UI.DrawerDeviceActivity;
import com.quaritec.udivinev.UI.OperationManualActivity;
import com.quaritec.udivinev.UI.ProfileActivity;
import com.quaritec.udivinev.UI.TutorialSelectionActivity;
import com.quaritec.udivinev.UI.UnpairActivity;
import com.quaritec.udivinev.Utils.DateFormatter;
import com.quaritec.udivinev.Utils.Profile;
import com.quaritec.udivinev.Utils.SharePref;
import com.quaritec.udivinev.raynet.globalPool;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

/** The rules the home jobs rest on: the profile's field checks, date formats, drawer rows per language, the manual's retry, the gallery photo. */
@RunWith(RobolectricTestRunner.class)
public class HomeRulesTest {
    /**
     * The Robolectric application. The tests cast it to globalPool to reach its shared userProfile
     * and its language code.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Signs Ann in with an eight-digit phone number. Save is then refused twice on the device,
     * first for an empty first name and then for twelve digits, while the backend keeps the old
     * number; eleven digits are accepted and sent.
     */
    @Test
    public void profileSaveRefusesAnEmptyFieldAndAPhoneNumberOverElevenDigits() throws Exception {
        BackendStandIn backend = TestSupport.startBackend();
        try {
            String idToken = signedIn(backend, app, "ann@example.com", "{\"firstName\":\"Ann\",\"lastName\":\"Lee\",\"phoneNumber\":\"91234567\"}");
            homeWithProfile("Ann Lee");
            ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
            View button = profile.findViewById(R.id.btn_edit_save);
            // The first tap puts the screen into edit mode, which is why the button reads Save
            // below; the later taps attempt a save.
            tap(button);
            EditText firstName = profile.findViewById(R.id.firstname_et);
            EditText phone = profile.findViewById(R.id.phone_number_et);
            firstName.setText("");
            tap(button);
            assertEquals(profile.getString(R.string.incomplete_field), ShadowToast.getTextOfLatestToast());
            firstName.setText("Ann");
            phone.setText("123456789012");
            tap(button);
            assertEquals(profile.getString(R.string.phonenumber_exceed_limit), ShadowToast.getTextOfLatestToast());
            // After both refusals the button still reads Save, so the screen stayed in edit mode,
            // and the backend number is unchanged.
            TestSupport.pump(500);
            assertEquals(profile.getString(R.string.save), text(profile, R.id.btn_edit_save));
            assertEquals("91234567", profileAtBackend(idToken).getString("phoneNumber"));
            // Eleven digits are within the limit: the profile is sent.
            phone.setText("12345678901");
            tap(button);
            // A successful save turns the button back to Edit; up to 15 s is allowed for the round
            // trip to the backend.
            assertTrue(TestSupport.pumpUntil(15000, () -> text(profile, R.id.btn_edit_save).equals(profile.getString(R.string.edit))));
            assertEquals("12345678901", profileAtBackend(idToken).getString("phoneNumber"));
        } finally {
            TestSupport.stopBackend(backend);
        }
    }

    /**
     * Format code 1 must give dd-MM-yyyy and code 2 ISO yyyy-MM-dd, for both today and tomorrow,
     * compared against java.time's own formatting.
     */
    @Test
    public void datesShowAsTheCodeFormatsThemAndTheDobPickerGivesTheStoredDateBack() {
        DateFormatter dates = new DateFormatter();
        LocalDate today = LocalDate.now();
        assertEquals(today.format(DateTimeFormatter.ofPattern("dd-MM-yyyy")), dates.formatToday(1));
        assertEquals(today.format(DateTimeFormatter.ISO_LOCAL_DATE), dates.formatToday(2));
        assertEquals(today.plusDays(1).format(DateTimeFormatter.ISO_LOCAL_DATE), dates.formatTomorrow(2));
        assertEquals(today.plusDays(1).format(DateTimeFormatter.ofPattern("dd-MM-yyyy")), dates.formatTomorrow(1));

        // The profile's date of birth is kept as yyyy-MM-dd whichever of its forms came in, and shows as dd/MM/yyyy.
        Profile held = new Profile();
        // Each pair is an input and its expected stored value. Day-first and year-first slash
        // forms, dd-MM-yyyy and ISO all land on 1990-03-07; an empty expectation means the form is
        // not recognised, and then the display text must be empty too.
        String[][] forms = {{"7/3/1990", "1990-03-07"}, {"1990/3/7", "1990-03-07"}, {"07-03-1990", "1990-03-07"},
                {"1990-03-07", "1990-03-07"}, {"March 7, 1990", ""}};
        for (String[] form : forms) {
            held.setDateOfBirth(form[0]);
            // The input form is the assertion message, so a failure names the form that broke.
            assertEquals(form[0], form[1], held.getDateOfBirth());
            assertEquals(form[0], form[1].isEmpty() ? "" : "07/03/1990", held.getDisplayUiDob(app));
        }
        // Reset to the ISO form so the screen below starts from a known stored value.
        held.setDateOfBirth("1990-03-07");

        // The picker opens on the stored date; Done gives the same text back (single-digit day and month padded).
        ((globalPool) app).userProfile = held;
        // ProfileActivity is built from the userProfile placed on the application just above,
        // together with this stored email.
        SharePref.setUserEmail(app, "ann@example.com");
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        assertEquals("07/03/1990", text(profile, R.id.dob_tv));
        // The test enters edit mode before clicking the date field, then waits 300 ms for the
        // picker dialog.
        tap(profile.findViewById(R.id.btn_edit_save));
        profile.findViewById(R.id.dob_tv).performClick();
        TestSupport.pump(300);
        // Done is pressed without moving the picker, so the text must round-trip unchanged: day 7
        // and month 3 come back padded as 07/03.
        profile.dobDialog.findViewById(R.id.Sselect_done).performClick();
        assertEquals("07/03/1990", text(profile, R.id.dob_tv));

        // With Korean qualifiers the same held profile is displayed year first with Korean unit
        // markers.
        RuntimeEnvironment.setQualifiers("ko-rKR");
        assertEquals("1990년 03월 07일", held.getDisplayUiDob(app));
    }

    /**
     * The drawer's ListView. Its items are the row label strings themselves, as the comparisons
     * below rely on.
     */
    private static ListView deviceRows(DrawerDeviceActivity device) {
        return device.findViewById(R.id.subdrawer_list);
    }

    /**
     * English shows four rows ending in Unpair. Korean drops the voice-assistant guide row, so
     * Tutorial moves from position 2 to 1 and Unpair from 3 to 2, and clicks must follow the new
     * positions.
     */
    @Test
    public void deviceDrawerRowsShiftUpInKoreanWhereThereIsNoVoiceAssistantGuide() {
        String[] en = {app.getString(R.string.operations_manual), app.getString(R.string.tmall_guide),
                app.getString(R.string.tutorial_guide), app.getString(R.string.unpair_ubullet)};
        DrawerDeviceActivity device = Robolectric.buildActivity(DrawerDeviceActivity.class).setup().get();
        ListView rows = deviceRows(device);
        assertEquals(en.length, rows.getCount());
        for (int i = 0; i < en.length; i++) {
            assertEquals(en[i], rows.getItemAtPosition(i));
        }
        // performItemClick accepts a null view; position and id 3 are the Unpair row in English.
        rows.performItemClick(null, 3, 3);
        assertEquals(UnpairActivity.class.getName(), shadowOf(device).getNextStartedActivity().getComponent().getClassName());

        RuntimeEnvironment.setQualifiers("ko-rKR");
        // globalPool reports the Korean locale as kr. A new activity is built so that its rows
        // reflect the new locale.
        assertEquals("kr", ((globalPool) app).getAppLanguage());
        DrawerDeviceActivity korean = Robolectric.buildActivity(DrawerDeviceActivity.class).setup().get();
        rows = deviceRows(korean);
        assertEquals(3, rows.getCount());
        assertEquals(korean.getString(R.string.tutorial_guide), rows.getItemAtPosition(1));
        rows.performItemClick(null, 1, 1);
        assertEquals(TutorialSelectionActivity.class.getName(), shadowOf(korean).getNextStartedActivity().getComponent().getClassName());
        rows.performItemClick(null, 2, 2);
        assertEquals(UnpairActivity.class.getName(), shadowOf(korean).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Binds a free port and closes it at once, so the manual's fetch reaches a port with nothing
     * listening and its connection is refused.
     */
    @Test
    public void manualThatCannotBeFetchedOffersExitAndRetry() throws Exception {
        int closedPort;
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        // Points the manual's requests at that port; the property is cleared in finally so later
        // tests use the default backend.
        System.setProperty("app.backend", "http://127.0.0.1:" + closedPort);
        try {
            manualWithoutBackend();
        } finally {
            System.clearProperty("app.backend");
        }
    }

    /**
     * A local server answers every path with 200 and an HTML page, as a network sign-in page
     * would. The guide must treat this as a failed load: show Exit and Retry, hide the viewer and
     * close its loading dialog.
     */
    @Test
    public void guideThatIsNoPdfClosesItsLoadingDialogOverExitAndRetry() throws Exception {
        com.sun.net.httpserver.HttpServer page = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        page.createContext("/", exchange -> {
            byte[] html = "<html>Sign in to this network</html>".getBytes();
            // The fixed length lets the server send the HTML body with a known size.
            exchange.sendResponseHeaders(200, html.length);
            exchange.getResponseBody().write(html);
            exchange.close();
        });
        page.start();
        System.setProperty("app.backend", "http://127.0.0.1:" + page.getAddress().getPort());
        try {
            com.quaritec.udivinev.UI.TmallGenieGuideActivity guide =
                    Robolectric.buildActivity(com.quaritec.udivinev.UI.TmallGenieGuideActivity.class).setup().visible().get();
            assertTrue(TestSupport.pumpUntil(15000, () -> guide.findViewById(R.id.button_rl).getVisibility() == View.VISIBLE));
            assertEquals(View.GONE, guide.findViewById(R.id.osim_website).getVisibility());
            // The latest dialog is the loading one; it must be closed, not left covering the Exit
            // and Retry buttons.
            assertEquals(false, org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        } finally {
            System.clearProperty("app.backend");
            page.stop(0);
        }
    }

    /**
     * The first screen checks that Exit finishes the activity. The second screen is also left
     * failing, and a backend is started only after its buttons show, so pressing Try again alone
     * must fetch and display the two-page PDF.
     */
    private void manualWithoutBackend() throws Exception {
        OperationManualActivity left = Robolectric.buildActivity(OperationManualActivity.class).setup().visible().get();
        assertTrue(TestSupport.pumpUntil(5000, () -> left.findViewById(R.id.button_rl).getVisibility() == View.VISIBLE));
        left.findViewById(R.id.exit).performClick();
        assertTrue(left.isFinishing());

        OperationManualActivity manual = Robolectric.buildActivity(OperationManualActivity.class).setup().visible().get();
        PDFView viewer = manual.findViewById(R.id.osim_website);
        // The viewer going hidden shows that the first fetch has failed before any backend exists.
        assertTrue(TestSupport.pumpUntil(5000, () -> viewer.getVisibility() == View.GONE));
        assertEquals(View.VISIBLE, manual.findViewById(R.id.button_rl).getVisibility());
        BackendStandIn backend = TestSupport.startBackend();
        try {
            manual.findViewById(R.id.try_again).performClick();
            // After the retry the manual must load all two pages, and the viewer and buttons must
            // swap visibility.
            assertTrue(TestSupport.pumpUntil(15000, () -> viewer.getPageCount() == 2));
            assertEquals(View.VISIBLE, viewer.getVisibility());
            assertEquals(View.GONE, manual.findViewById(R.id.button_rl).getVisibility());
        } finally {
            TestSupport.stopBackend(backend);
        }
    }

    /**
     * Without storage permission, tapping the photo only shows a toast. Once permission is
     * granted, the gallery option starts ACTION_PICK; its answer is a media uri that resolves
     * through a registered provider to a JPEG, which the screen stores under the user's Profile
     * folder and displays.
     */
    @Test
    public void galleryPhotoNeedsStoragePermissionAndIsStoredAsTheProfilePhoto() throws Exception {
        Profile held = new Profile();
        held.setFirstName("Ann");
        held.setLastName("Lee");
        ((globalPool) app).userProfile = held;
        SharePref.setUserEmail(app, "ann@example.com");
        // For this email the stored photo is expected under Profile/ann, as the check at the end
        // reads.
        SharePref.set_login_type(app, "normal");
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // Edit mode comes first so that the photo tap is acted on.
        tap(profile.findViewById(R.id.btn_edit_save));
        profile.findViewById(R.id.profile_pic).performClick();
        assertEquals("Storage permission is required!", ShadowToast.getTextOfLatestToast());

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        profile.findViewById(R.id.profile_pic).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.pick_from_gallery_rl).performClick();
        Intent pick = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The gallery answers a media uri whose _data column names the picture's file.
        File picture = new File(app.getCacheDir(), "DCIM/IMG_7.jpg");
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 24 by 16 bitmap; the width of 24 checked later shows that both the stored and the
            // displayed images came from this file.
            Bitmap.createBitmap(24, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ShadowContentResolver.registerProviderInternal("media", new MediaStoreStandIn(picture.getPath()));
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Bitmap stored = BitmapFactory.decodeFile(new File(app.getFilesDir(), "Profile/ann/profile_pic.jpeg").getPath());
        assertEquals(24, stored.getWidth());
        // The ImageView holds a bitmap of the same width, so the picture is shown as well as
        // saved.
        assertEquals(24, ((BitmapDrawable) ((ImageView) profile.findViewById(R.id.profile_pic)).getDrawable()).getBitmap().getWidth());
    }

    /**
     * Both cases must open and show the photo view: a null userProfile, as when the drawer is used
     * before Home's fetch, and a blank profile whose email, ann, has no @ and no underscore.
     */
    @Test
    public void profileOpensBeforeItIsFetchedAndForALoginValueWithoutAFacebookId() {
        // Drawer "Profile" tapped before Home's fetch has filled in the profile.
        ((globalPool) app).userProfile = null;
        SharePref.setUserEmail(app, "ann@example.com");
        ProfileActivity early = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        assertEquals(View.VISIBLE, early.findViewById(R.id.profile_pic).getVisibility());
        // A login value that is no email and holds no "_", and no stored photo: the default picture.
        ((globalPool) app).userProfile = new Profile();
        SharePref.setUserEmail(app, "ann");
        ProfileActivity other = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        assertEquals(View.VISIBLE, other.findViewById(R.id.profile_pic).getVisibility());
    }

    /** The gallery's side of MediaStore: one picture, its file path in the _data column. */
    private static final class MediaStoreStandIn extends ContentProvider {
        /**
         * The file path returned in the _data column for every query.
         */
        private final String path;

        MediaStoreStandIn(String path) {
            this.path = path;
        }

        /**
         * Ignores the uri, projection and selection and returns a one-row cursor, which is enough
         * for the screen to look up the picked image's path.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            c.addRow(new Object[]{path});
            return c;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports that the provider loaded.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        /**
         * Writes are not used here: insert gives back no uri, and delete and update report zero
         * rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
