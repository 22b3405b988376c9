package com.quaritec.udivinev.pairing;

import static com.quaritec.udivinev.TestSupport.tap;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.quaritec.udivinev.Api.UserApi;
import com.quaritec.udivinev.R;
import com.quaritec.udivinev.TestSupport;
import com.quaritec.udivinev.UI.LoginActivity;
import com.quaritec.udivinev.UI.ScanBarcodeActivity;
import com.quaritec.udivinev.Utils.ApiEndpoints;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/** What the pairing tests share: taps, hand-offs, the app's own sign-in, the camera's part, and a look at the stand-in's product list. */
final class Pairing {
    private Pairing() {
    }

    /** A press and release, as the app's PressEffectListener buttons take them. */
    /** Waits (with Rx and OkHttp running) for the screen to start another one. */
    static Intent next(Activity a) {
        Intent[] got = new Intent[1];
        TestSupport.pumpUntil(15000, () -> (got[0] = shadowOf(a).getNextStartedActivity()) != null);
        return got[0];
    }

    /** Signs in through the app's own UserApi login (LoginSubscriber stores the session) and waits for its routing. */
    static void signIn(String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        new UserApi(login).login(email, password);
        next(login);
    }

    /** The scanner as a user who allowed the camera opens it (its beep given a length to play). */
    static ScanBarcodeActivity openScanner() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        return Robolectric.buildActivity(ScanBarcodeActivity.class).setup().get();
    }

    /**
     * What the camera and the scanner's decoder thread do: a Code 39 image of the serial, decoded
     * by the screen's own decoder, posted to its BarcodeView as a decode result.
     */
    static void scan(ScanBarcodeActivity screen, String serial) throws Exception {
        Bitmap image = new BarcodeEncoder().createBitmap(
                new MultiFormatWriter().encode(serial, BarcodeFormat.CODE_39, 600, 160));
        int w = image.getWidth();
        int h = image.getHeight();
        int[] pixels = new int[w * h];
        image.getPixels(pixels, 0, w, 0, 0, w, h);
        BarcodeView view = ((DecoratedBarcodeView) screen.findViewById(R.id.barcode_scanner)).getBarcodeView();
        Result decoded = view.getDecoderFactory().createDecoder(new HashMap<>()).decode(new RGBLuminanceSource(w, h, pixels));
        android.os.Handler resultHandler = ReflectionHelpers.getField(view, "resultHandler");
        Message.obtain(resultHandler, com.google.zxing.client.android.R.id.zxing_decode_succeeded,
                new BarcodeResult(decoded, null)).sendToTarget();
        TestSupport.pump(100);
    }

    /** The backend's product list for the session of idToken (or an added product, when body is given). */
    static JSONObject products(String method, String endpointKey, String body, String idToken) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(ApiEndpoints.getEndpointUrl(endpointKey)).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Authorization", idToken);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream o = c.getOutputStream()) {
                o.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        in.transferTo(b);
        return new JSONObject(b.toString("UTF-8"));
    }

    static JSONArray productList(String idToken) throws Exception {
        JSONObject r = products("GET", "getlistofproduct", null, idToken);
        return r.has("products") ? r.getJSONArray("products") : new JSONArray();
    }

    static void addProduct(String idToken, String bluetoothId, String serial) throws Exception {
        products("POST", "addproduct", "{\"bluetoothId\":\"" + bluetoothId + "\",\"productSerialNumber\":\"" + serial
                + "\",\"productType\":\"1\",\"productVersion\":\"udivinev\"}", idToken);
    }
}
