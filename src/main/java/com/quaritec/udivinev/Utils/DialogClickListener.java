/*
 * Dialog button listener holding a ProgramPagerAdapter reference; onClick does nothing for any
 * dialog or button.
 */
package com.quaritec.udivinev.Utils;

import android.content.DialogInterface;

class DialogClickListener implements DialogInterface.OnClickListener {
    final ProgramPagerAdapter owner;

    DialogClickListener(ProgramPagerAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
