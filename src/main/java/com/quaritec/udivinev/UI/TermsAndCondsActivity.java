/*
 * Shows the terms of service in a WebView, loaded from an HTML asset chosen by the app language.
 * On the first run, flagged by get_first_terms, it uses a layout with an accept button driven by
 * TermsAcceptAction, and back calls minimizeApp() instead of finishing. It also observes the chair
 * connection state. When a paired chair becomes unpaired, it stops playback, drops the connection
 * and restarts at ExploreActivity.
 */
package com.quaritec.udivinev.UI;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.ble.chair.BleChairConnection;
import app.ble.provider.ChairViewModel;

import com.quaritec.udivinev.R;
import com.quaritec.udivinev.Utils.BaseActivity;
import com.quaritec.udivinev.Utils.FontApplier;
import com.quaritec.udivinev.Utils.PressEffectListener;
import com.quaritec.udivinev.Utils.SharePref;
import com.quaritec.udivinev.raynet.globalPool;

import timber.log.Timber;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

public class TermsAndCondsActivity extends BaseActivity {


    public PressEffectListener touchListener = null;
    BleChairConnection deviceConnector;
    ChairViewModel connectionStateProvider;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Here finishing marks the first-run case, and it drives the layout choice, the accept
        // button and the back-key handling below.
        finishing = SharePref.get_first_terms(this);

        if(finishing) {
            // if first time you need show the button.
            setContentView(R.layout.first_time_terms);
        } else {
            setContentView(R.layout.terms_and_conds);
        }
        appContext = this;
        // Two drawables go to TermsAcceptAction, which serves as the touch listener of the accept
        // button on the first run.
        touchListener = new TermsAcceptAction(this, R.drawable.img_row_bg_long_rounded_corners, R.drawable.capsule_button);

        toolbarLayout = (LinearLayout) findViewById(R.id.toolbar_main);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.backarrow_dark);
        RelativeLayout glowLayout  = (RelativeLayout)findViewById(R.id.glow_rl);

        final WebView mWebView = (WebView)findViewById(R.id.webView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Fonts follow the device locale, whose region tells the Chinese scripts apart. Any unmatched
        // locale falls back to FS_Albert, the same as English.
        String language = Locale.getDefault().toString();
        // The "en" test runs first, so a locale such as en_HK gets FS_Albert, not heitasc. zh_TW,
        // zh_HK and zh_MO get heitasc, and zh_CN gets heisasc.
        if(language.contains("en")){
            FontApplier applier =  new FontApplier(getAssets(), "fonts/FS_Albert.otf");
            applier.a((ViewGroup) findViewById(android.R.id.content));
        }else if(language.contains("TW")||language.contains("HK")||language.contains("MO")){
            FontApplier applier =  new FontApplier(getAssets(), "fonts/heitasc_Medium.otf");
            applier.a((ViewGroup) findViewById(android.R.id.content));
        }else if(language.contains("CN")){
            FontApplier applier =  new FontApplier(getAssets(), "fonts/heisasc_Medium.otf");
            applier.a((ViewGroup) findViewById(android.R.id.content));
        }else{
            FontApplier applier =  new FontApplier(getAssets(), "fonts/FS_Albert.otf");
            applier.a((ViewGroup) findViewById(android.R.id.content));
        }

        if(finishing){
            // On the first run the home icon is hidden, and only in this case is the touch
            // listener attached to accept_button.
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            TextView acceptText = (TextView) findViewById(R.id.accept_button);
            acceptText.setOnTouchListener(touchListener);
        }
        AssetManager am = getAssets();
        try {

            String fileName = "";
            Timber.d("System language:: " + ((globalPool) this.getApplicationContext()).getAppLanguage());

            // The terms file follows the app language from globalPool, not the device locale used
            // for fonts. The codes en, sc, tc and kr are matched ignoring case, and kr maps to the
            // _ko file.
            if(((globalPool) this.getApplicationContext()).getAppLanguage().equalsIgnoreCase("en")){
                fileName = "terms_of_service_en.html";
            }else if(((globalPool) this.getApplicationContext()).getAppLanguage().equalsIgnoreCase("sc")){
                fileName = "terms_of_service_sc.html";
            }else if(((globalPool) this.getApplicationContext()).getAppLanguage().equalsIgnoreCase("tc")){
                fileName = "terms_of_service_tc.html";
            }else if(((globalPool) this.getApplicationContext()).getAppLanguage().equalsIgnoreCase("kr")){
                fileName = "terms_of_service_ko.html";
            }

            // An IOException from opening or reading the asset is caught below and only printed,
            // so the WebView is left without content.
            InputStream inputStream = am.open(fileName);
            // No charset is given, so the platform default decodes the file, which on Android is
            // UTF-8.
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            StringBuilder sb = new StringBuilder();
            String line = "";
            try {
                while((line = bufferedReader.readLine()) != null){
                    // readLine strips line ends and nothing is inserted between lines, so the last
                    // word of one line joins the first word of the next.
                    sb.append(line);
                }
            } finally {
                // Closing the BufferedReader also closes the wrapped reader and the asset stream.
                bufferedReader.close();
            }

            mWebView.loadDataWithBaseURL("file:///android_asset/", sb.toString(), "text/html", "UTF-8", null);
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.setBackgroundColor(Color.TRANSPARENT);
            mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            mWebView.setHorizontalScrollBarEnabled(false);

            Timber.tag("HardwareAcceleration ").d(String.valueOf(mWebView.isHardwareAccelerated()));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
            // Both branches consume the key, so super.onKeyDown never sees back here.
            if(finishing == true){
                minimizeApp();
                return  true;
            }else{
                this.finish();
                return  true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onResume() {
        super.onResume();
        hideMenuButton = true;
    }
    @Override
    public void observeConnectionState() {
        // The observer is registered with this activity as lifecycle owner, so it gets updates
        // only while the activity is started and is removed on destroy.
        connectionStateProvider.getConnectionState().observe(this, state -> {
            Timber.d("ConnectionStateChanged " + state);
            if (state == null) {
                return;
            }
            switch (state) {
                case STATE_UNPAIRED:
                    // The isChairPaired check makes this branch act once per pairing, because
                    // repeated UNPAIRED events find the flag already false. Other states are
                    // ignored.
                    if (((globalPool) this.getApplicationContext()).isChairPaired) {
                        ((globalPool) this.getApplicationContext()).isChairPaired = false;
                        // Playback is stopped only when both the music pager adapter and the media
                        // player exist; if either is null, stop() is skipped.
                        if (((globalPool) (getApplicationContext())).musicPagerAdapter != null && ((globalPool) this.getApplicationContext()).mediaPlayer != null) {
                            ((globalPool) this.getApplicationContext()).mediaPlayer.stop();
                        }
                        Intent intent = new Intent(this, ExploreActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        // The connection disposable is disposed before ExploreActivity starts in a
                        // cleared task, which also removes this screen.
                        if (deviceConnector.getConnectionDisposable() != null) {
                            deviceConnector.getConnectionDisposable().dispose();
                        }
                        startActivity(intent);
                    }
                    break;

            }
        });
    }
}
