package com.quaritec.udivinev.UI;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.quaritec.udivinev.raynet.globalPool;

/**
 * Opens the screen of the tapped Device entry. The rows are those DrawerDeviceActivity builds:
 * manual, voice-assistant guide, tutorial, unpair; Korean ("kr") has no voice-assistant guide, so
 * its later rows sit one position higher.
 */
class DrawerItemClickListener implements AdapterView.OnItemClickListener {

    final DrawerDeviceActivity activity;

    DrawerItemClickListener(DrawerDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Without the guide row, Korean positions 1 and 2 are the tutorial and unpair rows.
        if (((globalPool) activity.getApplicationContext()).getAppLanguage().equalsIgnoreCase("kr") && position > 0) {
            position++;
        }

        if (position == 0) {
            activity.startActivity(new Intent(activity, OperationManualActivity.class));
        } else if (position == 1) {
            activity.startActivity(new Intent(activity, TmallGenieGuideActivity.class));
        } else if (position == 2) {
            activity.startActivity(new Intent(activity, TutorialSelectionActivity.class));
        } else if (position == 3) {
            activity.startActivity(new Intent(activity, UnpairActivity.class));
        }
    }
}
