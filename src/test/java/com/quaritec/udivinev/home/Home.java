package com.quaritec.udivinev.home;

import static com.quaritec.udivinev.TestSupport.tap;
import static com.quaritec.udivinev.TestSupport.call;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import backend.BackendStandIn;

import com.quaritec.udivinev.R;
import com.quaritec.udivinev.TestSupport;
import com.quaritec.udivinev.UI.HomeActivity;
import com.quaritec.udivinev.Utils.ApiEndpoints;
import com.quaritec.udivinev.Utils.SharePref;
import com.wx.wheelview.widget.WheelView;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** What the home tests share: a press on PressEffectListener buttons and the backend stand-in reached at the app's endpoints. */
final class Home {
    private Home() {
    }

    /**
     * Signs in at the stand-in and keeps the session where LoginSubscriber keeps it; the profile
     * given (JSON fields) is stored at the stand-in first. Returns the id token.
     */
    static String signedIn(BackendStandIn backend, Context context, String email, String profileJson) throws Exception {
        backend.addUser(email, "abc12345");
        JSONObject r = call("POST", "usersignin", "{\"email\":\"" + email + "\",\"password\":\"abc12345\"}", null);
        String idToken = r.getString("idToken");
        SharePref.set_id_token(context, idToken);
        SharePref.set_access_token(context, r.getString("accessToken"));
        SharePref.set_refresh_token(context, r.getString("refreshToken"));
        SharePref.set_login_type(context, "normal");
        SharePref.setUserEmail(context, email);
        SharePref.set_is_logged_in(context, true);
        call("PUT", "updateuserprofile", profileJson, idToken);
        return idToken;
    }

    static JSONObject profileAtBackend(String idToken) throws Exception {
        return call("GET", "getnewuserprofile", null, idToken).getJSONObject("profile");
    }

    /** Home, once the profile fetched from the stand-in is on screen (what the later screens read). */
    static HomeActivity homeWithProfile(String shownName) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(TestSupport.pumpUntil(15000, () -> text(home, R.id.user_name).equals(shownName)));
        return home;
    }

    /** Turns a picker's wheel to a row and lets it settle (its listener takes the row). */
    static void pick(Dialog dialog, int wheel, int row) {
        ((WheelView) dialog.findViewById(wheel)).setSelection(row);
        TestSupport.pump(300);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
