/*
 * Home screen that leads the user from connecting a speaker over Bluetooth to the scan screen.
 * Each normal resume shows a connect dialog whose OK button opens system Bluetooth settings. The
 * return from that screen triggers checkPermissions, which requests location and storage
 * permissions. Once all are granted, checkBatteryOptimization asks for a battery-optimization
 * exemption before starting ScanActivity. returningFromSettings is set whenever a system prompt or
 * settings screen opens, so the resume that follows skips the connect dialog. onCreate also opens
 * the terms on first use, registers a local push-message receiver that onDestroy removes, and
 * reports a stored Bluetooth error code.
 */
package com.quaritec.udivinev.UI;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.quaritec.udivinev.R;
import com.quaritec.udivinev.Utils.EventTracker;
import com.quaritec.udivinev.Utils.SharePref;
import com.quaritec.udivinev.raynet.globalPool;

import dagger.android.AndroidInjection;

import timber.log.Timber;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExploreActivity extends AppCompatActivity {
    /**
     * The three request codes are final ints set from literals, so they are constant expressions
     * and can serve as case labels in onActivityResult and onRequestPermissionsResult.
     */
    private final int permissionRequestCode = 1;
    private final int bluetoothRequestCode = 2;
    private final int batteryRequestCode = 3;
    /**
     * This is set before a system prompt or settings screen is launched, then read and cleared by
     * onResume, so it suppresses the connect dialog for one resume.
     */
    private boolean returningFromSettings = false;
    LinearLayout pairBackground;
    LinearLayout exploreBackground;
    TextView pairText;
    TextView exploreText;
    Context context;
    private AlertDialog bluetoothDialog;
    FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();

    /**
     * From Android M on, an app already exempt from battery optimization goes straight to
     * ScanActivity. Otherwise the system exemption request opens for this package, and
     * onActivityResult continues with batteryRequestCode. Earlier releases skip the check and
     * start scanning directly.
     */
    private void checkBatteryOptimization() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            Timber.d("Permission on battery optimization...");
            Intent intent = new Intent();
            String packageName = this.getPackageName();
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);

            if (!powerManager.isIgnoringBatteryOptimizations(packageName)) {

                Timber.d("Set ignore on battery optimization...");
                intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intent.setData(Uri.parse("package:" + packageName));
                startActivityForResult(intent, batteryRequestCode);
                returningFromSettings = true;

            } else {

                Timber.d("Starting scan....");
                startActivity(new Intent(this, ScanActivity.class));

            }

        } else {

            Timber.d("Starting scan.....");
            startActivity(new Intent(this, ScanActivity.class));

        }

    }

    /**
     * This runs only from Lollipop on; on older releases it does nothing.
     */
    public void checkPermissions() {

        int permissionCheck;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum of the four checks
            // is 0 only when all are granted; two denials give -2.
            permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
            permissionCheck += ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
            permissionCheck += ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            permissionCheck += ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {

                Timber.d("Request permissions...");
                // Both branches request the same four permissions; the rationale branch only shows
                // a toast first.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                        || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)
                        || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {

                    Timber.d("Request permissions....");

                    Toast.makeText(this, "Permission is required!", Toast.LENGTH_SHORT).show();

                    ActivityCompat.requestPermissions(this, new String[]{
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE}, permissionRequestCode);

                } else {

                    Timber.d("Request permissions.....");
                    ActivityCompat.requestPermissions(this, new String[]{
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE}, permissionRequestCode);

                }

                // The permission dialog pauses and resumes this activity, so the flag keeps
                // onResume from reopening the connect dialog over it.
                returningFromSettings = true;

            } else {

                Timber.d("Check battery optimization...");
                checkBatteryOptimization();

            }

        }

    }

    /**
     * Launching with bluetoothRequestCode makes the return from settings arrive in
     * onActivityResult.
     */
    public void openBluetoothSettings() {
        Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
        startActivityForResult(intent, bluetoothRequestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // onActivityResult runs before onResume, so a flag set here applies to the resume that
        // follows. The result code is ignored in both cases. Returning from Bluetooth settings
        // always moves on to the permission check, and returning from the battery prompt always
        // starts ScanActivity, whether or not the exemption was granted.
        switch (requestCode) {
            case bluetoothRequestCode:
                Timber.d("Back from setting A2DP");
                checkPermissions();
                break;

            case batteryRequestCode:
                Timber.d("onActivityResult:");
                returningFromSettings = true;
                startActivity(new Intent(this, ScanActivity.class));
                break;
        }

    }

    @Override
    public void onCreate(Bundle bundle) {

        super.onCreate(bundle);
        Timber.d("In onCreate " + toString());
        setContentView(R.layout.explore_activity);
        AndroidInjection.inject(this);
        context = this;

        pairBackground = findViewById(R.id.pair_background);
        exploreBackground = findViewById(R.id.explore_background);
        pairText = findViewById(R.id.pair);
        exploreText = findViewById(R.id.explore);

        ExploreRefreshAction pairTouchListener = new ExploreRefreshAction(this, R.drawable.img_row_bg, 0);
        pairBackground.setOnTouchListener(pairTouchListener);

        // When get_first_terms returns true, TermsAndCondsActivity opens on top with
        // first_time_term set.
        if (SharePref.get_first_terms(this)) {
            Intent termsIntent = new Intent(this, TermsAndCondsActivity.class);
            termsIntent.putExtra("first_time_term", true);
            startActivity(termsIntent);
        }

        // messageReceiver is a field initializer, so it already exists here even though it is
        // declared further down.
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, new IntentFilter("MyFirebaseMessagingBroadcast"));

        // The flag is cleared before reporting, so the same stored error is not tracked again on a
        // later onCreate.
        if (((globalPool) getApplicationContext()).hasConnectionError) {

            ((globalPool) getApplicationContext()).hasConnectionError = false;

            Timber.d("Show BT disconnected!");
            Timber.d("=> " + ((globalPool) getApplicationContext()).connectionError);

            // Lowercasing lets "Status" match as well; for example, an error text ending in
            // "Status 8" yields "8". If no status number appears, nothing is tracked.
            Pattern statusPattern = Pattern.compile("status\\s+(\\d+)");
            Matcher statusMatcher = statusPattern.matcher(((globalPool) getApplicationContext()).connectionError.toLowerCase());

            if (statusMatcher.find()) {

                // This stays empty if extracting the group throws.
                String errorCode = "";

                try {
                    errorCode = statusMatcher.group(1);
                } catch (Exception ex) {
                }

                Map<String, String> props = new HashMap<>();
                props.put("bluetooth_error_code", errorCode);
                new EventTracker(context).track("bluetooth_connection_timeout", props);

            }

        }

    }

    /**
     * Handles local broadcasts sent with the "MyFirebaseMessagingBroadcast" action; it is
     * registered in onCreate and unregistered in onDestroy.
     */
    BroadcastReceiver messageReceiver = new ExplorePushReceiver(this);

    @Override
    public void onDestroy() {

        super.onDestroy();

        // Location is recorded from the coarse permission alone, while storage counts as allowed
        // only when both read and write are granted.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            crashlytics.setCustomKey("location_permission", "allowed");
        } else {
            crashlytics.setCustomKey("location_permission", "denied");
        }

        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            crashlytics.setCustomKey("storage_permission", "allowed");
        } else {
            crashlytics.setCustomKey("storage_permission", "denied");
        }

        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        switch (requestCode) {

            case permissionRequestCode:

                // An empty result array, as an interrupted request can give, is ignored. The flow
                // moves on to the battery check only when every requested permission was granted,
                // and otherwise stops until the next return from Bluetooth settings.
                if (grantResults.length > 0) {

                    int okPermissions = 0;

                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) okPermissions++;
                    }

                    if (okPermissions == grantResults.length) {

                        Timber.d("Check battery optimization....");
                        checkBatteryOptimization();

                    }

                }

                break;

        }

    }

    @Override
    public void onResume() {

        super.onResume();

        // Marks the explore tab as current with the bottom line and clears the pair tab's
        // background.
        pairBackground.setBackgroundResource(0);
        exploreBackground.setBackgroundResource(R.drawable.bottom_line);

        Timber.d("Showing Bluetooth dialog!");

        // The connect dialog is shown unless this resume follows a system prompt or settings
        // screen, and a second copy is never stacked over one still showing. Clearing the flag
        // afterwards lets the next resume show the dialog again.
        if (!returningFromSettings) {

            if (bluetoothDialog == null) {
                showConnectDialog();
            } else {
                if (!bluetoothDialog.isShowing()) {
                    showConnectDialog();
                }
            }

        }

        returningFromSettings = false;

    }

    /**
     * OK dismisses the dialog and opens Bluetooth settings, while Cancel only dismisses it. The
     * dialog is kept in bluetoothDialog so onResume can test whether it is still showing.
     */
    public void showConnectDialog() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(getString(R.string.connect_to_speaker));
        alertDialogBuilder.setMessage(getString(R.string.connect_to_speaker_desc));
        alertDialogBuilder.setPositiveButton(getString(R.string.ok_confirm), (dialogInterface, i) -> {
            dialogInterface.dismiss();
            this.openBluetoothSettings();
        });

        alertDialogBuilder.setNegativeButton(getString(R.string.cancel), (dialogInterface, i) -> {
            dialogInterface.dismiss();
        });

        bluetoothDialog = alertDialogBuilder.create();
        bluetoothDialog.show();

    }

}
