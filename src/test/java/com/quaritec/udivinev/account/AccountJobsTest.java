package com.quaritec.udivinev.account;

import static com.quaritec.udivinev.TestSupport.call;
import static com.quaritec.udivinev.account.Account.enterCode;
import static com.quaritec.udivinev.account.Account.next;
import static com.quaritec.udivinev.account.Account.open;
import static com.quaritec.udivinev.account.Account.signInCode;
import static com.quaritec.udivinev.TestSupport.tap;
import static com.quaritec.udivinev.account.Account.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import backend.BackendStandIn;

import com.quaritec.udivinev.R;
import com.quaritec.udivinev.TestSupport;
import com.quaritec.udivinev.UI.ChangePasswordActivity;
import com.quaritec.udivinev.UI.EnterOtpActivity;
import com.quaritec.udivinev.UI.ForgotPasswordActivity;
import com.quaritec.udivinev.UI.HomeActivity;
import com.quaritec.udivinev.UI.LoginActivity;
import com.quaritec.udivinev.UI.RegisterActivity;
import com.quaritec.udivinev.UI.ScanBarcodeActivity;
import com.quaritec.udivinev.UI.UpdateFbAccountActivity;
import com.quaritec.udivinev.Utils.CognitoSessionManager;
import com.quaritec.udivinev.Utils.FacebookAccountBundle;
import com.quaritec.udivinev.Utils.SharePref;

import app.data.DatabaseHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;

/** The account jobs J6-J12 and J16, each from its own screen against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private BackendStandIn backend;
    /**
     * This is the same application the screens run in, so SharePref reads and the database opened
     * here are the app's own.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void up() throws Exception {
        backend = TestSupport.startBackend();
    }

    @After
    public void down() {
        TestSupport.stopBackend(backend);
    }

    /**
     * Returns true when the app's local database holds a User row for the email, since moveToFirst
     * is false on an empty result. Try-with-resources closes the cursor.
     */
    private boolean sqliteHasUser(String email) {
        try (Cursor c = new DatabaseHelper(app).getReadableDatabase()
                .rawQuery("select userId from User where userEmail = ?", new String[]{email})) {
            return c.moveToFirst();
        }
    }

    @Test
    public void j6_signInWithEmailStoresTheSessionAndOpensHomeForTheRegisteredChair() throws Exception {
        backend.addUser("ann@example.com", "abc12345");
        // The chair this phone paired is already registered to the account (J4, J13).
        SharePref.set_bluetooth_id(app, "AA:BB:CC:DD:EE:01");
        String earlier = call("POST", "usersignin", "{\"email\":\"ann@example.com\",\"password\":\"abc12345\"}", null).getString("idToken");
        call("POST", "addproduct", "{\"bluetoothId\":\"AA:BB:CC:DD:EE:01\",\"productSerialNumber\":\"SN890001\",\"productType\":\"1\",\"productVersion\":\"udivinev\"}", earlier);

        LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.userLoginEmail, "ann@example.com");
        type(login, R.id.userLoginPassword, "abc12345");
        tap(login.findViewById(R.id.btn_ok));

        // next pumps for up to 15 s of virtual time, so the sign-in request and the work that
        // follows can finish before the intent is read.
        Intent home = next(login);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The serial number is that of the product registered above for this paired Bluetooth id.
        assertEquals("SN890001", SharePref.get_serial_number(app));
        assertTrue(SharePref.get_is_logged_in(app));
        assertEquals("normal", SharePref.get_login_type(app));
        assertTrue(sqliteHasUser("ann@example.com"));
        // The stored id token is a live session at the backend.
        JSONObject profile = call("GET", "getnewuserprofile", null, SharePref.get_id_token(app));
        assertEquals("ann@example.com", profile.getJSONObject("profile").getString("email"));
        // The Cognito SDK finds the session in the tokens the app cached.
        boolean[] outcome = new boolean[2];
        // An anonymous manager records which callback fired: index 0 for a refreshed session and
        // index 1 for no session.
        new CognitoSessionManager(login) {
            @Override
            public void onSessionRefreshed() {
                outcome[0] = true;
            }

            @Override
            public void onNoSession() {
                outcome[1] = true;
            }
        }.refreshSession();
        // Either flag ends the wait, and the assertion then requires that the session was
        // refreshed.
        TestSupport.pumpUntil(10000, () -> outcome[0] || outcome[1]);
        assertTrue(outcome[0]);
    }

    /** Facebook button -> hosted page -> its redirect, as the WebView would meet it; returns the screen's next intent. */
    private Intent facebookSignIn() throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        login.findViewById(R.id.facebook_logo_img_ll).performClick();
        WebView page = login.findViewById(R.id.facebook_webview);
        // The URL the WebView was told to load is fetched directly with redirects turned off, so
        // the 302's Location header is the redirect the WebView would meet.
        HttpURLConnection c = (HttpURLConnection) new URL(shadowOf(page).getLastLoadedUrl()).openConnection();
        c.setInstanceFollowRedirects(false);
        assertEquals(302, c.getResponseCode());
        // The client must claim the redirect by returning true, which hands the flow back to the
        // app instead of the page.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, c.getHeaderField("Location")));
        return next(login);
    }

    @Test
    public void j7_facebookSignInExchangesTheCodeAndAsksANewUserToCompleteTheProfile() throws Exception {
        Intent update = facebookSignIn();
        assertEquals(UpdateFbAccountActivity.class.getName(), update.getComponent().getClassName());
        FacebookAccountBundle bundle = (FacebookAccountBundle) update.getSerializableExtra("fbBundle");
        // The bundle carries what the Facebook sign-in supplied, and the screen asks the new user
        // for the rest.
        assertTrue(bundle.email.endsWith("@facebook.example"));
        assertEquals("Facebook", bundle.firstName);
        assertEquals("facebook", SharePref.get_login_type(app));
        // The cached id token already names the Facebook account, so a backend session exists
        // before the profile is complete.
        assertEquals(bundle.email, call("GET", "getnewuserprofile", null, SharePref.get_id_token(app))
                .getJSONObject("profile").getString("email"));
    }

    @Test
    public void j8_completingTheFacebookProfileUpdatesItAndSignsIn() throws Exception {
        // The test starts where j7 ends, on the intent that facebookSignIn returns with its
        // bundle.
        UpdateFbAccountActivity screen = open(UpdateFbAccountActivity.class, facebookSignIn());
        type(screen, R.id.phone_number_et, "91234567");
        screen.findViewById(R.id.dob_ll).performClick();
        // Done keeps the date dialog's preselected date, which the check below expects to be 1
        // January of some year.
        ShadowDialog.getLatestDialog().findViewById(R.id.Sselect_done).performClick();
        screen.findViewById(R.id.gender_ll).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.female).performClick();
        String dob = ((TextView) screen.findViewById(R.id.dob_tv)).getText().toString();
        // The date text is passed as the failure message, so a mismatch shows what the screen
        // wrote.
        assertTrue(dob, dob.matches("\\d{4}-01-01"));
        screen.findViewById(R.id.btn_update_profile).performClick();

        // updateuserprofile, then the Facebook profile call again: complete now, so signed in; no chair yet.
        Intent after = next(screen);
        assertEquals(ScanBarcodeActivity.class.getName(), after.getComponent().getClassName());
        JSONObject p = call("GET", "getnewuserprofile", null, SharePref.get_id_token(app)).getJSONObject("profile");
        assertEquals("91234567", p.getString("phoneNumber"));
        assertEquals("Female", p.getString("gender"));
        // The backend holds the date exactly as the screen showed it.
        assertEquals(dob, p.getString("dateOfBirth"));
        assertTrue(SharePref.get_is_logged_in(app));
        assertTrue(sqliteHasUser(p.getString("email")));
    }

    @Test
    public void j9_registerSendsTheFormAndOpensTheCodeScreen() throws Exception {
        RegisterActivity form = open(RegisterActivity.class, null);
        type(form, R.id.firstname_et, "Mary Ann");
        type(form, R.id.lastname_et, "Lee Tan");
        View email = form.findViewById(R.id.email_et);
        // Focusing the field, typing and then clearing focus follows a user leaving the email
        // field. The pump then runs until the screen's emailChecked field reads false, for up to 5
        // s.
        email.requestFocus();
        type(form, R.id.email_et, "new@example.com");
        email.clearFocus();
        TestSupport.pumpUntil(5000, () -> !form.emailChecked);
        type(form, R.id.password_et, "abc12345");
        type(form, R.id.reenter_password_et, "abc12345");
        // Each picker: open it, let its wheel settle on the preselected row, Done.
        for (int picker : new int[]{R.id.dob_tv, R.id.gender_tv, R.id.country_code_ll}) {
            form.findViewById(picker).performClick();
            TestSupport.pump(300);
            ShadowDialog.getLatestDialog().findViewById(R.id.Sselect_done).performClick();
        }
        assertTrue(((TextView) form.findViewById(R.id.dob_tv)).getText().toString().matches("01/01/\\d{4}"));
        assertEquals(form.getString(R.string.male), ((TextView) form.findViewById(R.id.gender_tv)).getText().toString());
        // The pickers left their defaults: 1 January of some year, male and +65.
        assertEquals("+65", ((TextView) form.findViewById(R.id.country_code_tv)).getText().toString());
        type(form, R.id.phone_number_et, "91234567");
        tap(form.findViewById(R.id.btn_ok));

        Intent otp = next(form);
        assertEquals(EnterOtpActivity.class.getName(), otp.getComponent().getClassName());
        // Mode "1" is the sign-up code screen, while j11 shows mode "2" for a password reset.
        assertEquals("1", otp.getStringExtra("mode"));
        assertEquals("new@example.com", otp.getStringExtra("email"));
        assertTrue(otp.getBooleanExtra("afterRegister", false));
        assertNotNull(backend.lastCode("new@example.com"));
        // After registering, the existing-email check answers "1" and sign-in answers "3". j10
        // shows that sign-in gives "1" once the code is confirmed.
        assertEquals("1", call("POST", "checkexistingemail", "{\"email\":\"new@example.com\"}", null).getString("messageCode"));
        assertEquals("3", signInCode("new@example.com", "abc12345"));
        // The name as typed, both two-word names whole.
        call("POST", "confirmuser", "{\"email\":\"new@example.com\",\"confirmationCode\":\"" + backend.lastCode("new@example.com") + "\"}", null);
        String idToken = call("POST", "usersignin", "{\"email\":\"new@example.com\",\"password\":\"abc12345\"}", null).getString("idToken");
        JSONObject held = call("GET", "getnewuserprofile", null, idToken).getJSONObject("profile");
        assertEquals("Mary Ann", held.getString("firstName"));
        assertEquals("Lee Tan", held.getString("lastName"));
    }

    @Test
    public void j10_theSignUpCodeConfirmsAfterAResendAndSignsIn() throws Exception {
        // The test starts from a pending sign-up and opens the code screen directly with the
        // extras j9 sees, plus the password.
        Account.registeredUnconfirmed("cara@example.com", "abc12345");
        String first = backend.lastCode("cara@example.com");
        EnterOtpActivity otp = open(EnterOtpActivity.class, new Intent(app, EnterOtpActivity.class)
                .putExtra("mode", "1").putExtra("email", "cara@example.com")
                .putExtra("password", "abc12345").putExtra("afterRegister", true));
        View resend = otp.findViewById(R.id.resend_otp);
        // Resend is disabled at first, and after 120 s of virtual main-looper time it must be
        // visible.
        assertFalse(resend.isEnabled());
        ShadowLooper.idleMainLooper(120, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, resend.getVisibility());
        resend.performClick();
        TestSupport.pumpUntil(5000, () -> !first.equals(backend.lastCode("cara@example.com")));
        String second = backend.lastCode("cara@example.com");
        assertNotEquals(first, second);

        // Only the second code is typed, and the checks below show that it confirms the account.
        enterCode(otp, second);
        tap(otp.findViewById(R.id.send_button));
        Intent after = next(otp);
        assertEquals(ScanBarcodeActivity.class.getName(), after.getComponent().getClassName());
        assertTrue(SharePref.get_is_logged_in(app));
        assertEquals("cara@example.com", SharePref.getUserEmail(app));
        // Sign-in now answers "1", where it answered "3" while the account was unconfirmed.
        assertEquals("1", signInCode("cara@example.com", "abc12345"));
    }

    @Test
    public void j11_forgotPasswordSendsACodeThatResetsThePassword() throws Exception {
        backend.addUser("bob@example.com", "abc12345");
        ForgotPasswordActivity forgot = open(ForgotPasswordActivity.class, null);
        type(forgot, R.id.forgot_email, "bob@example.com");
        tap(forgot.findViewById(R.id.send_button));
        Intent otpIntent = next(forgot);
        // Mode "2" opens the code screen for a reset, with new-password fields beside the six code
        // boxes.
        assertEquals("2", otpIntent.getStringExtra("mode"));

        EnterOtpActivity otp = open(EnterOtpActivity.class, otpIntent);
        enterCode(otp, backend.lastCode("bob@example.com"));
        type(otp, R.id.password_et, "newpass12");
        type(otp, R.id.reenter_password_et, "newpass12");
        tap(otp.findViewById(R.id.send_button));
        TestSupport.pumpUntil(10000, otp::isFinishing);
        assertTrue(otp.isFinishing());
        // The new password signs in with "1", and the old one is refused with "2".
        assertEquals("1", signInCode("bob@example.com", "newpass12"));
        assertEquals("2", signInCode("bob@example.com", "abc12345"));
    }

    @Test
    public void j12_changePasswordChangesItAtTheBackend() throws Exception {
        backend.addUser("dan@example.com", "abc12345");
        // The change screen works from the stored session, and no device token is sent.
        Account.signedIn(app, "dan@example.com", "abc12345", "");
        ChangePasswordActivity screen = open(ChangePasswordActivity.class, new Intent(app, ChangePasswordActivity.class));
        type(screen, R.id.current_password, "abc12345");
        type(screen, R.id.new_password, "another12");
        type(screen, R.id.new_password_again, "another12");
        tap(screen.findViewById(R.id.btn_save));
        TestSupport.pumpUntil(10000, screen::isFinishing);
        assertTrue(screen.isFinishing());
        // As in j11, "1" for the new password and "2" for the old one show the change took effect
        // at the backend.
        assertEquals("1", signInCode("dan@example.com", "another12"));
        assertEquals("2", signInCode("dan@example.com", "abc12345"));
    }

    @Test
    public void j16_logoutFromHomesDrawerEndsTheSession() throws Exception {
        backend.addUser("eve@example.com", "abc12345");
        SharePref.set_device_token(app, "fcm-eve-1");
        Account.signedIn(app, "eve@example.com", "abc12345", "fcm-eve-1");
        String idToken = SharePref.get_id_token(app);
        HomeActivity home = open(HomeActivity.class, new Intent(app, HomeActivity.class));
        // Home's own device-token registration has finished before the user reaches the drawer.
        TestSupport.pumpUntil(10000, () -> ShadowLog.getLogsForTag("FirebaseCrashlytics").stream()
                .anyMatch(l -> l.msg.equals("last_api_action=RegisterDeviceToken onComplete")));

        ExpandableListView drawer = home.findViewById(R.id.navigationmenu);
        assertEquals(home.getString(R.string.logout), ((com.quaritec.udivinev.Utils.NavigationItem) drawer.getExpandableListAdapter().getGroup(4)).getTitle());
        // The drawer item is clicked through its adapter's view for group 4, the group just
        // checked to be logout.
        drawer.performItemClick(drawer.getExpandableListAdapter().getGroupView(4, false, null, drawer), 4, 4);

        // Home may start other screens first, so intents are drained until one names
        // LoginActivity, or until next returns null after its wait.
        Intent login = next(home);
        while (login != null && !LoginActivity.class.getName().equals(login.getComponent().getClassName())) {
            login = next(home);
        }
        assertNotNull(login);
        // Clearing the task leaves no screen behind the login, so back cannot return to home.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("", SharePref.get_id_token(app));
        assertEquals("", SharePref.get_access_token(app));
        assertFalse(SharePref.get_is_logged_in(app));
        // The email is kept as the last email even though the session fields are cleared.
        assertEquals("eve@example.com", SharePref.getLastEmail(app));
        // usersignout: the old session is refused.
        assertEquals(401, call("GET", "getnewuserprofile", null, idToken).getInt("status"));
        // disableendpoint: the device token is no longer held for the account.
        JSONObject again = call("POST", "usersignin", "{\"email\":\"eve@example.com\",\"password\":\"abc12345\"}", null);
        // A fresh sign-in without a device token supplies the id token for this query without
        // registering fcm-eve-1 again.
        assertEquals("2", call("POST", "disableendpoint", "{\"deviceToken\":\"fcm-eve-1\"}", again.getString("idToken")).getString("messageCode"));
    }
}
