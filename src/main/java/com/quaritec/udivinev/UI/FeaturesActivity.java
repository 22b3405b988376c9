/*
 * Features screen that sets up the toolbar with a back arrow and looks up the massage tracker row
 * and the website, tutorial, about and terms images. Both the hardware back key and the toolbar
 * home arrow finish the activity.
 */
package com.quaritec.udivinev.UI;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;


import com.quaritec.udivinev.R;
import com.quaritec.udivinev.Utils.BaseActivity;

public class FeaturesActivity extends BaseActivity {

    public ImageView websiteImage;
    public ImageView tutorialImage;
    public ImageView aboutImage;
    public ImageView termsImage;
    public LinearLayout massageTrackerButton;

    @Override
    public void onCreate(Bundle bundle) {

        super.onCreate(bundle);
        setContentView(R.layout.features_page);

        toolbarLayout = findViewById(R.id.toolbar_main);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.backarrow);

        massageTrackerButton = findViewById(R.id.features_massage_tracker);
        websiteImage = findViewById(R.id.features_osim_website);
        tutorialImage = findViewById(R.id.features_tutorial_guide);
        aboutImage = findViewById(R.id.features_about_app);
        termsImage = findViewById(R.id.features_terms_of_serv);

        hideHomeButton = false;

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key finishes directly; other keys keep the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:

                finish();
                return true;

            default:
                return super.onKeyDown(keyCode, event);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every item is reported as handled; only the home arrow does anything, and other items
        // are consumed without effect.
        switch (item.getItemId()) {

            case android.R.id.home:   //Upper-left, back button
                finish();
                return true;

            default:
                return true;

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        hideMenuButton = true;
    }

}
