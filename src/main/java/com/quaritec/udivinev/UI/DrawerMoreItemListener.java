/*
 * Routes taps in the drawer's "more" list to other screens by row position: row 0 opens
 * TermsAndCondsActivity, row 1 opens AboutAppActivity, and any other row does nothing.
 */
package com.quaritec.udivinev.UI;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class DrawerMoreItemListener implements AdapterView.OnItemClickListener {

    final DrawerMoreActivity activity;

    DrawerMoreItemListener(DrawerMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        String menuEntry = (String) activity.moreList.getItemAtPosition(position);

        // The choice goes by index, not by the entry text, so reordering the list's items changes
        // which screen each row opens.
        if (position == 0) {
            Intent termsMoreIntent = new Intent(activity, TermsAndCondsActivity.class);
            activity.startActivity(termsMoreIntent);
        } else if (position == 1) {
            Intent aboutApp = new Intent(activity, AboutAppActivity.class);
            activity.startActivity(aboutApp);
        }

    }
}
