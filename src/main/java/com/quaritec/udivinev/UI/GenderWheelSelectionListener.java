package com.quaritec.udivinev.UI;

import com.wx.wheelview.widget.WheelView;

class GenderWheelSelectionListener implements WheelView.OnWheelItemSelectedListener {

    final GenderDialogClickListener2 genderDialog;

    GenderWheelSelectionListener(GenderDialogClickListener2 dialogListener) {
        genderDialog = dialogListener;
    }

    @Override
    public void onItemSelected(int position, Object o) {
        genderDialog.registerActivity.genderSelected = o.toString();
        genderDialog.registerActivity.selectedGenderIndex = position;
    }
}
