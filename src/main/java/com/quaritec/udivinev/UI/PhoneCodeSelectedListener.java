package com.quaritec.udivinev.UI;

import com.wx.wheelview.widget.WheelView;

/**
 * Keeps the country code the profile's phone-code wheel stops on, as "+code", and its row.
 */
class PhoneCodeSelectedListener implements WheelView.OnWheelItemSelectedListener {

    final PhoneCodeDialogOpenListener owner;

    PhoneCodeSelectedListener(PhoneCodeDialogOpenListener owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(int position, Object item) {
        // Rows read "name        +code" (ProfileActivity.loadCountryCodes); only "+code" is kept.
        owner.activity.selectedCountryText = "+" + item.toString().split("\\+")[1];
        owner.activity.countryCodeIndex = position;
    }
}
