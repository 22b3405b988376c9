package com.quaritec.udivinev.UI;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.quaritec.udivinev.R;
import com.quaritec.udivinev.Utils.BaseActivity;
import com.quaritec.udivinev.Utils.SharePref;

import app.ble.chair.BleChairConnection;
import app.ble.chair.ChairCommands;
import app.ble.provider.ChairViewModel;
import app.chair.viewmodel.ChairDataRepository;

/**
 * Unpairs the chair on request (UnpairAction). Once the link is closed, BaseActivity's connection
 * observer stops the music and returns to Explore.
 */
public class UnpairActivity extends BaseActivity {

    /**
     * Assigned by UnpairActivityInjector during injection in onCreate.
     */
    BleChairConnection downloadStateHolder;
    ChairCommands pairingState;
    ChairViewModel pairingInfo;
    ChairDataRepository pairingStatus;
    SharedPreferences preferences;

    /**
     * The chair's name, stored as the bluetooth id when it was picked from the list.
     */
    String chairName = "";
    boolean unpairing = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unpair_activity);
        appContext = this;

        toolbarLayout = (LinearLayout) findViewById(R.id.toolbar_main);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.backarrow_dark);

        chairName = SharePref.get_bluetooth_id(this);
        ((TextView) findViewById(R.id.device_name)).setText(chairName);

        TextView unpairButton = (TextView) findViewById(R.id.btn_unpair);
        unpairButton.setOnTouchListener(new UnpairAction(this, R.drawable.img_row_bg_long_rounded_corners, R.drawable.capsule_button));
    }
}
