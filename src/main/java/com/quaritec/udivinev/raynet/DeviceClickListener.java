/*
 * Handles a tap on a scanned chair in the list: it highlights the tapped row, saves the chosen
 * device's name and MAC address, stores a freshly built chair command as the last command, then
 * stops the scan and starts connecting. It reads and drives the hosting DeviceListActivity's
 * package-private fields, which the activity's injector fills in onCreate, before any tap can
 * arrive. When the connection state later turns CONNECTED, the activity's own observer moves on to
 * the pairing countdown screen.
 */
package com.quaritec.udivinev.raynet;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.quaritec.udivinev.R;
import com.quaritec.udivinev.Utils.ChairCommandBuilder;
import com.quaritec.udivinev.Utils.SharePref;

import timber.log.Timber;

class DeviceClickListener implements AdapterView.OnItemClickListener {
    final DeviceListActivity activity;

    DeviceClickListener(DeviceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        LinearLayout linearLayout = view.findViewById(R.id.device_background);
        // Pins the row's layout height to its present pixel height before the background drawable
        // is swapped, so the new background does not change the row's size.
        int height = linearLayout.getHeight();
        linearLayout.getLayoutParams().height = height;

        linearLayout.setBackgroundResource(R.drawable.blue_glowing_rect);

        // position indexes activity.devices, the same list instance the adapter displays, so it
        // names the device shown in the tapped row.
        SharePref.set_bluetooth_id(activity, activity.devices.get(position).getName());

        ChairCommandBuilder vm = new ChairCommandBuilder(activity);
        activity.chairCommands.setLastCommand(vm.buildCommand());
        activity.preferences.edit().putString("deviceMacAddr", activity.devices.get(position).getMacAddress()).apply();

        Timber.d("##!!## " + activity.connectionManager.getConnectionState().getValue().toString());

        // dispose() is called on the scan subscription before connecting. The subscription exists once
        // startScan has run from onResume.
        activity.scanSubscription.dispose();
        activity.connectionManager.connect();

        // The pairing dialog and the chair connection run only when the connection manager holds a
        // device.
        if (activity.connectionManager.getBleDevice() != null) {
            activity.showPairingDialog(activity.getString(R.string.pairing), true);
            activity.chairConnection.connect();
        }

        Timber.d("##!!### " + activity.connectionManager.getConnectionState().getValue().toString());

    }
}
