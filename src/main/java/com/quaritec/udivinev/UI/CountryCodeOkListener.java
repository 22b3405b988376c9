/*
 * Click handler for the country-code picker's confirm button: copies the owning activity's
 * selectedCountryText into its binding's country code view, then dismisses the picker dialog.
 */
package com.quaritec.udivinev.UI;

import android.view.View;

class CountryCodeOkListener implements View.OnClickListener {
    final PhoneCodeDialogOpenListener owner;

    CountryCodeOkListener(PhoneCodeDialogOpenListener listener) {
        owner = listener;
    }

    @Override
    public void onClick(View view) {
        owner.activity.binding.countryCodeTv.setText(owner.activity.selectedCountryText);
        owner.activity.pickerDialog.dismiss();
    }
}
