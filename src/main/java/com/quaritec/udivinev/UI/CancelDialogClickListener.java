/*
 * Cancels the dialog it is attached to, whichever button was pressed, using cancel rather than
 * dismiss so that any cancel listener on the dialog also runs.
 */
package com.quaritec.udivinev.UI;

import android.content.DialogInterface;

class CancelDialogClickListener implements DialogInterface.OnClickListener {

  final ExplorePushReceiver dialogOwner;

  CancelDialogClickListener(ExplorePushReceiver dialogOwner) {
    this.dialogOwner = dialogOwner;
  }

  @Override
  public void onClick(DialogInterface dialog, int id) {
    dialog.cancel();
  }
}
