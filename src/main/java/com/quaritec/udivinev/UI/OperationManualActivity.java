/*
 * Picks a manual URL from the app language, fetches the PDF on a background task and hands the
 * stream to PDFView while a loading dialog is shown. On a failed fetch the PDF view is hidden and
 * the exit and retry buttons appear. The PDF's own load and error callbacks go to
 * OperationManualPdfPageListener and OperationManualPdfErrorListener, and cancelling the dialog
 * goes to OperationManualCancelListener.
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

/**
 * Shows the chair's operation manual PDF for the app language. Exit and retry buttons appear when
 * loading fails.
 */
public class OperationManualActivity extends BaseActivity {
    String manualUrl = "";

    PDFView pdfView;
    TextView exitButton;
    TextView retryButton;
    RelativeLayout buttonLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.operation_manual);
        // Unmatched languages fall back to the English manual.
        String language = ((globalPool) this.getApplicationContext()).getAppLanguage();
        // The checks use contains in the order tc, sc, kr, so a language value holding more than
        // one of these gets the first match; one containing both tc and sc gets the tc manual.
        if (language.contains("tc")) {
            manualUrl = "https://www.vendor.example/user_manual/udivine_v_manual_tc.php";
        } else if (language.contains("sc")) {
            manualUrl = "https://www.vendor.example/user_manual/udivine_v_manual_sc.php";
        } else if (language.contains("kr")) {
            manualUrl = "https://www.vendor.example/user_manual/udivine_v_manual_kr.php";
        } else {
            manualUrl = "https://www.vendor.example/user_manual/udivine_v_manual_en.php";
        }

        appContext = this;

        toolbarLayout = (LinearLayout) findViewById(R.id.toolbar_main);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.backarrow_dark);
        pdfView = (PDFView) findViewById(R.id.osim_website);
        exitButton = (TextView) findViewById(R.id.exit);
        retryButton = (TextView) findViewById(R.id.try_again);

        // Holds the exit and retry buttons; in this file it is made visible only by the
        // failed-fetch branch of ManualLoadTask.
        buttonLayout = (RelativeLayout) findViewById(R.id.button_rl);

        // The load task's result is posted to the main thread after onCreate returns, so the
        // dialog shown next exists before either outcome dismisses it.
        new ManualLoadTask().execute(manualUrl);
        showDialog(getString(R.string.com_facebook_loading), true);
        exitButton.setOnClickListener(new FinishOnClickListener(this));
        retryButton.setOnClickListener(new OperationManualStartListener(this));

        dialog.setOnCancelListener(new OperationManualCancelListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        Timber.d("In onResume " + this.toString());
        // Set on every resume, after BaseActivity's onResume has run.
        hideMenuButton = true;
    }

    /**
     * Fetches the PDF off the main thread. Only HTTP 200 yields a stream; any other code or an
     * IOException yields null, which shows the exit and retry buttons.
     */
    public class ManualLoadTask extends AsyncTask<String, Void, InputStream> {
        /**
         * Kept on the task so the PDF listeners, which receive the task, can reach the activity.
         */
        final OperationManualActivity activity = OperationManualActivity.this;

        @Override
        protected InputStream doInBackground(String... strings) {
            InputStream inputStream = null;
            try {
                // The chosen manual URL goes through ApiEndpoints.rebase before the connection
                // opens, as OsimWebsiteActivity does for its page.
                URL url = new URL(ApiEndpoints.rebase(strings[0]));
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                // Any other code, for example 404 or 500, leaves inputStream null and the body
                // unread.
                if (urlConnection.getResponseCode() == 200) {
                    // Left open: PDFView reads the stream after the task returns.
                    inputStream = new BufferedInputStream(urlConnection.getInputStream());
                }
            } catch (IOException e) {
                // This also covers a malformed URL, since MalformedURLException is an IOException.
                return null;
            }
            return inputStream;
        }

        @Override
        protected void onPostExecute(InputStream result) {
            if (result != null) {
                // Unlike the null branch, this one does not dismiss the loading dialog.
                PDFView.Configurator configurator = pdfView.fromStream(result);
                configurator.onError(new OperationManualPdfErrorListener(this));
                configurator.onLoad(new OperationManualPdfPageListener(this));
                // A 15 dp gap between pages.
                configurator.spacing(15);
                configurator.load();
            } else {
                // Null stands for both a non-200 response and an IOException in doInBackground.
                pdfView.setVisibility(View.GONE);
                buttonLayout.setVisibility(View.VISIBLE);
                dismissDialog();
            }
        }
    }
}
