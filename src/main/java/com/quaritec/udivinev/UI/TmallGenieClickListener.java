/*
 * On click, loads the activity's manual URL in a PdfLoadTask, shows the loading dialog and swaps
 * the button area for the PDF view.
 */
package com.quaritec.udivinev.UI;

import android.view.View;

import com.quaritec.udivinev.R;

class TmallGenieClickListener implements View.OnClickListener {

    final TmallGenieGuideActivity activity;

    TmallGenieClickListener(TmallGenieGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {


        // PdfLoadTask is an inner class of the activity, so it is created through the activity
        // instance.
        activity.new PdfLoadTask().execute(activity.manualUrl);
        activity.showDialog(activity.getString(R.string.com_facebook_loading), true);

        activity.pdfView.setVisibility(View.VISIBLE);
        activity.buttonLayout.setVisibility(View.GONE);


    }
}
