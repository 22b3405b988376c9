/*
 * Shows a list of device menu entries under a toolbar with a back arrow, and
 * DrawerItemClickListener handles taps. The entries depend on the app language: any language other
 * than "kr" gets four items including the Tmall guide, while "kr" gets three.
 */
package com.quaritec.udivinev.UI;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quaritec.udivinev.R;
import com.quaritec.udivinev.Utils.BaseActivity;
import com.quaritec.udivinev.raynet.globalPool;

import timber.log.Timber;

public class DrawerDeviceActivity extends BaseActivity {

    ListView deviceList;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Timber.d("In onCreate " + toString());

        setContentView(R.layout.drawer_ubullet);
        deviceList = findViewById(R.id.subdrawer_list);


        String[] items;
        // The comparison ignores case, so "KR" also gets the three-item list. Dropping the Tmall
        // entry there moves the tutorial and unpair entries up one position.
        if(!((globalPool) getApplicationContext()).getAppLanguage().equalsIgnoreCase("kr")){
            items = new String[]{getString(R.string.operations_manual), getString(R.string.tmall_guide), getString(R.string.tutorial_guide), getString(R.string.unpair_ubullet)};
        }
        else{
            items = new String[]{getString(R.string.operations_manual), getString(R.string.tutorial_guide), getString(R.string.unpair_ubullet)};
        }

        // Each string is shown in the simple_text view of a simple_list_item row.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.simple_list_item, R.id.simple_text, items);

        deviceList.setAdapter(adapter);

        toolbarLayout = findViewById(R.id.toolbar_main);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        getSupportActionBar().setHomeAsUpIndicator(R.drawable.backarrow_dark);

        deviceList.setOnItemClickListener(new DrawerItemClickListener(this));

    }

}
