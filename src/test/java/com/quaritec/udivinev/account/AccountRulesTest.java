package com.quaritec.udivinev.account;

import static com.quaritec.udivinev.account.Account.enterCode;
import static com.quaritec.udivinev.account.Account.next;
import static com.quaritec.udivinev.account.Account.open;
import static com.quaritec.udivinev.TestSupport.tap;
import static com.quaritec.udivinev.account.Account.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.TextView;

import backend.BackendStandIn;

import com.quaritec.udivinev.R;
import com.quaritec.udivinev.TestSupport;
import com.quaritec.udivinev.UI.ChangePasswordActivity;
import com.quaritec.udivinev.UI.EnterOtpActivity;
import com.quaritec.udivinev.UI.ForgotPasswordActivity;
import com.quaritec.udivinev.UI.LoginActivity;
import com.quaritec.udivinev.UI.RegisterActivity;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The rules, message codes and mistakes the account jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {
    /**
     * Replaced before every test by up(), so users and issued codes never carry over from one test
     * to the next.
     */
    private BackendStandIn backend;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void up() throws Exception {
        // Runs before each test, so every test has a live backend whose base URL the screens use.
        backend = TestSupport.startBackend();
    }

    @After
    public void down() {
        // Stops the backend even after a failed test, so the next test can start its own.
        TestSupport.stopBackend(backend);
    }

    /** The latest toast once the expected one shows (or the latest after 10 s). */
    private static String toast(String expected) {
        // The result of the wait is ignored and the latest toast is returned anyway, so a wrong
        // message fails in assertEquals with the actual text instead of hanging.
        TestSupport.pumpUntil(10000, () -> expected.equals(ShadowToast.getTextOfLatestToast()));
        return ShadowToast.getTextOfLatestToast();
    }

    /** Whether the latest dialog shows this text. */
    private static boolean dialogShows(String text) {
        // This is null when no dialog was ever shown, and isShowing() leaves out dismissed
        // dialogs, so an old dialog that was closed never counts.
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && holds(d.getWindow().getDecorView(), text);
    }

    private static boolean holds(View v, String text) {
        // contentEquals compares characters with any CharSequence the TextView holds. The match is
        // exact, not a substring.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return true;
        }
        // Walks the view tree depth first and stops at the first TextView that matches.
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                if (holds(((android.view.ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void aBadEmailIsRefusedBeforeAnyRequest() {
        // The credentials are valid, so only the email format can stop the sign-in.
        backend.addUser("ann@example.com", "abc12345");
        String format = app.getString(R.string.email_format_not_correct);

        LoginActivity login = open(LoginActivity.class, null);
        // A domain without a dot must be refused by the app itself, with no screen opened and no
        // call to the backend.
        type(login, R.id.userLoginEmail, "ann@example");
        type(login, R.id.userLoginPassword, "abc12345");
        tap(login.findViewById(R.id.btn_ok));
        assertEquals(format, toast(format));
        assertNull(shadowOf(login).getNextStartedActivity());

        ForgotPasswordActivity forgot = open(ForgotPasswordActivity.class, null);
        type(forgot, R.id.forgot_email, "ann@@example.com");
        // Without this reset, the login toast still counts as latest, and toast(format) would pass
        // at once without the forgot screen showing anything.
        ShadowToast.reset();
        tap(forgot.findViewById(R.id.send_button));
        assertEquals(format, toast(format));
        assertNull(shadowOf(forgot).getNextStartedActivity());

        RegisterActivity form = open(RegisterActivity.class, null);
        type(form, R.id.email_et, "ann.example.com");
        type(form, R.id.password_et, "abc12345");
        type(form, R.id.reenter_password_et, "abc12345");
        ShadowToast.reset();
        // validateInput is called directly and shows its toast at once, so there is no need to
        // wait.
        assertFalse(form.validateInput());
        assertEquals(format, ShadowToast.getTextOfLatestToast());
        // A plus tag, a dotted local part and a two-part domain suffix all pass.
        type(form, R.id.email_et, "ann.lee+x@example.co.uk");
        assertTrue(form.validateInput());
    }

    @Test
    public void passwordsNeed8To16CharactersALetterADigitAndAMatchingRepeat() {
        // Each form gets its other fields filled validly first, so only the two password fields
        // decide the result.
        RegisterActivity register = open(RegisterActivity.class, null);
        type(register, R.id.email_et, "ann@example.com");
        ChangePasswordActivity change = open(ChangePasswordActivity.class, new Intent(app, ChangePasswordActivity.class));
        type(change, R.id.current_password, "old12345");
        EnterOtpActivity reset = open(EnterOtpActivity.class, new Intent(app, EnterOtpActivity.class)
                .putExtra("mode", "2").putExtra("email", "ann@example.com"));
        enterCode(reset, "123456");

        // Each row holds the screen, the password field, the repeat field, the validator, and the
        // mismatch message. The reset screen and the change screen use a different mismatch string
        // from sign-up.
        Object[][] forms = {
                {register, R.id.password_et, R.id.reenter_password_et, (Check) register::validateInput, R.string.passwords_not_match},
                {change, R.id.new_password, R.id.new_password_again, (Check) change::validateInput, R.string.password_not_same},
                {reset, R.id.password_et, R.id.reenter_password_et, (Check) reset::validateNewPassword, R.string.password_not_same}};
        String rule = app.getString(R.string.please_use_password);
        for (Object[] f : forms) {
            Activity a = (Activity) f[0];
            Check check = (Check) f[3];
            // These are the inclusive bounds: 8 and 16 characters, each with a letter and a digit.
            for (String ok : new String[]{"abcd1234", "abcdefgh12345678"}) {
                type(a, (int) f[1], ok);
                type(a, (int) f[2], ok);
                assertTrue(a + " " + ok, check.passes());
            }
            // The four values are 7 characters, 17 characters, letters only and digits only. Each
            // breaks one rule, and all must give the same rule message.
            for (String bad : new String[]{"abc1234", "abcdefgh123456789", "abcdefgh", "12345678"}) {
                ShadowToast.reset();
                type(a, (int) f[1], bad);
                type(a, (int) f[2], bad);
                assertFalse(a + " " + bad, check.passes());
                assertEquals(a + " " + bad, rule, ShadowToast.getTextOfLatestToast());
            }
            // Both values meet the rule and differ only in the last digit, so the failure must be
            // the mismatch message, not the rule message.
            type(a, (int) f[1], "abcd1234");
            type(a, (int) f[2], "abcd1235");
            assertFalse(check.passes());
            assertEquals(app.getString((int) f[4]), ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * A common functional type lets the validators of three different activities sit as method
     * references in the Object table.
     */
    interface Check {
        boolean passes();
    }

    @Test
    public void signInMessageCodesLeadToTheirScreens() throws Exception {
        // 2, and no legacy account: the failure message, still on Login.
        backend.addUser("ann@example.com", "abc12345");
        LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.userLoginEmail, "ann@example.com");
        type(login, R.id.userLoginPassword, "wrong1234");
        tap(login.findViewById(R.id.btn_ok));
        String failed = app.getString(R.string.login_failed);
        assertEquals(failed, toast(failed));
        // A failed sign-in stays on the login screen and opens nothing.
        assertNull(shadowOf(login).getNextStartedActivity());

        // 2, legacy account: a reset code is sent (newforgotpassword answers 5) and the reset screen opens.
        backend.addLegacyUser("old@example.com");
        LoginActivity legacy = open(LoginActivity.class, null);
        type(legacy, R.id.userLoginEmail, "old@example.com");
        type(legacy, R.id.userLoginPassword, "abc12345");
        tap(legacy.findViewById(R.id.btn_ok));
        Intent reset = next(legacy);
        assertEquals(EnterOtpActivity.class.getName(), reset.getComponent().getClassName());
        assertEquals("2", reset.getStringExtra("mode"));
        // A non-null code shows that the backend issued a reset code to the legacy address.
        assertNotNull(backend.lastCode("old@example.com"));

        // 3, not confirmed: the code screen, which asks for a fresh code itself.
        Account.registeredUnconfirmed("new@example.com", "abc12345");
        LoginActivity unconfirmed = open(LoginActivity.class, null);
        type(unconfirmed, R.id.userLoginEmail, "new@example.com");
        type(unconfirmed, R.id.userLoginPassword, "abc12345");
        tap(unconfirmed.findViewById(R.id.btn_ok));
        Intent code = next(unconfirmed);
        assertEquals("1", code.getStringExtra("mode"));
        // The default is true, so this passes only when the extra is present and set to false.
        assertFalse(code.getBooleanExtra("afterRegister", true));
        // The code is captured before the screen opens. A changed lastCode is then the only sign
        // that the screen asked for a fresh code by itself.
        String issued = backend.lastCode("new@example.com");
        EnterOtpActivity otp = open(EnterOtpActivity.class, code);
        TestSupport.pumpUntil(5000, () -> !issued.equals(backend.lastCode("new@example.com")));
        assertFalse(issued.equals(backend.lastCode("new@example.com")));

        // 6: after the backend's limit of resends, the limit dialog.
        String limit = app.getString(R.string.resend_otp_exceeded);
        // Each pass moves the main looper on 120 s so the resend button is enabled again. It then
        // clicks and waits for the sending dialog to close. The limit dialog must not appear
        // before the fifth resend is done.
        View resend = otp.findViewById(R.id.resend_otp);
        for (int i = 0; i < 5; i++) {
            assertFalse(dialogShows(limit));
            ShadowLooper.idleMainLooper(120, TimeUnit.SECONDS);
            assertTrue(resend.isEnabled());
            resend.performClick();
            // The dialog is taken at the moment of the click, so the wait follows that progress
            // dialog even once the limit dialog becomes the latest.
            android.app.Dialog sending = ShadowDialog.getLatestDialog();
            TestSupport.pumpUntil(10000, () -> !sending.isShowing());
        }
        // Only after the fifth resend does the limit dialog appear.
        assertTrue(dialogShows(limit));
    }

    @Test
    public void aSignInWithoutAnAnswerOrWithAnErrorStatusClosesTheSpinner() {
        backend.addUser("ann@example.com", "abc12345");
        // The backend out of reach (refused): the code's no-connection message; then a reply with
        // a status other than 200 (no route at that address: 404), which has no message of its own.
        String[][] cases = {{"http://127.0.0.1:9", app.getString(R.string.no_internet_connection)},
                {backend.baseUrl() + "/moved", null}};
        for (String[] c : cases) {
            String at = c[0];
            LoginActivity login = open(LoginActivity.class, null);
            type(login, R.id.userLoginEmail, "ann@example.com");
            type(login, R.id.userLoginPassword, "abc12345");
            ShadowToast.reset();
            // This is set just before the tap, so only this sign-in request goes to the case's
            // address.
            System.setProperty("app.backend", at);
            tap(login.findViewById(R.id.btn_ok));
            TestSupport.pumpUntil(10000, () -> !login.dialog.isShowing());
            // It is put back before the assertions, so a failed assertion cannot leave later cases
            // or tests on the wrong address.
            System.setProperty("app.backend", backend.baseUrl());
            assertFalse(at, login.dialog.isShowing());
            // With a null expected value, the case requires that no toast at all was shown since
            // the reset.
            assertEquals(at, c[1], ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(login).getNextStartedActivity());
        }
    }

    @Test
    public void aCertificateErrorOnTheSignInPageNeverLoadsIt() {
        LoginActivity login = open(LoginActivity.class, null);
        // Tapping the logo loads the sign-in page into the screen's WebView, whose client is then
        // used below.
        login.findViewById(R.id.facebook_logo_img_ll).performClick();
        RegisterActivity form = open(RegisterActivity.class, null);
        form.findViewById(R.id.facebook_logo_img).performClick();
        for (Activity a : new Activity[]{login, form}) {
            WebView page = a.findViewById(R.id.facebook_webview);
            // Single-element arrays let the anonymous handler record calls from inside its
            // methods.
            boolean[] proceeded = {false};
            boolean[] cancelled = {false};
            SslErrorHandler handler = new SslErrorHandler() {
                @Override
                public void proceed() {
                    proceeded[0] = true;
                }

                @Override
                public void cancel() {
                    cancelled[0] = true;
                }
            };
            // An expired certificate; the user taps the dialog's first button.
            shadowOf(page).getWebViewClient().onReceivedSslError(page, handler,
                    new SslError(SslError.SSL_EXPIRED, (SslCertificate) null, shadowOf(page).getLastLoadedUrl()));
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // This runs any work the button click posted before the flags are read.
            ShadowLooper.idleMainLooper();
            assertFalse(a.toString(), proceeded[0]);
            assertTrue(a.toString(), cancelled[0]);
        }
    }

    @Test
    public void harmlessMistakesShowTheCodesMessage() throws Exception {
        String incomplete = app.getString(R.string.incomplete_field);
        // Empty fields.
        RegisterActivity form = open(RegisterActivity.class, null);
        // Submitting an empty sign-up form gives the incomplete-field message.
        tap(form.findViewById(R.id.btn_ok));
        assertEquals(incomplete, ShadowToast.getTextOfLatestToast());
        Account.registeredUnconfirmed("new@example.com", "abc12345");
        EnterOtpActivity otp = open(EnterOtpActivity.class, new Intent(app, EnterOtpActivity.class)
                .putExtra("mode", "1").putExtra("email", "new@example.com")
                .putExtra("password", "abc12345").putExtra("afterRegister", true));
        // Only one of the code digits is filled, so sending counts as incomplete.
        type(otp, R.id.code1, "1");
        ShadowToast.reset();
        tap(otp.findViewById(R.id.send_button));
        assertEquals(incomplete, ShadowToast.getTextOfLatestToast());

        // A wrong sign-up code, then a wrong reset code.
        String right = backend.lastCode("new@example.com");
        // This picks a code that surely differs from the issued one: if the right code were
        // "000000", "111111" is sent instead.
        enterCode(otp, right.equals("000000") ? "111111" : "000000");
        tap(otp.findViewById(R.id.send_button));
        assertEquals(app.getString(R.string.verify_otp_failed), toast(app.getString(R.string.verify_otp_failed)));
        assertNull(shadowOf(otp).getNextStartedActivity());
        backend.addUser("bob@example.com", "abc12345");
        ForgotPasswordActivity forgot = open(ForgotPasswordActivity.class, null);
        type(forgot, R.id.forgot_email, "bob@example.com");
        tap(forgot.findViewById(R.id.send_button));
        EnterOtpActivity reset = open(EnterOtpActivity.class, next(forgot));
        String code = backend.lastCode("bob@example.com");
        enterCode(reset, code.equals("000000") ? "111111" : "000000");
        // The new password is valid, so the reset can fail only because of the wrong code.
        type(reset, R.id.password_et, "newpass12");
        type(reset, R.id.reenter_password_et, "newpass12");
        tap(reset.findViewById(R.id.send_button));
        assertEquals(app.getString(R.string.reset_password_failed), toast(app.getString(R.string.reset_password_failed)));
        // A failed reset keeps the screen open so the user can try again.
        assertFalse(reset.isFinishing());

        // An unknown email for a reset; a taken email at sign-up.
        ForgotPasswordActivity unknown = open(ForgotPasswordActivity.class, null);
        type(unknown, R.id.forgot_email, "nobody@example.com");
        tap(unknown.findViewById(R.id.send_button));
        assertEquals(app.getString(R.string.email_not_exist), toast(app.getString(R.string.email_not_exist)));
        RegisterActivity taken = open(RegisterActivity.class, null);
        View email = taken.findViewById(R.id.email_et);
        // Focus is given and then taken away around the typing, as a user leaving the field would
        // do. After that, the existence check has started, as emailChecked shows.
        email.requestFocus();
        type(taken, R.id.email_et, "bob@example.com");
        email.clearFocus();
        type(taken, R.id.password_et, "abc12345");
        type(taken, R.id.reenter_password_et, "abc12345");
        // Submit while the check is unanswered (its answer waits for the main looper) says so too.
        ShadowToast.reset();
        tap(taken.findViewById(R.id.btn_ok));
        assertTrue(taken.emailChecked);
        assertEquals(app.getString(R.string.email_already_exist), ShadowToast.getTextOfLatestToast());
        // The supplier reads the field on every poll, so the wait sees the answer once it lands on
        // the main looper.
        BooleanSupplier flagged = () -> taken.emailExists;
        TestSupport.pumpUntil(5000, flagged);
        assertTrue(taken.emailExists);
        // Once the answer arrives, the inline "already exists" text is visible under the field.
        assertEquals(View.VISIBLE, taken.findViewById(R.id.email_already_exist).getVisibility());
        ShadowToast.reset();
        // A second submit, after the answer, is refused with the same message.
        tap(taken.findViewById(R.id.btn_ok));
        assertEquals(app.getString(R.string.email_already_exist), ShadowToast.getTextOfLatestToast());

        // A wrong current password when changing it.
        Account.signedIn(app, "bob@example.com", "abc12345", "");
        ChangePasswordActivity change = open(ChangePasswordActivity.class, new Intent(app, ChangePasswordActivity.class));
        type(change, R.id.current_password, "wrong1234");
        type(change, R.id.new_password, "another12");
        type(change, R.id.new_password_again, "another12");
        // The current password is wrong and the new pair is valid, so only the current-password
        // check can fail.
        tap(change.findViewById(R.id.btn_save));
        assertEquals(app.getString(R.string.incorrect_password), toast(app.getString(R.string.incorrect_password)));
        assertFalse(change.isFinishing());
        // The old password still gives "1" at sign-in, so the failed change left the account's
        // password unchanged.
        assertEquals("1", Account.signInCode("bob@example.com", "abc12345"));
    }
}
