/*
 * Shared base activity for the app's screens: it injects dependencies, starts the chair connection
 * and follows its connection state, and wires the common toolbar, back and menu behaviour.
 * onCreate injects the fields, observes the chair connection LiveData, connects and fills the
 * program lookup maps; onResume then looks up the shared views, attaches listeners and registers
 * the broadcast receiver that onPause unregisters. Navigation away (back, toolbar home, menu
 * button) either finishes the activity or only sends the task to the home screen, depending on
 * whether a chair download is running, the login state and whether the pause layout is showing.
 * Menu group 0 is shown only while a program runs on a paired chair, read from the application
 * object cast to globalPool. Every user or background action is recorded as a Crashlytics custom
 * key through logAction.
 */
package com.quaritec.udivinev.Utils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.quaritec.udivinev.R;
import com.quaritec.udivinev.UI.ExploreActivity;
import com.quaritec.udivinev.UI.HomeActivity;
import com.quaritec.udivinev.UI.TermsAndCondsActivity;
import com.quaritec.udivinev.raynet.globalPool;

import app.chair.viewmodel.ChairConnectionManager;
import app.ble.chair.BleChairConnection;
import app.ble.chair.ChairCommands;
import app.ble.chair.ProgramCatalog;
import app.ble.provider.ChairViewModel;
import app.scan.inject.AppStore;
import app.state.ProgramType;

import dagger.android.AndroidInjection;
import dagger.android.support.DaggerAppCompatActivity;

import timber.log.Timber;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public abstract class BaseActivity extends DaggerAppCompatActivity {
    /**
     * Subclasses set these two flags to false before the options menu is created to show the
     * toolbar buttons; with the default true, onCreateOptionsMenu hides them.
     */
    public boolean hideHomeButton = true;
    public boolean hideMenuButton = true;
    /**
     * Toolbar buttons looked up in onResume, and only when a subclass has set toolbar by then;
     * they stay null otherwise and every use checks for null.
     */
    public ImageView homeButton = null;
    public LinearLayout menuButton = null;
    public String connectMode = "manual";
    public TextView termsTextView;
    public ImageView dlToChairImage;
    public ImageView backgroundImage = null;
    public Context appContext = null;
    public Dialog dialog;
    public RelativeLayout rootLayout = null;
    public boolean finishing =  false;
    public FragmentManager fragmentManager;
    public FragmentTransaction fragmentTransaction;
    public boolean isLoading = false;
    public LinearLayout toolbarLayout;

    private boolean isPaused = false;
    public LinearLayout mainLayout, pauseLayout, homepageLayout;
    public FrameLayout fragmentContainer;
    public byte[] buffer = new byte[4];
    public boolean isConnected =  false;
    public Menu optionsMenu;
    BleChairConnection chairConnection;
    /**
     * Lookup tables keyed by ProgramType, filled by populateMaps from ProgramCatalog during
     * onCreate.
     */
    public HashMap<ProgramType, Integer> scheduleTitleIdMap = new HashMap<>();
    public HashMap<ProgramType, Integer> programTitleIdMap = new HashMap<>();
    public HashMap<ProgramType, String> programNameMap = new HashMap<>();
    /**
     * Created in onCreate, registered in onResume for the "UserApiBroadcast" action and
     * unregistered in onPause.
     */
    public BroadcastReceiver userApiReceiver;
    public Toolbar toolbar;
    ChairCommands chairCommands;
    ChairViewModel chairViewModel;
    ChairConnectionManager connectionManager;

    AppStore appStore;

    public BaseActivity() {
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
    }

    public void openTermsAndConditions() {
        startActivity(new Intent(BaseActivity.this, TermsAndCondsActivity.class));

    }

    /**
     * The four catalog lists are parallel: index i of each describes the same program type. The
     * loop runs to the size of programTypes, so each of the other lists must be at least that long
     * or get(i) throws IndexOutOfBoundsException. A ProgramType listed twice keeps the values from
     * its later index, because put overwrites.
     */
    public void populateMaps(){
        List<ProgramType> programTypes = ProgramCatalog.getProgramTypes();
        List<Integer> scheduleTitleIds = ProgramCatalog.getScheduleTitleIds();
        List<Integer> programTitleIds = ProgramCatalog.getProgramTitleIds();
        List<String> programNames = ProgramCatalog.getProgramNames();


        for (int i = 0; i < programTypes.size(); i++){
            scheduleTitleIdMap.put(programTypes.get(i), scheduleTitleIds.get(i));
            programTitleIdMap.put(programTypes.get(i), programTitleIds.get(i));
            programNameMap.put(programTypes.get(i), programNames.get(i));
        }

    }

    @Override
    public void onBackPressed() {
        // Back does nothing at all while a chair download is running.
        if (!chairConnection.isDownloading()) {
            // Finishing is allowed when the user is logged in, when appContext is unset, or when
            // appContext's class name does not contain "LoginActivity". Only a logged-out user on
            // a login screen falls to the else branch and is sent to the home screen instead.
            if (SharePref.get_is_logged_in(this)
                    || appContext == null
                    || !appContext.getClass().getSimpleName().contains("LoginActivity")) {
                // When the pause layout is showing, back sends the app to the background instead
                // of finishing, so the paused screen stays on the stack.
                if (pauseLayout == null || !(pauseLayout.getVisibility() == View.VISIBLE))
                    finish();
                else {
                    minimizeApp();
                }
            } else {
                minimizeApp();
            }

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before the next two calls. chairViewModel and connectionManager
        // are injected fields and are null until this line runs.
        AndroidInjection.inject(this);
        // The receiver must exist before onResume registers it.
        userApiReceiver = new DialogBroadcastReceiver(this);
        observeConnectionState();
        // Runs on every activity creation, so each screen built on this class asks the connection
        // manager to connect.
        connectionManager.connect();
        populateMaps();
        // Forces onPrepareOptionsMenu to run again, so the pause and stop group matches the
        // current program and pairing state.
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        optionsMenu = menu;
        // The menu button appears only when it is not hidden and the user is logged in; in every
        // other case it is GONE.
        if (menuButton != null) {
            if (hideMenuButton) {
                menuButton.setVisibility(View.GONE);
            } else {
                if (SharePref.get_is_logged_in(this)) {
                    menuButton.setVisibility(View.VISIBLE);
                } else {
                    menuButton.setVisibility(View.GONE);
                }
            }
        }

        if (homeButton != null) {
            if (hideHomeButton) {
                homeButton.setVisibility(View.GONE);
            } else {
                homeButton.setVisibility(View.VISIBLE);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any dialog still showing so it is not left attached to a destroyed window.
        dismissDialog();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            Timber.d("Back clicked!!!");
            logAction("last_UI_action", "home_button onclick");
            // During a download, or once finishing is set, the toolbar home arrow only moves the
            // task to the background. Otherwise it follows the same login rule as onBackPressed.
            if (chairConnection.isDownloading() || finishing) {
                minimizeApp();
            } else {
                if (SharePref.get_is_logged_in(this)
                        || appContext == null
                        || !appContext.getClass().getSimpleName().contains("LoginActivity")) {
                    finish();
                } else {
                    minimizeApp();
                }

            }
            return true;
        } else if (id == R.id.pause_button) {
            logAction("last_UI_action", "pause_button onclick");
            // The pause layout reference is fetched again here before the pause command is
            // written, so later back presses see the current view.
            pauseLayout =  findViewById(R.id.pause_main_ll);
            chairConnection.writeBytes(chairCommands.getPauseCommand());
            return true;
        } else if (id == R.id.stop_button) {
            logAction("last_UI_action", "stop_button onclick");
            chairConnection.isDownloading();
            chairConnection.writeBytes(chairCommands.getEndCommand());

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume. An IllegalArgumentException from the unregister
        // is printed and swallowed so onPause still completes.
        try {
            logAction("last_background_action", "unRegisterReceiver userApiReceiver");
            LocalBroadcastManager.getInstance(this).unregisterReceiver(userApiReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        Timber.d("isProgramRunning " + chairViewModel.isProgramRunning());

        // The cast needs the application class to be globalPool, or it throws ClassCastException.
        // Group 0 is shown only when both a program is running and the chair is paired; for
        // example, running but unpaired hides it.
        if (chairViewModel.isProgramRunning() && ((globalPool) getApplicationContext()).isChairPaired) {
            menu.setGroupVisible(0, true);

            // The menu saved in onCreateOptionsMenu is updated too, so both references agree.
            if(optionsMenu != null){
                optionsMenu.setGroupVisible(0, true);
            }

        } else {
            menu.setGroupVisible(0, false);
            if(optionsMenu != null){
                optionsMenu.setGroupVisible(0, false);
            }
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        Timber.d("In onResume " + this.toString());
        // Views are looked up again on every resume and may be null on screens whose layout lacks
        // them; each later use checks for null.
        mainLayout =  findViewById(R.id.main_ll);
        pauseLayout =  findViewById(R.id.pause_main_ll);
        homepageLayout =  findViewById(R.id.homepage_layout);
        fragmentContainer =  findViewById(R.id.frag_container);
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // Subclasses must assign toolbar before calling super.onResume, or the two buttons are not
        // found and get no listeners.
        if(toolbar != null) {


            menuButton = toolbar.findViewById(R.id.menu_button);
            homeButton = toolbar.findViewById(R.id.home_button);

        }
        logAction("last_background_action", "registerReceiver userApiReceiver");
        LocalBroadcastManager
                .getInstance(this)
                .registerReceiver(userApiReceiver,
                        new IntentFilter("UserApiBroadcast"));
        if (mainLayout != null) {
            // Touching the main layout hides the soft keyboard. Returning true consumes the touch,
            // so the layout itself gets no further handling of it.
            mainLayout.setOnTouchListener((view, motionEvent) -> {
                // Hide keyboard
                hideKeyboard(BaseActivity.this);
                return true;
            });
        }

        ProgressBar progressBar = findViewById(R.id.progressBar1);
        if (progressBar != null) {
            // MULTIPLY tints the spinner's existing drawable with the fixed colour rather than
            // replacing it.
            progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#514244"), android.graphics.PorterDuff.Mode.MULTIPLY);
        }

        dlToChairImage = findViewById(R.id.img_dl_to_chair);

        if (menuButton != null) {
            menuButton.setOnClickListener(view -> {
                logAction("last_UI_action", "menu_button onclick");
                // While downloading, the menu button only backgrounds the app. Otherwise, when
                // appContext is set, it brings HomeActivity to the front (reusing an existing
                // instance via REORDER_TO_FRONT) and finishes this screen.
                if (chairConnection.isDownloading()) {
                    minimizeApp();
                } else {
                    if (appContext != null) {
                        if (!chairConnection.isDownloading()) {
                            Intent intent = new Intent(BaseActivity.this, HomeActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivity(intent);
                            finish();
                        }
                    }
                }
            });
        }

        if (homeButton != null) {
            // Opens ExploreActivity, reordering an existing instance to the front, and finishes
            // this screen without checking download state.
            homeButton.setOnClickListener(view -> {
                Intent intent = new Intent(BaseActivity.this, ExploreActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                finish();
            });
        }

        if (termsTextView != null) {
            setupTermsText();
        }


    }

    @Override
    protected void onSaveInstanceState(Bundle icicle) {
        super.onSaveInstanceState(icicle);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    /**
     * Returns whether CAMERA is granted now; it does not prompt the user (see
     * requestCameraPermission).
     */
    public boolean hasCameraPermission() {
        logAction("last_UI_action", "checkCameraPermission");
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    public boolean hasStoragePermission() {
        logAction("last_UI_action", "checkStoragePermission");
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int result1 = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);

        // Both the write and the read storage permissions must be granted; either one alone gives
        // false.
        return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED;
    }

    public void clearTokens() {
        logAction("last_UI_action", "clear_tokens");
        SharePref.set_access_token(this, "");
        SharePref.set_id_token(this, "");
        SharePref.set_refresh_token(this, "");
        // The current email is copied to the last-email slot before the user email is blanked, so
        // this order keeps the previous address available.
        SharePref.setLastEmail(this, SharePref.getUserEmail(this));
        SharePref.setUserEmail(this, "");
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    public boolean hasCameraFeature() {
        // Shows a toast as a side effect when the device reports no camera feature.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            Toast.makeText(this, "This device does not contain camera", Toast.LENGTH_LONG).show();
            return false;
        } else {
            return true;
        }

    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Needs an active network that is both connected and available. A null active network (for
        // example airplane mode) gives false and a no-connection toast.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected() && activeNetworkInfo.isAvailable())
            return true;
        else {
            Toast.makeText(this, getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show();
            return false;
        }
    }

    /**
     * Starts the launcher home screen in a new task; this activity is not finished and stays on
     * the back stack.
     */
    public void minimizeApp() {
        logAction("last_UI_action", "minimizeApp");
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
    }

    public void observeConnectionState() {


        // Observed with this activity as lifecycle owner, so updates arrive only while it is
        // started and stop when it is destroyed.
        chairViewModel.getConnectionState().observe(this,
                state -> {
                    Timber.d("ConnectionStateChanged " + state);
                    if (state != null) {

                        switch (state) {
                            case STATE_UNPAIRED:
                                // Acts only when the app still thinks the chair is paired.
                                // Clearing the flag first turns repeated UNPAIRED events into
                                // no-ops, so ExploreActivity is started once per unpairing.
                                if (((globalPool) this.getApplicationContext()).isChairPaired) {
                                    ((globalPool) this.getApplicationContext()).isChairPaired = false;
                                    // Music playback is stopped only when both the pager adapter
                                    // and the media player exist on the application object.
                                    if (((globalPool) this.getApplicationContext()).musicPagerAdapter != null &&
                                            ((globalPool) this.getApplicationContext())
                                                    .mediaPlayer != null) {
                                        ((globalPool) this.getApplicationContext())
                                                .mediaPlayer
                                                .stop();
                                    }
                                    Intent intent = new Intent(this, ExploreActivity.class);
                                    // NEW_TASK with CLEAR_TASK removes every activity in the task,
                                    // so ExploreActivity becomes the only screen.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                            Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    // The current chair connection subscription is disposed before
                                    // navigating away.
                                    if(chairConnection.getConnectionDisposable() != null){
                                        chairConnection.getConnectionDisposable().dispose();
                                    }
                                    startActivity(intent);
                                }
                                break;
                            default:
                                break;

                        }

                    }
                });
    }

    public void requestCameraPermission() {
        logAction("last_UI_action", "requestCameraPermission");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Request code 1 marks camera requests and 2 storage requests for the permission
            // result callback. Below Android M no request is made, since permissions are granted
            // at install there.
            requestPermissions(new String[]{android.Manifest.permission.CAMERA}, 1);
        }
    }

    public void requestStoragePermission() {
        logAction("last_UI_action", "requestStoragePermission");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
        }
    }

    /**
     * Turns parts of the by_proceeding string into three clickable links with white text. The
     * character offsets are fixed per locale and must match that locale's string resource; an
     * offset past the text length makes setSpan throw IndexOutOfBoundsException.
     */
    public void setupTermsText() {

        SpannableString spanableText = new SpannableString(getResources().getString(R.string.by_proceeding));
        FirstLinkSpan fls = new FirstLinkSpan(this);
        SecondLinkSpan sls = new SecondLinkSpan(this);
        ThirdLinkSpan tls = new ThirdLinkSpan(this);


        // The checks run in order on the full locale string, so any locale whose string contains
        // "en" takes the first branch, and a "zh_TW" locale matches "TW" before the "CN" test is
        // reached.
        if (Locale.getDefault().toString().contains("en")) {
            // English spans cover the half-open ranges [39,55), [58,72) and [77,end). Each link
            // range also gets a white colour span so the link text is drawn white.
            spanableText.setSpan(fls, 39, 55, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanableText.setSpan(sls, 58, 72, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanableText.setSpan(tls, 77, spanableText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanableText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.white)), 39, 55, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanableText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.white)), 58, 72, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanableText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.white)), 77, spanableText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            termsTextView.setText(spanableText);
            termsTextView.setTextColor(ContextCompat.getColor(this, R.color.white));
            termsTextView.setMovementMethod(LinkMovementMethod.getInstance());
            termsTextView.setHighlightColor(Color.TRANSPARENT);
            // The English branch applies the view setup itself and returns, so it skips the shared
            // setup below.
            return;
        } else if (Locale.getDefault().toString().contains("TW") ) {

            // For TW the third link runs from 21 to length minus 1, leaving the final character
            // out of the link.
            spanableText.setSpan(fls, 11, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanableText.setSpan(sls, 16, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanableText.setSpan(tls, 21, spanableText.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanableText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.white)), 11, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanableText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.white)), 16, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanableText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.white)), 21, spanableText.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        } else if (Locale.getDefault().toString().contains("CN")) {

            spanableText.setSpan(fls, 11, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanableText.setSpan(sls, 16, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // For CN the third link stops two characters before the end, leaving the last two
            // characters out of the link.
            spanableText.setSpan(tls, 21, spanableText.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanableText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.white)), 11, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanableText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.white)), 16, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanableText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.white)), 21, spanableText.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        } else {
            // Other locales leave the text view untouched
            return;
        }
        // Shared view setup for the TW and CN branches; LinkMovementMethod makes the link spans
        // respond to taps, and the transparent highlight hides the tap flash.
        termsTextView.setText(spanableText);
        termsTextView.setTextColor(ContextCompat.getColor(this, R.color.white));
        termsTextView.setMovementMethod(LinkMovementMethod.getInstance());
        termsTextView.setHighlightColor(Color.TRANSPARENT);

    }

    public static void hideKeyboard(AppCompatActivity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(
                Activity.INPUT_METHOD_SERVICE);

        View currentFocus = activity.getCurrentFocus();

        // With nothing focused, a new unattached View stands in so getWindowToken is not called on
        // null.
        if (currentFocus == null) {
            currentFocus = new View(activity);
        }

        inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
    }


    /**
     * The new dialog is stored in the dialog field so dismissDialog and onDestroy can close it.
     * The api_dialog layout must contain dialog_text, or text is null and setText throws.
     */
    public void showDialog(String resp, boolean cancelable) {
        dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.setCancelable(cancelable);
        dialog.setContentView(R.layout.api_dialog);
        TextView text = dialog.findViewById(R.id.dialog_text);
        text.setText(resp);
        dialog.show();
    }


    /**
     * Crashlytics keeps one value per key, so each call replaces the earlier value and only the
     * latest action per key is attached to a crash report.
     */
    public void logAction(String key, String value) {
        FirebaseCrashlytics.getInstance().setCustomKey(key, value);
    }

}
