/*
 * Closes the guide screen: a click on the view this listener is attached to finishes the owning
 * guide activity.
 */
package com.quaritec.udivinev.UI;

import android.view.View;

class TmallGenieCloseListener implements View.OnClickListener {
    final TmallGenieGuideActivity activity;

    TmallGenieCloseListener(TmallGenieGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
