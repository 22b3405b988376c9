/*
 * Handles a failed PDF load for the manual task. It prints the throwable to standard output, then
 * hides the PDF view and shows the button layout in its place, reaching both views through the
 * task's owning activity.
 */
package com.quaritec.udivinev.UI;

import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;

class OperationManualPdfErrorListener implements OnErrorListener {
    final OperationManualActivity.ManualLoadTask manualLoadTask;

    OperationManualPdfErrorListener(OperationManualActivity.ManualLoadTask manualLoadTask) {
        this.manualLoadTask = manualLoadTask;
    }

    @Override
    public void onError(Throwable t) {
        System.out.println("Throwable " + t);
        manualLoadTask.activity.pdfView.setVisibility(View.GONE);
        manualLoadTask.activity.buttonLayout.setVisibility(View.VISIBLE);
        // The loading dialog would otherwise cover the exit and retry buttons.
        manualLoadTask.activity.dismissDialog();
    }
}
