/*
 * Permission gate in front of the device list. On every resume from Lollipop up, it checks
 * ACCESS_COARSE_LOCATION and WRITE_EXTERNAL_STORAGE. With both granted it opens DeviceListActivity
 * and finishes; otherwise it requests them, and onRequestPermissionsResult, keyed by request code
 * 1, decides what follows. The toolbar shows only a back arrow, and that arrow finishes the
 * screen.
 */
package com.quaritec.udivinev.UI;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import androidx.core.content.ContextCompat;

import com.quaritec.udivinev.R;
import com.quaritec.udivinev.raynet.DeviceListActivity;

import timber.log.Timber;

public class ScanActivity extends AppCompatActivity{

    LinearLayout menuButton;
    /**
     * This field must stay 1 because onRequestPermissionsResult matches the literal case 1, not
     * this field.
     */
    final int requestCode = 1;
    /**
     * onCreate sets this to "Android: ", then SDK_INT, then the app versionName in parentheses,
     * then ";". For example, SDK 29 gives "Android: 29(" + versionName + ");". It stays empty if
     * the package lookup throws.
     */
    String appInfo = "";

    public ScanActivity() {
    }

    /**
     * The body is empty, so the system back key does nothing here. The ways out are the toolbar
     * arrow and the permission flow.
     */
    @Override
    public void onBackPressed(){

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_activity);
       try {
           PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
           appInfo = "Android: " +Build.VERSION.SDK_INT +"(" +pInfo.versionName +");";
       } catch (PackageManager.NameNotFoundException e) {
           e.printStackTrace();
       }
        LinearLayout toolbarLayout = (LinearLayout) findViewById(R.id.toolbar_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        // The shared toolbar layout carries a menu button, which this screen hides.
        menuButton = (LinearLayout) toolbarLayout.findViewById(R.id.menu_button);
        menuButton.setVisibility(View.GONE);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.backarrow);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home arrow enabled in onCreate arrives as android.R.id.home and closes the
            // screen.
            case android.R.id.home:
                this.finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           final String[] permissions, final int[] grantResults) {
        switch (requestCode) {
            // Only grantResults[0] decides, and given the request order that is the
            // ACCESS_COARSE_LOCATION answer; storage may still be denied. The activity finishes
            // either way, so a denial, or an empty result array from a cancelled request, ends
            // this screen without opening the device list.
            case 1: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startActivity(new Intent(ScanActivity.this, DeviceListActivity.class));
                }
                finish();
                return;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Timber.d("In onResume " + this.toString());

        // Request Permission!
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if ((ContextCompat.checkSelfPermission(ScanActivity.this,
                    Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                    || (ContextCompat.checkSelfPermission(ScanActivity.this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                // Whether or not a rationale is due, the same request for both permissions is sent
                // under requestCode.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.ACCESS_COARSE_LOCATION) || ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    ActivityCompat.requestPermissions(
                            ScanActivity.this,
                            new String[] { Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            requestCode);
                } else {
                    ActivityCompat.requestPermissions( this, 
                    	new String[] { Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    	requestCode);
                }
                // Returning here keeps the device list closed until the answer comes back through
                // onRequestPermissionsResult.
                return;
            }


            // With both permissions granted this screen is left at once; otherwise the answer
            // leads on. Below API 21 the activity stays open.
            startActivity(new Intent(ScanActivity.this, DeviceListActivity.class));
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
