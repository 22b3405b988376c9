/*
 * Opens the registration screen's bottom-anchored gender dialog with a three-row wheel that starts
 * at the last chosen index. Scrolling the wheel writes genderSelected and selectedGenderIndex on
 * the activity through the selection listener. Done copies genderSelected into the gender text and
 * closes the dialog, while Cancel only closes it. The dialog is the activity's phoneCodeDialog,
 * filled here with the gender layout, and the three listeners reach it through this instance.
 */
package com.quaritec.udivinev.UI;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quaritec.udivinev.R;
import com.quaritec.udivinev.Utils.GenderWheelAdapter;
import com.wx.wheelview.widget.WheelView;

class GenderDialogClickListener2 implements View.OnClickListener {

    final RegisterActivity registerActivity;

    GenderDialogClickListener2(RegisterActivity activity) {
        registerActivity = activity;
    }

    @Override
    public void onClick(View v) {
        registerActivity.phoneCodeDialog.getWindow().setGravity(Gravity.BOTTOM);
        // The layout must be set before the findViewById calls below, which search the dialog's
        // current content.
        registerActivity.phoneCodeDialog.setContentView(R.layout.gender_dialog2);
        registerActivity.phoneCodeDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        registerActivity.phoneCodeDialog.show();

        TextView btnDone = registerActivity.phoneCodeDialog.findViewById(R.id.Sselect_done);
        TextView btnCancel = registerActivity.phoneCodeDialog.findViewById(R.id.Sselect_cancel);
        FrameLayout dialogLayout = registerActivity.phoneCodeDialog.findViewById(R.id.gender_dialog);

        registerActivity.genderWheel = registerActivity.phoneCodeDialog.findViewById(R.id.gender_wheel);

        registerActivity.genderWheel.setSkin(WheelView.Skin.Holo);

        registerActivity.genderWheel.setWheelAdapter(new GenderWheelAdapter(registerActivity));

        registerActivity.genderWheel.setWheelSize(3);

        registerActivity.genderWheel.setWheelData(registerActivity.getGenderItems());

        // Restores the previous choice from selectedGenderIndex, so reopening the dialog shows the
        // last wheel position.
        registerActivity.genderWheel.setSelection(registerActivity.selectedGenderIndex);

        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextColor = Color.DKGRAY;
        // A colour value of zero is fully transparent, so the dialog's transparent window shows
        // behind the wheel.
        style.backgroundColor = 0;
        registerActivity.genderWheel.setStyle(style);

        registerActivity.genderWheel.setOnWheelItemSelectedListener(new GenderWheelSelectionListener(this));

        btnDone.setOnClickListener(new GenderDoneClickListener(this));
        btnCancel.setOnClickListener(new GenderCancelClickListener(this));

        if(registerActivity.getResources().getBoolean(R.bool.isTablet)) {
            registerActivity.genderWheel.setWheelSize(3);
            registerActivity.genderWheel.setSelection(registerActivity.selectedGenderIndex);
        }
    }

}
