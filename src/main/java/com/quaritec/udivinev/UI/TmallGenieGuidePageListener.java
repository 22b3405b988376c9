package com.quaritec.udivinev.UI;

import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;

class TmallGenieGuidePageListener implements OnLoadCompleteListener {
    final TmallGenieGuideActivity.PdfLoadTask parent;

    TmallGenieGuidePageListener(TmallGenieGuideActivity.PdfLoadTask pdfLoadTask) {
        this.parent = pdfLoadTask;
    }

    /**
     * Once the PDF loads, it replaces the button layout and the loading dialog is dismissed.
     */
    @Override
    public void loadComplete(int pageCount) {
        this.parent.activity.pdfView.setVisibility(View.VISIBLE);
        this.parent.activity.buttonLayout.setVisibility(View.GONE);
        this.parent.activity.dismissDialog();
    }
}
