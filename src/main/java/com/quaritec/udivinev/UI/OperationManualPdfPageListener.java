package com.quaritec.udivinev.UI;

import android.view.View;

import com.github.barteksc.pdfviewer.a.c_2;

class OperationManualPdfPageListener implements c_2 {
    final OperationManualActivity.ManualLoadTask manualLoadTask;

    OperationManualPdfPageListener(OperationManualActivity.ManualLoadTask manualLoadTask) {
        this.manualLoadTask = manualLoadTask;
    }

    /**
     * Sets the same view state as the start listener, then dismisses the loading dialog it opened.
     */
    @Override
    public void a(int page) {
        manualLoadTask.activity.pdfView.setVisibility(View.VISIBLE);
        manualLoadTask.activity.buttonLayout.setVisibility(View.GONE);
        manualLoadTask.activity.dismissDialog();
    }
}
