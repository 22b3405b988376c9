/*
 * Barcode scanner screen that decodes QR and Code 39 continuously with a DecoratedBarcodeView and
 * hands each result to BarcodeResultListener. The camera preview follows the activity lifecycle
 * through onPause and onResume. A UserApi helper is bound to this activity and released in
 * onDestroy. Leaving by the back key or the toolbar arrow logs the user out and returns to
 * LoginActivity.
 */
package com.quaritec.udivinev.UI;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.android.BeepManager;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.DefaultDecoderFactory;
import com.quaritec.udivinev.Api.UserApi;
import com.quaritec.udivinev.R;
import com.quaritec.udivinev.Utils.BaseActivity;
import com.quaritec.udivinev.Utils.SharePref;

import java.util.Arrays;
import java.util.List;

import timber.log.Timber;

public class ScanBarcodeActivity extends BaseActivity{
	
	private DecoratedBarcodeView barcodeView; 
    /**
     * This callback is built at construction, before onCreate, with this activity;
     * decodeContinuous hands it each decoded result.
     */
    private BarcodeCallback barcodeCallback = new BarcodeResultListener(this);

	BeepManager beepManager; 
	String scanResult;
	UserApi apiHelper;
	
	public void logout(){
		SharePref.set_id_token(this,"");
		SharePref.set_access_token(this,"");
		SharePref.set_refresh_token(this,"");
		// The last email must be saved before setUserEmail blanks the user email it is read from.
		SharePref.setLastEmail(this, SharePref.getUserEmail(this));
		SharePref.setUserEmail(this,"");
		SharePref.setFacebookId(this,"");
		Intent intent = new Intent(ScanBarcodeActivity.this, LoginActivity.class);
		SharePref.set_is_logged_in(this, false);
		// NEW_TASK together with CLEAR_TASK drops every activity in the task, so LoginActivity
		// becomes the only one and back cannot return here.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	// Permission is requested only when hasCameraPermission() returns false. Setup below
    	// continues at once, without waiting for the answer.
    	if(hasCameraPermission()){
    		Timber.tag("Request camera permission ").d("false");
    	}else{
    		Timber.tag("Request camera permission ").d("true");
    		requestCameraPermission();
    	}
    	
       apiHelper = new UserApi(this);
       apiHelper.activity = this;
   
                setContentView(R.layout.scan_barcode2);
            
            barcodeView = (DecoratedBarcodeView)findViewById(R.id.barcode_scanner);
		    // Limiting the decoder factory to these two formats means other barcode types never
		    // reach barcodeCallback.
		    List<BarcodeFormat> formats = Arrays.asList(BarcodeFormat.QR_CODE, BarcodeFormat.CODE_39);
            barcodeView.getBarcodeView().setDecoderFactory(new DefaultDecoderFactory(formats));
            barcodeView.setStatusText(""); 
            barcodeView.initializeFromIntent(getIntent());
            barcodeView.decodeContinuous(barcodeCallback);
            
            beepManager = new BeepManager(this);
            toolbarLayout = (LinearLayout) findViewById(R.id.toolbar_main);
    		toolbar = (Toolbar) findViewById(R.id.toolbar);
    		setSupportActionBar(toolbar);
    		getSupportActionBar().setDisplayShowTitleEnabled(false);
    		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    		getSupportActionBar().setDisplayShowHomeEnabled(true);
    		getSupportActionBar().setHomeAsUpIndicator(R.drawable.backarrow_dark);
    		hideMenuButton = true;
    }
    @Override
    public void onDestroy(){
    	super.onDestroy();
	    // The helper's activity reference is cleared only when a disposable exists; when there is
	    // none, the reference stays set.
	    if(apiHelper.getDisposable() != null){
	    	apiHelper.getDisposable().dispose();
	    	apiHelper.activity = null;
	    }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	 if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
    		 // Back always logs out, and super.onKeyDown still runs afterwards.
    		 logout();
         }

         return super.onKeyDown(keyCode, event);
    }
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				logout();

		}
		return super.onOptionsItemSelected(item);
	}
    @Override
    public void onPause() {
        super.onPause();
          barcodeView.pause();
    }

    @Override
    public void onResume() {
          super.onResume();
       	  barcodeView.resume();
    }

    public void pause(View view) {
        barcodeView.pause();
    }

    public void resume(View view) {
        barcodeView.resume();
    }

 
    boolean isSupportedSerial(String serial){
		// This is a substring test anywhere in the serial, so "XSN8901" counts as supported. A
		// null serial throws NullPointerException.
		if(serial.contains("SN890"))
    		return true;
    	return false;
    }
}
