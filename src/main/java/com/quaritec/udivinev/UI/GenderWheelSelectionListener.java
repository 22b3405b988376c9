/*
 * Records each wheel selection on the registration activity: the item's text for the Done button,
 * and its position so the wheel reopens there.
 */
package com.quaritec.udivinev.UI;

import com.wx.wheelview.widget.WheelView;

class GenderWheelSelectionListener implements WheelView.OnWheelItemSelectedListener {

    final GenderDialogClickListener2 owner;

    GenderWheelSelectionListener(GenderDialogClickListener2 dialogListener) {
        owner = dialogListener;
    }

    @Override
    public void onItemSelected(int position, Object item) {
        owner.registerActivity.genderSelected = item.toString();
        owner.registerActivity.selectedGenderIndex = position;
    }
}
