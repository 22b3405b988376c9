/*
 * Starts loading the manual on a click. It runs a new ManualLoadTask on the activity's manual URL,
 * shows a loading dialog, and swaps the button layout for the PDF view; the PDF error listener
 * reverses this swap on failure.
 */
package com.quaritec.udivinev.UI;

import android.view.View;

import com.quaritec.udivinev.R;

class OperationManualStartListener implements View.OnClickListener {
    final OperationManualActivity activity;

    OperationManualStartListener(OperationManualActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        activity.new ManualLoadTask().execute(activity.manualUrl);
        activity.showDialog(activity.getString(R.string.com_facebook_loading), true);
        activity.pdfView.setVisibility(View.VISIBLE);
        activity.buttonLayout.setVisibility(View.GONE);
    }
}
