package com.quaritec.udivinev.account;

import static com.quaritec.udivinev.TestSupport.tap;
import static com.quaritec.udivinev.TestSupport.call;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.quaritec.udivinev.R;
import com.quaritec.udivinev.TestSupport;
import com.quaritec.udivinev.Utils.ApiEndpoints;
import com.quaritec.udivinev.Utils.SharePref;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** What the account tests share: taps, screen hand-offs and a plain HTTP probe of the backend stand-in. */
final class Account {
    private Account() {
    }

    /** A press and release, as the app's PressEffectListener buttons take them. */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Waits (with Rx and OkHttp running) for the screen to start another one. */
    static Intent next(Activity a) {
        Intent[] got = new Intent[1];
        TestSupport.pumpUntil(15000, () -> (got[0] = shadowOf(a).getNextStartedActivity()) != null);
        return got[0];
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void enterCode(Activity otp, String code) {
        int[] boxes = {R.id.code1, R.id.code2, R.id.code3, R.id.code4, R.id.code5, R.id.code6};
        for (int i = 0; i < 6; i++) {
            type(otp, boxes[i], code.substring(i, i + 1));
        }
    }

    static String signInCode(String email, String password) throws Exception {
        return call("POST", "usersignin", "{\"email\":\"" + email + "\",\"password\":\"" + password + "\"}", null)
                .getString("messageCode");
    }

    /** A session made outside the screens (for the jobs that start signed in), kept where the app keeps it. */
    static void signedIn(android.content.Context context, String email, String password, String deviceToken) throws Exception {
        JSONObject r = call("POST", "usersignin", "{\"email\":\"" + email + "\",\"password\":\"" + password
                + "\",\"deviceToken\":\"" + deviceToken + "\"}", null);
        SharePref.set_id_token(context, r.getString("idToken"));
        SharePref.set_access_token(context, r.getString("accessToken"));
        SharePref.set_refresh_token(context, r.getString("refreshToken"));
        SharePref.set_login_type(context, "normal");
        SharePref.setUserEmail(context, email);
        SharePref.set_is_logged_in(context, true);
    }

    /** A sign-up the stand-in has taken but not confirmed (a code is pending). */
    static void registeredUnconfirmed(String email, String password) throws Exception {
        call("POST", "userregister", "{\"firstName\":\"Ann\",\"lastName\":\"Lee\",\"email\":\"" + email
                + "\",\"password\":\"" + password + "\"}", null);
    }
}
