package com.quaritec.udivinev.Utils;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 *
 * Class to add a clickable link to a certain String object.
 *
 */
class ThirdLinkSpan extends ClickableSpan {

    final BaseActivity activity;

    ThirdLinkSpan(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Tapping the link opens the terms and conditions, as FirstLinkSpan and SecondLinkSpan also
     * do.
     */
    @Override
    public void onClick(View view) {
        activity.openTermsAndConditions();
    }
}
