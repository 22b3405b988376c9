package com.quaritec.udivinev.raynet;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quaritec.udivinev.UI.ExploreActivity;
import com.quaritec.udivinev.Utils.SharePref;

import timber.log.Timber;

/**
 * Registered by globalPool for ACL connect and disconnect, bond changes and adapter state changes.
 * When the chair's link drops or Bluetooth is turned off while the chair is paired, music stops,
 * the chair link is closed and Explore shows.
 */
class BluetoothStateReceiver extends BroadcastReceiver {
    final globalPool app;

    BluetoothStateReceiver(globalPool app) {
        this.app = app;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Timber.d("Bluetooth state " + action);
        if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // Only the chair's own link counts: its name was stored as the bluetooth id when it
            // was picked from the list.
            if (device != null && device.getName() != null
                    && device.getName().equals(SharePref.get_bluetooth_id(app))) {
                onChairLost();
            }
        } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
            if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) == BluetoothAdapter.STATE_OFF) {
                onChairLost();
            }
        }
    }

    /**
     * Acts only on the change from paired to unpaired, like BaseActivity's connection observer.
     */
    private void onChairLost() {
        if (app.isChairPaired) {
            app.isChairPaired = false;
            if (app.musicPagerAdapter != null && app.mediaPlayer != null) {
                app.mediaPlayer.stop();
                app.playbackCommand = "stop";
            }
            if (app.chairConnection.getConnectionDisposable() != null) {
                app.chairConnection.getConnectionDisposable().dispose();
            }
            Intent intent = new Intent(app, ExploreActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            app.startActivity(intent);
        }
    }
}
