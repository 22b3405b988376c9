package com.quaritec.udivinev.UI;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.quaritec.udivinev.Api.UserApi;
import com.quaritec.udivinev.R;
import com.quaritec.udivinev.Utils.BaseActivity;
import com.quaritec.udivinev.raynet.globalPool;

import app.ble.chair.BleChairConnection;

/**
 * Shown when the chair has paired. Confirm checks the session and fetches the product list, whose
 * observer opens Home, barcode registration or Login. Later closes the chair link.
 */
public class PairingPageActivity extends BaseActivity {

    /**
     * Assigned by PairingPageActivityInjector during injection in onCreate.
     */
    BleChairConnection pairingFlow;
    UserApi tracker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pairing_page);
        appContext = this;
        tracker = new UserApi(this);

        TextView confirmButton = (TextView) findViewById(R.id.pairing_success);
        TextView laterButton = (TextView) findViewById(R.id.pair_later_button);
        confirmButton.setOnTouchListener(new PairingPageConfirmAction(this, R.drawable.img_row_bg_long_rounded_corners, R.drawable.capsule_button));
        laterButton.setOnTouchListener(new PairingPageLaterAction(this, R.drawable.img_row_bg_long_rounded_corners, R.drawable.capsule_button));
    }

    /**
     * True while the chair stays paired; it is cleared when the chair reports unpaired or the link
     * drops.
     */
    public boolean isPairingSuccess() {
        return ((globalPool) getApplicationContext()).isChairPaired;
    }

    /**
     * Called by GetProductListObserver when the product list request fails: the loading dialog
     * closes so confirm can be pressed again.
     */
    public void onRequestFailed() {
        dismissDialog();
        Toast.makeText(this, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (tracker.getDisposable() != null) {
            tracker.getDisposable().dispose();
        }
    }
}
