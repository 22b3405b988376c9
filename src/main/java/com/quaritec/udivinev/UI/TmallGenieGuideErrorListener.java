/*
 * Handles a PDF load failure for a PdfLoadTask by printing the error, hiding the PDF view and
 * showing the button layout, reaching the activity through the task's activity field.
 */
package com.quaritec.udivinev.UI;

import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;

class TmallGenieGuideErrorListener implements OnErrorListener {
    final TmallGenieGuideActivity.PdfLoadTask parent;

    TmallGenieGuideErrorListener(TmallGenieGuideActivity.PdfLoadTask pdfLoadTask) {
        this.parent = pdfLoadTask;
    }

    @Override
    public void onError(Throwable error) {
        System.out.println("Throwable " + error);
        this.parent.activity.pdfView.setVisibility(View.GONE);
        this.parent.activity.buttonLayout.setVisibility(View.VISIBLE);
        // The loading dialog would otherwise cover the exit and retry buttons.
        this.parent.activity.dismissDialog();
    }
}
