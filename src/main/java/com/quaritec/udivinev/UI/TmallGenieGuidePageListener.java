package com.quaritec.udivinev.UI;

import android.view.View;

import com.github.barteksc.pdfviewer.a.c_2;

class TmallGenieGuidePageListener implements c_2 {
    final TmallGenieGuideActivity.PdfLoadTask parent;

    TmallGenieGuidePageListener(TmallGenieGuideActivity.PdfLoadTask pdfLoadTask) {
        this.parent = pdfLoadTask;
    }

    /**
     * Once the PDF loads, it replaces the button layout and the activity is told through
     * onPdfLoaded.
     */
    @Override
    public void a(int pageCount) {
        this.parent.activity.pdfView.setVisibility(View.VISIBLE);
        this.parent.activity.buttonLayout.setVisibility(View.GONE);
        this.parent.activity.onPdfLoaded();
    }
}
