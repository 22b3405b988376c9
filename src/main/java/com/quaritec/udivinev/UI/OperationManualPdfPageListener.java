/*
 * Runs when the PDF viewer finishes loading the manual. It shows the PDF view, hides the fallback
 * button layout and dismisses the loading dialog, reaching all three through the task's owning
 * activity.
 */
package com.quaritec.udivinev.UI;

import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;

class OperationManualPdfPageListener implements OnLoadCompleteListener {
    final OperationManualActivity.ManualLoadTask manualLoadTask;

    OperationManualPdfPageListener(OperationManualActivity.ManualLoadTask manualLoadTask) {
        this.manualLoadTask = manualLoadTask;
    }

    @Override
    public void loadComplete(int page) {
        manualLoadTask.activity.pdfView.setVisibility(View.VISIBLE);
        manualLoadTask.activity.buttonLayout.setVisibility(View.GONE);
        manualLoadTask.activity.dismissDialog();
    }
}
