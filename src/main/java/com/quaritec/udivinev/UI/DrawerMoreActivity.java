/*
 * Shows a two-item list, terms of service and about the app, under a toolbar with a back arrow,
 * and DrawerMoreItemListener handles taps. The toolbar is set up after setContentView because its
 * views come from the drawer_more layout.
 */
package com.quaritec.udivinev.UI;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quaritec.udivinev.R;
import com.quaritec.udivinev.Utils.BaseActivity;

import timber.log.Timber;

public class DrawerMoreActivity extends BaseActivity {

    ListView moreList;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Timber.d("In onCreate " + toString());



        setContentView(R.layout.drawer_more);
        moreList = findViewById(R.id.subdrawer_list);

        // The entry order fixes the positions the item listener receives: 0 for terms and 1 for
        // about.
        String[] items = { getString(R.string.terms_of_service), getString(R.string.about_app) };
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.simple_list_item, R.id.simple_text, items);

        moreList.setAdapter(adapter);

        toolbarLayout = findViewById(R.id.toolbar_main);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        getSupportActionBar().setHomeAsUpIndicator(R.drawable.backarrow_dark);

        moreList.setOnItemClickListener(new DrawerMoreItemListener(this));

    }

}
