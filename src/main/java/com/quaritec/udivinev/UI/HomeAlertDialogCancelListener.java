/*
 * Handles the OK button on the home screen's push alert; pressing it cancels the dialog, which
 * also closes it.
 */
package com.quaritec.udivinev.UI;

import android.content.DialogInterface;

class HomeAlertDialogCancelListener implements DialogInterface.OnClickListener{

    final HomeFirebasePushReceiver pushReceiver;

    HomeAlertDialogCancelListener(HomeFirebasePushReceiver receiver){
        pushReceiver = receiver;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }

}
