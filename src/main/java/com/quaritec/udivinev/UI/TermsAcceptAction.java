/*
 * Runs when the accept control is released: it sets the first-terms preference to false and
 * finishes the terms activity. The two drawable IDs are passed unchanged to PressEffectListener.
 */
package com.quaritec.udivinev.UI;

import com.quaritec.udivinev.Utils.PressEffectListener;
import com.quaritec.udivinev.Utils.SharePref;

class TermsAcceptAction extends PressEffectListener {

    final TermsAndCondsActivity activity;

    TermsAcceptAction(TermsAndCondsActivity activity, int pressedBackground, int releasedBackground) {

        super(pressedBackground, releasedBackground);
        this.activity = activity;
    }

    @Override
    public void onRelease() {

        SharePref.set_first_terms(activity, false);
        activity.finish();
    }
}
