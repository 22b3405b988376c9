/*
 * Drives the chair-finding screens under Robolectric: devices are installed through ChairStandIn,
 * DeviceListActivity is opened, and its ListView adapter, refresh spinner, Try Again button and
 * the scanner's registered callbacks are checked. ScanActivity is covered on its own: its
 * permission answer decides whether the list screen starts or the screen just finishes. The
 * Bluetooth adapter and LE scanner are read from the default adapter's Robolectric shadows, the
 * same ones the app's scan registers on.
 */
package com.quaritec.udivinev.chair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import chair.ChairStandIn;

import com.polidea.rxandroidble2.RxBleDevice;

import com.quaritec.udivinev.R;
import com.quaritec.udivinev.TestSupport;
import com.quaritec.udivinev.UI.ScanActivity;
import com.quaritec.udivinev.raynet.DeviceListActivity;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J3: DeviceListActivity scans with RxAndroidBle and lists the chairs whose name holds R.string.device. */
@RunWith(RobolectricTestRunner.class)
public class FindChairsTest {
    @Test
    public void listsTheChairAndNotOtherDevices() {
        // A second device named "Headphones" is advertised beside the chair, so the single-row
        // count below shows that the name filter drops it.
        ChairStandIn.install(Chair.app(), "D4:36:39:00:00:02", "Headphones");
        Chair.inRange();
        DeviceListActivity list = Chair.listing(1);
        // Extra time for late scan results, so that a wrongly listed second device would have
        // arrived before the row count is checked.
        TestSupport.pump(500);

        ListView rows = list.findViewById(R.id.new_devices);
        assertEquals(1, rows.getAdapter().getCount());
        // The adapter's items are RxBleDevice objects, so the row is matched by MAC address rather
        // than by its text.
        assertEquals(Chair.MAC, ((RxBleDevice) rows.getAdapter().getItem(0)).getMacAddress());
        // A null convertView makes the adapter inflate a fresh row; its R.id.address view holds
        // the device name.
        TextView name = rows.getAdapter().getView(0, null, rows).findViewById(R.id.address);
        assertEquals("MCHAIR-0001", name.getText().toString());
        // The first chair found stops the spinner.
        assertFalse(((SwipeRefreshLayout) list.findViewById(R.id.swipeRefreshLayout)).isRefreshing());
    }

    @Test
    public void aRecycledRowShowsItsOwnChair() {
        Chair.inRange();
        ChairStandIn.install(Chair.app(), "D4:36:39:00:00:03", "MCHAIR-0003");
        DeviceListActivity list = Chair.listing(2);
        ListView rows = list.findViewById(R.id.new_devices);
        // Row 0's view is passed back as convertView for position 1, so the row only passes if the
        // adapter rebinds the text instead of keeping the first chair's name.
        View recycled = rows.getAdapter().getView(1, rows.getAdapter().getView(0, null, rows), rows);
        String second = ((RxBleDevice) rows.getAdapter().getItem(1)).getName();
        assertEquals(second, ((TextView) recycled.findViewById(R.id.address)).getText().toString());
    }

    @Test
    public void tryAgainReplacesTheRunningScan() {
        Chair.inRange();
        DeviceListActivity list = Chair.listing(1);
        BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        // Copied before the click so the check below compares against the callbacks registered by
        // the first scan only.
        Set<ScanCallback> first = new HashSet<>(shadowOf(scanner).getScanCallbacks());
        list.findViewById(R.id.btn_try_again).performClick();
        assertTrue(TestSupport.pumpUntil(3000, () -> {
            Set<ScanCallback> now = shadowOf(scanner).getScanCallbacks();
            // Exactly one callback, none of them from the first set: a new scan added on top of
            // the old one would give two, and an untouched scan would be contained in first.
            return now.size() == 1 && !first.containsAll(now);
        }));
    }

    @Test
    public void theScanScreenWaitsForThePermissionAnswer() {
        String[] asked = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
        // Robolectric records the permission request as a started activity with this action; the
        // null after it shows nothing else starts before the answer arrives.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(scan).getNextStartedActivity().getAction());
        assertNull(shadowOf(scan).getNextStartedActivity());
        assertFalse(scan.isFinishing());
        // Request code 1 with location granted and storage denied: one grant of the two is enough
        // to open DeviceListActivity.
        scan.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals(DeviceListActivity.class.getName(), shadowOf(scan).getNextStartedActivity().getComponent().getClassName());
        assertTrue(scan.isFinishing());

        // Refused: back to where the user came from, not on to a scan that cannot run.
        ScanActivity refused = Robolectric.buildActivity(ScanActivity.class).setup().get();
        // Drains the permission-request intent so the assertNull below sees only what the refusal
        // starts.
        shadowOf(refused).getNextStartedActivity();
        refused.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(refused).getNextStartedActivity());
        assertTrue(refused.isFinishing());
    }

    @Test
    public void bluetoothOffAsksToEnableIt() {
        Chair.inRange();
        // Turned off before the activity is built, so its setup already sees Bluetooth disabled.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        DeviceListActivity list = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
        Intent ask = shadowOf(list).getNextStartedActivity();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.getAction());
    }
}
