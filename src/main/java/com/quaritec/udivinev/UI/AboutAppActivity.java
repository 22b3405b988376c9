/*
 * Runs the about screen. onCreate inflates the layout and sets up the toolbar, with a dark back
 * arrow as the up button. onResume runs each time the screen comes back; it writes the installed
 * version name into the about text, sets the text colour and the logo, and sets the BaseActivity
 * menu flag.
 */
package com.quaritec.udivinev.UI;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaritec.udivinev.R;
import com.quaritec.udivinev.Utils.BaseActivity;

import androidx.core.content.ContextCompat;

public class AboutAppActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_app);
        // appContext is a BaseActivity field, and it is pointed at this activity before the rest
        // of the setup.
        appContext = this;
        toolbarLayout = findViewById(R.id.toolbar_main);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.backarrow_dark);
        pauseLayout = findViewById(R.id.pause_main_ll);
    }

    @Override
    public void onResume() {

        super.onResume();
        // The lookup uses this app's own package name; flags 0 asks for no extra details because
        // only versionName is read.
        PackageInfo packageInfo = null;

        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // After the first replace the placeholder is no longer in the view's text, so later
        // resumes leave the text unchanged.
        TextView textView = findViewById(R.id.about_app_text);
        // Show the installed version in place of the "build_id" placeholder
        textView.setText(textView.getText().toString().replace("build_id", packageInfo.versionName));
        textView.setTextColor(ContextCompat.getColor(this, R.color.ubullet_text_color));
        ImageView imageView = findViewById(R.id.about_app_logo);
        imageView.setImageDrawable(getDrawable(R.drawable.app_icon));
        hideMenuButton = true;
    }
}
