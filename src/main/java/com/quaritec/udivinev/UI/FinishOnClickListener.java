/*
 * Closes the operation manual screen when the attached view is clicked.
 */
package com.quaritec.udivinev.UI;

import android.view.View;

class FinishOnClickListener implements View.OnClickListener {
    final OperationManualActivity activity;

    FinishOnClickListener(OperationManualActivity operationManualActivity) {
        this.activity = operationManualActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
