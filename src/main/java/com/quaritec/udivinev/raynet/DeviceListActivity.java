/*
 * Lists nearby chairs found by a Bluetooth LE scan and lets the user pick one to connect to.
 * onCreate checks Bluetooth and location, builds the list and pull-to-refresh, and observes the
 * connection manager. startScan feeds each result to onDeviceFound, which grows the devices list
 * that DeviceAdapter shows. A tap goes to DeviceClickListener, which connects and may open the
 * pairing dialog; once the state turns CONNECTED, the scan stops, the pairing countdown screen
 * opens and this one closes. The scan subscription is disposed in onStop, onDestroy and on
 * connect, and restarted in onResume.
 */
package com.quaritec.udivinev.raynet;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quaritec.udivinev.R;
import com.quaritec.udivinev.UI.PairingCountdownActivity;

import app.ble.chair.BleChairConnection;
import app.ble.chair.ChairCommands;
import app.adapter.DeviceAdapter;
import app.chair.viewmodel.ChairConnectionManager;
import app.scan.inject.AppStore;
import app.ble.provider.ChairViewModel;

import com.polidea.rxandroidble2.RxBleClient;
import com.polidea.rxandroidble2.RxBleDevice;
import com.polidea.rxandroidble2.scan.ScanSettings;

import dagger.android.AndroidInjection;

import io.reactivex.disposables.Disposable;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.List;

public class DeviceListActivity extends AppCompatActivity implements DialogInterface.OnDismissListener {

    /**
     * These package-private fields are set by DeviceListActivityInjector during
     * AndroidInjection.inject in onCreate and read by DeviceClickListener; they are null before
     * that call.
     */
    ChairCommands chairCommands;
    ChairConnectionManager connectionManager;
    BleChairConnection chairConnection;
    SharedPreferences preferences;
    AppStore viewModelFactory;
    RxBleClient bleConnector;

    SwipeRefreshLayout swipeRefresh;
    RelativeLayout noDeviceLayout;
    /**
     * This one list instance is handed to DeviceAdapter, so adding to it and calling
     * notifyDataSetChanged is how new rows appear; DeviceClickListener indexes it by tapped
     * position.
     */
    List<RxBleDevice> devices = new ArrayList<>();
    ListView deviceList;
    private DeviceAdapter deviceAdapter;
    /**
     * Kept so the scan can be stopped from onStop, onDestroy, the CONNECTED observer and
     * DeviceClickListener; it is null until the first startScan.
     */
    Disposable scanSubscription;
    TextView cancelButton;
    TextView tryAgainButton;
    LinearLayout menuButton;
    private Dialog dialog;

    private ChairViewModel viewModel;
    /**
     * Built at construction with this activity; it only reads the activity's fields when a row is
     * tapped, by which time onCreate has run.
     */
    private AdapterView.OnItemClickListener itemClickListener = new DeviceClickListener(this);


    /**
     * Must run after setContentView because it looks up the list view; the adapter has to exist
     * before the refresh listener and onDeviceFound use it.
     */
    private void setupDeviceList() {

        deviceAdapter = new DeviceAdapter(this, devices);
        deviceList = findViewById(R.id.new_devices);
        deviceList.setAdapter(deviceAdapter);
        deviceList.setOnItemClickListener(itemClickListener);
    }

    private void startScan() {
        // Results that carry no device are skipped. Errors are dropped, so the list stays as it is
        // until the user refreshes, taps try again or the screen resumes. A scan still running is
        // stopped first, so only one runs at a time.
        if (scanSubscription != null) {
            scanSubscription.dispose();
        }
        scanSubscription = bleConnector.scanBleDevices(new ScanSettings.Builder().build())
                .subscribe(result -> {
                            if (result.getBleDevice() != null) {
                                Timber.d("ScanResult " + result.getBleDevice().getName() + " " + result.getScanRecord().getDeviceName());
                                onDeviceFound(result.getBleDevice());
                            }
                        },
                        error -> {
                        });
    }

    /**
     * Returns true only when both the GPS and the network provider are on; a check that throws
     * counts as off. When neither is on, a dialog opens whose positive button starts the system
     * location settings and whose negative button closes this screen. With exactly one provider
     * on, no dialog appears but the result is still false.
     */
    public boolean isLocationEnabled() {
        boolean isGpsEnabled = false;
        boolean isNetworkEnabled = false;
        LocationManager service = (LocationManager) getApplicationContext()
                .getSystemService(LOCATION_SERVICE);

        try {
            isGpsEnabled = service
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ignored) {
        }
        try {
            isNetworkEnabled = service
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ignored) {
        }

        if (!isGpsEnabled && !isNetworkEnabled) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getResources().getString(R.string.gps_network_not_enabled));
                builder.setPositiveButton(getResources().getString(R.string.open_location_settings),
                        (dialog, which) -> DeviceListActivity.this.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)));
                builder.setNegativeButton(getString(R.string.cancel), (dialog, id) -> finish());
                builder.show();
        }
        return isNetworkEnabled && isGpsEnabled;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked; the only activity started for a result here is the
        // Bluetooth enable request (code 2), so OK starts a scan and cancel closes the screen.
        if (resultCode == RESULT_OK) {
            startScan();
        }
        if (resultCode == RESULT_CANCELED) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.d("In onCreate " + this.toString());
        setContentView(R.layout.device_list);
        // Injection fills the dependency fields through the application's activity injector;
        // everything below that uses connectionManager depends on it having run, and startScan
        // later uses bleConnector.
        AndroidInjection.inject(this);

        BluetoothAdapter bluetoothAdapter;
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // No adapter at all, or an enabled one, needs nothing here; a present but disabled adapter
        // triggers the system enable request, answered in onActivityResult.
        if (bluetoothAdapter == null || bluetoothAdapter.isEnabled()) {
        } else {
            Intent i = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(i, 2);
        }
        isLocationEnabled();

        //******************** TOP MENU *******************************************************

        LinearLayout myLayout = (LinearLayout) this.findViewById(R.id.toolbar_main);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.backarrow_dark);
        menuButton = (LinearLayout) myLayout.findViewById(R.id.menu_button);
        menuButton.setVisibility(View.GONE);

        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(this, R.string.ble_not_supported, Toast.LENGTH_SHORT).show();
            finish();
        }

        setupDeviceList();

        // after setup
        swipeRefresh = (SwipeRefreshLayout) this.findViewById(R.id.swipeRefreshLayout);
        swipeRefresh.animate();
        // The spinner stays on until onDeviceFound adds the first matching device.
        swipeRefresh.setRefreshing(true);
        swipeRefresh.setOnRefreshListener(
                () -> {
                    // Pull-to-refresh empties the shared list, rebinds the adapter and starts a
                    // new scan; startScan disposes the one still running.
                    devices.clear();
                    deviceAdapter.setDevices(devices);
                    deviceAdapter.notifyDataSetChanged();
                    deviceList.setAdapter(deviceAdapter);
                    startScan();
                }
        );

        // Reads the adapter that globalPool took from BluetoothManager in its own onCreate; null
        // means the device has no Bluetooth, and setup stops before the buttons and the connection
        // observer are wired.
        if (((globalPool) getApplicationContext()).getBluetoothAdapter() == null) {
            // Device does not support Bluetooth
            Toast.makeText(this, R.string.ble_not_supported, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        noDeviceLayout = findViewById(R.id.no_device_found_rl);

        cancelButton = findViewById(R.id.btn_cancel);
        tryAgainButton = findViewById(R.id.btn_try_again);

        cancelButton.setOnClickListener(v -> finish());

        tryAgainButton.setOnClickListener(v -> {
            // Try again restarts scanning and hides the no-device panel.
            startScan();
            noDeviceLayout.setVisibility(View.GONE);
        });

        viewModel = ViewModelProviders.of(this, viewModelFactory).get(ChairViewModel.class);

        // Observing with this activity as lifecycle owner delivers updates only while it is
        // started and drops the observer on destroy. Only CONNECTED acts; any other state is just
        // logged.
        connectionManager.getConnectionState().observe(this, state -> {
            Timber.d("##!!#### " + connectionManager.getConnectionState().getValue().toString());
            if (state != null) {
                switch (state) {
                    case CONNECTED:
                        if (scanSubscription != null) {
                            scanSubscription.dispose();
                        }
                        Intent myIntent = new Intent(DeviceListActivity.this,
                                PairingCountdownActivity.class);
                        startActivity(myIntent);
                        finish();
                        break;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // dialog holds the last pairing dialog from showPairingDialog, if one was shown.
        if (dialog != null) {
            dialog.dismiss();
        }
        if (scanSubscription != null) {
            scanSubscription.dispose();
        }
    }

    /**
     * Dismiss callback: calls dispose() on the chair connection's disposable when there is one,
     * then closes the screen.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (chairConnection.getConnectionDisposable() != null) {
            chairConnection.getConnectionDisposable().dispose();
        }
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow, enabled in onCreate, closes the screen the same way back
            // does.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Scans again when the screen returns, if no subscription exists yet or its isDisposed() check is
        // true. onStop calls dispose() on it.
        if (scanSubscription == null || scanSubscription.isDisposed()) {
            startScan();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        IntentFilter filterFound = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filterFound.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filterFound.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (scanSubscription != null) {
            scanSubscription.dispose();
        }
    }

    // Adds a newly scanned device to the list unless it is already listed or its name does not match.
    private void onDeviceFound(RxBleDevice device) {
        // Deduplicates by MAC address, so a repeat result for a listed device is ignored even if
        // its name changed. A device with no advertised name is skipped before the name test,
        // which requires the advertised name to contain the R.string.device text.
        boolean deviceIsExist = false;
        for (RxBleDevice d : devices) {
            if (d.getMacAddress().equals(device.getMacAddress())) {
                deviceIsExist = true;
                break;
            }
        }

        if (device.getName() == null) {
            return;
        }

        if (!deviceIsExist && device.getName().contains(getString(R.string.device))) {
            devices.add(device);
            deviceAdapter.notifyDataSetChanged();
            // The first device added turns off the startup spinner; later additions find it
            // already off.
            if (swipeRefresh.isRefreshing()) {
                swipeRefresh.setRefreshing(false);
                swipeRefresh.clearAnimation();
            }
        }
    }

    public void showPairingDialog(String text, boolean isCancelable) {
        // Each call builds a new full-screen translucent dialog and replaces the field, so
        // onDestroy dismisses only the most recent one.
        dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.setCancelable(isCancelable);
        // Cancelling with back ends the pairing through onDismiss; a dismiss by the code does not.
        dialog.setOnCancelListener(this::onDismiss);
        dialog.setContentView(R.layout.api_dialog);
        TextView textView = dialog.findViewById(R.id.dialog_text);
        textView.setText(text);
        dialog.show();
    }
}
