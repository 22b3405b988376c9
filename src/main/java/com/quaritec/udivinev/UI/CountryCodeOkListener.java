package com.quaritec.udivinev.UI;

import android.view.View;

/**
 * Shows the chosen country code in the host's text view, then closes the dialog.
 */
class CountryCodeOkListener implements View.OnClickListener {
    final ProfileGenderClickListener owner;

    CountryCodeOkListener(ProfileGenderClickListener listener) {
        owner = listener;
    }

    @Override
    public void onClick(View view) {
        owner.activity.hostActivity.countryCodeText.setText(owner.activity.selectedCountryCode);
        owner.activity.countryCodeDialog.dismiss();
    }
}
