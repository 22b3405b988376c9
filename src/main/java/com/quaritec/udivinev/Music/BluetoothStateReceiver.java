/*
 * Broadcast receiver that reads the integer "btState" extra and only writes a debug log line when
 * it is 0, which is also the value taken when the extra is missing.
 */
package com.quaritec.udivinev.Music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import timber.log.Timber;

class BluetoothStateReceiver extends BroadcastReceiver {
    final MusicPlayer player;

    BluetoothStateReceiver(MusicPlayer player){
        this.player = player;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int state = intent.getIntExtra("btState", 0);
        if (state == 0)
            Timber.d("A2DP disconnected, ...");
    }
}
