/*
 * Shows a guide as a PDF downloaded from an address that depends on the app language. onCreate
 * picks the address, starts PdfLoadTask, and shows a loading dialog whose cancel goes to
 * FinishOnCancelListener. The task fetches the file off the main thread. Back on the main thread,
 * it either feeds the stream to PDFView with error and load listeners, or hides the viewer and
 * shows the button layout with the exit and retry listeners.
 */
package com.quaritec.udivinev.UI;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.github.barteksc.pdfviewer.PDFView;
import com.quaritec.udivinev.R;
import com.quaritec.udivinev.Utils.ApiEndpoints;
import com.quaritec.udivinev.Utils.BaseActivity;
import com.quaritec.udivinev.raynet.globalPool;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import timber.log.Timber;

public class TmallGenieGuideActivity extends BaseActivity {
    String manualUrl = "";

    PDFView pdfView;
    TextView exitButton;
    TextView retryButton;
    RelativeLayout buttonLayout;

    @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.operation_manual);
            // The contains() checks run in the order en, tc, sc, and any other language falls back
            // to the English manual.
            if(((globalPool) this.getApplicationContext()).getAppLanguage().contains("en")){
                manualUrl = "https://www.vendor.example/user_manual/udivine_v_tmall_genie_en.php";
            }else if(((globalPool) this.getApplicationContext()).getAppLanguage().contains("tc")){
                manualUrl = "https://www.vendor.example/user_manual/udivine_v_tmall_genie_tc.php";
            }else if(((globalPool) this.getApplicationContext()).getAppLanguage().contains("sc")){
                manualUrl = "https://www.vendor.example/user_manual/udivine_v_tmall_genie_sc.php";
            } else{
                manualUrl = "https://www.vendor.example/user_manual/udivine_v_tmall_genie_en.php";
            }

            appContext = this;

            toolbarLayout = (LinearLayout) findViewById(R.id.toolbar_main);
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.backarrow_dark);
            RelativeLayout glowLayout  = (RelativeLayout)findViewById(R.id.glow_rl);
            pdfView = (PDFView) findViewById(R.id.osim_website);
            exitButton = (TextView) findViewById(R.id.exit);
            retryButton = (TextView) findViewById(R.id.try_again);

            buttonLayout = (RelativeLayout) findViewById(R.id.button_rl);

            // onPostExecute is delivered on the main thread, so it runs only after onCreate
            // returns and after the loading dialog below has been shown.
            new PdfLoadTask().execute(manualUrl);
            showDialog(getString(R.string.com_facebook_loading), true);
            exitButton.setOnClickListener(new TmallGenieCloseListener(this));
            retryButton.setOnClickListener(new TmallGenieClickListener(this));

            dialog.setOnCancelListener(new FinishOnCancelListener(this));
        }


    @Override
    public void onResume() {
        super.onResume();
        Timber.d("In onResume " + this.toString());
        hideMenuButton = true;
    }

    public class PdfLoadTask extends AsyncTask<String, Void, InputStream> {
        final TmallGenieGuideActivity activity = TmallGenieGuideActivity.this;

        @Override
        protected InputStream doInBackground(String... strings) {
            InputStream inputStream = null;
            try {
                // The address passes through ApiEndpoints.rebase before use. getResponseCode sends
                // the request and blocks until the status arrives.
                URL url = new URL(ApiEndpoints.rebase(strings[0]));
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                // Only status 200 yields a stream. Any other status, or any IOException, gives
                // null, which onPostExecute turns into the retry layout.
                if (urlConnection.getResponseCode() == 200) {
                    inputStream = new BufferedInputStream(urlConnection.getInputStream());
                }
            } catch (IOException e) {
                return null;
            }
            return inputStream;
        }

        @Override
        protected void onPostExecute(InputStream result) {
            // A non-null stream is handed to PDFView, which reads it when load() runs; both
            // listeners receive this task.
            if(result != null){
                PDFView.Configurator configurator =  pdfView.fromStream(result);
                configurator.onError(new TmallGenieGuideErrorListener(this));
                configurator.onLoad(new TmallGenieGuidePageListener(this));

                configurator.spacing(15);
                configurator.load();
            }else{
                // Failure path: the viewer is hidden, the button_rl layout is shown, and the
                // loading dialog is dismissed here.
                pdfView.setVisibility(View.GONE);
                buttonLayout.setVisibility(View.VISIBLE);
                dismissDialog();
            }
        }
    }
}
