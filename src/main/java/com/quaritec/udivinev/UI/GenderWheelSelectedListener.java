package com.quaritec.udivinev.UI;

import com.wx.wheelview.widget.WheelView;

/**
 * Remembers the row the profile's gender wheel stops on; the dialog reopens there.
 */
class GenderWheelSelectedListener implements WheelView.OnWheelItemSelectedListener {

    final ProfileGenderClickListener owner;

    GenderWheelSelectedListener(ProfileGenderClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(int position, Object item) {
        owner.activity.selectedGenderIndex = position;
    }
}
