/*
 * Turns camera scan results into a product registration. A new decoded text is stored on the
 * scanning activity and confirmed with a beep. It is then checked by the activity's serial test,
 * and a device holding the saved Bluetooth id is sent through the activity's API helper while a
 * loading dialog is shown.
 */
package com.quaritec.udivinev.UI;

import android.widget.Toast;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.quaritec.udivinev.R;
import com.quaritec.udivinev.Utils.SharePref;
import com.quaritec.udivinev.raynet.globalPool;

import app.data.Device;

import java.util.List;

class BarcodeResultListener implements BarcodeCallback {
    final ScanBarcodeActivity activity;

    BarcodeResultListener(ScanBarcodeActivity scanBarcodeActivity) {
        this.activity = scanBarcodeActivity;
    }

    @Override
    public void possibleResultPoints(List<ResultPoint> list) {
    }

    @Override
    public void barcodeResult(BarcodeResult result) {
        // Comparing against the stored scanResult drops repeated callbacks for the same code, so a
        // barcode held in view triggers one beep and one request.
        if (result.getText() != null && !result.getText().equals(this.activity.scanResult)) {
            this.activity.scanResult = result.getText();
            this.activity.beepManager.playBeepSoundAndVibrate();
            // The text is stored before this check, so an invalid code also goes quiet on later
            // frames and its toast shows once.
            if (this.activity.scanResult == null || !this.activity.isSupportedSerial(this.activity.scanResult)) {
                Toast.makeText(this.activity, this.activity.getString(R.string.invalid_barcode), Toast.LENGTH_SHORT).show();
                return;
            }
            if (this.activity.scanResult.length() > 0) {
                Device device = new Device();
                device.setBluetoothId(SharePref.get_bluetooth_id(this.activity));
                device.setNote(this.activity.scanResult);
                device.setName("udivinev");
                this.activity.showDialog(this.activity.getString(R.string.com_facebook_loading), false);
                this.activity.apiHelper.addProduct(7, ((globalPool) this.activity.getApplicationContext()).getAppLanguage(), device);
            }
        }
    }
}
