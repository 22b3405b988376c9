package com.quaritec.udivinev.chair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import chair.ChairStandIn;

import com.polidea.rxandroidble2.RxBleDevice;

import com.quaritec.udivinev.R;
import com.quaritec.udivinev.TestSupport;
import com.quaritec.udivinev.raynet.DeviceListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J3: DeviceListActivity scans with RxAndroidBle and lists the chairs whose name holds R.string.device. */
@RunWith(RobolectricTestRunner.class)
public class FindChairsTest {
    @Test
    public void listsTheChairAndNotOtherDevices() {
        ChairStandIn.install(Chair.app(), "D4:36:39:00:00:02", "Headphones");
        Chair.inRange();
        DeviceListActivity list = Chair.listing(1);
        TestSupport.pump(500);

        ListView rows = list.findViewById(R.id.new_devices);
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals(Chair.MAC, ((RxBleDevice) rows.getAdapter().getItem(0)).getMacAddress());
        TextView name = rows.getAdapter().getView(0, null, rows).findViewById(R.id.address);
        assertEquals("MCHAIR-0001", name.getText().toString());
        // The first chair found stops the spinner.
        assertFalse(((SwipeRefreshLayout) list.findViewById(R.id.swipeRefreshLayout)).isRefreshing());
    }

    @Test
    public void bluetoothOffAsksToEnableIt() {
        Chair.inRange();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        DeviceListActivity list = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
        Intent ask = shadowOf(list).getNextStartedActivity();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.getAction());
    }
}
