/*
 * Cancel listener for a dialog: cancelling it, for example with back or an outside tap, finishes
 * the TmallGenieGuideActivity it holds.
 */
package com.quaritec.udivinev.UI;

import android.content.DialogInterface;

class FinishOnCancelListener implements DialogInterface.OnCancelListener {
    final TmallGenieGuideActivity activity;

    FinishOnCancelListener(TmallGenieGuideActivity tmallGenieGuideActivity) {
        this.activity = tmallGenieGuideActivity;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        this.activity.finish();
    }
}
