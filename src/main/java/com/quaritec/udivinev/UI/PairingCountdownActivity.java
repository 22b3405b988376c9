package com.quaritec.udivinev.UI;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quaritec.udivinev.R;
import com.quaritec.udivinev.raynet.globalPool;

import app.ble.chair.BleChairConnection;
import app.ble.chair.ChairCommands;
import app.ble.provider.ChairViewModel;
import app.chair.viewmodel.ChairConnectionManager;

import dagger.android.AndroidInjection;

import timber.log.Timber;

/**
 * Shown once the chair link is up, while the chair answers the pairing request. Paired opens
 * PairingPageActivity. A refused pairing, a dropped link or the end of the count shows the
 * failure layout, whose try-again button closes this screen.
 */
public class PairingCountdownActivity extends AppCompatActivity {

    /**
     * Assigned by PairingCountdownInjector during AndroidInjection.inject in onCreate.
     */
    BleChairConnection pairingManager;
    ChairConnectionManager pairedDeviceHolder;
    ChairViewModel pairingViewModel;
    ChairCommands deviceInfoProvider;

    TextView countdownText;
    PairingCountdownTimer countdownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.d("In onCreate " + this.toString(), new Object[0]);
        setContentView(R.layout.pairing_countdown);
        AndroidInjection.inject(this);

        countdownText = (TextView) findViewById(R.id.countdown);
        // 30 s for the chair to answer, shown once a second.
        countdownTimer = new PairingCountdownTimer(this, 30000, 1000);
        countdownTimer.start();

        pairingViewModel.getConnectionState().observe(this, state -> {
            Timber.d("PairingState " + state, new Object[0]);
            if (state == null) {
                return;
            }
            switch (PairStateSwitchMap.pairingStateCases[state.ordinal()]) {
                case 1:
                    countdownTimer.cancel();
                    // Read as isChairPaired by the screens that follow.
                    ((globalPool) getApplicationContext()).isChairPaired = true;
                    startActivity(new Intent(PairingCountdownActivity.this, PairingPageActivity.class));
                    finish();
                    break;
                case 2:
                    Timber.d("Waiting for the chair to pair...", new Object[0]);
                    break;
            }
        });

        pairingViewModel.getChairState().getConnectionState().observe(this, state -> {
            Timber.d("ConnectionState " + state, new Object[0]);
            if (state == null) {
                return;
            }
            switch (PairStateSwitchMap.connectionStateCases[state.ordinal()]) {
                case 1:
                    // The chair refused the pairing or the link dropped: fail without waiting.
                    countdownTimer.cancel();
                    countdownTimer.onFinish();
                    break;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        countdownTimer.cancel();
    }
}
