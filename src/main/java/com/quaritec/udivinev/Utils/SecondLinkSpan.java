package com.quaritec.udivinev.Utils;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 *
 * Class to add a clickable link to a certain String object.
 *
 */
class SecondLinkSpan extends ClickableSpan {

    final BaseActivity activity;

    SecondLinkSpan(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Tapping the link opens the terms and conditions, as FirstLinkSpan and ThirdLinkSpan also do.
     */
    @Override
    public void onClick(View view) {
        activity.openTermsAndConditions();
    }
}
