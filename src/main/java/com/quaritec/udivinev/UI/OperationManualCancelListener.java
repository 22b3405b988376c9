/*
 * Finishes the operation manual activity whenever the dialog this listener is attached to is
 * cancelled.
 */
package com.quaritec.udivinev.UI;

import android.content.DialogInterface;

class OperationManualCancelListener implements DialogInterface.OnCancelListener {
    final OperationManualActivity activity;

    OperationManualCancelListener(OperationManualActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
