/*
 * Shows the gender wheel for ProfileActivity inside the activity's shared pickerDialog. Each click
 * inflates gender_dialog2 into that dialog and builds a Holo-skinned WheelView from
 * buildGenderList(). The wheel is stored in activity.genderWheel, so the selection, done and
 * cancel listeners, each given this object, reach it through activity. Done and cancel are wired
 * again on every click, because setContentView replaces the dialog's views each time.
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

/**
 * Reuses the activity's pickerDialog as a bottom sheet holding the gender wheel.
 */
class ProfileGenderClickListener implements View.OnClickListener {
    final ProfileActivity activity;


    ProfileGenderClickListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // These window settings stay on the shared pickerDialog, so later uses of that dialog
        // keep the bottom gravity and the transparent background.
        activity.pickerDialog.getWindow().setGravity(Gravity.BOTTOM);
        activity.pickerDialog.setContentView(R.layout.gender_dialog2);
        activity.pickerDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        activity.pickerDialog.show();
        // Lookups go through pickerDialog rather than the activity because these views belong to
        // the dialog's window.
        TextView doneButton =  (TextView) activity.pickerDialog.findViewById(R.id.Sselect_done);
        TextView cancelButton =  (TextView) activity.pickerDialog.findViewById(R.id.Sselect_cancel);
        FrameLayout frameLayout = (FrameLayout) activity.pickerDialog.findViewById(R.id.gender_dialog);
        activity.genderWheel = (WheelView) activity.pickerDialog.findViewById(R.id.gender_wheel);

        activity.genderWheel.setSkin(WheelView.Skin.Holo);
        GenderWheelAdapter adapter = new GenderWheelAdapter(activity);
        activity.genderWheel.setWheelAdapter(adapter); // 文本数据源

        activity.genderWheel.setWheelSize(3);
        // The setSelection call below indexes into this list, so selectedGenderIndex must lie
        // within the list's size.
        activity.genderWheel.setWheelData(activity.buildGenderList());  // 数据集合
        // The wheel opens at activity.selectedGenderIndex.
        activity.genderWheel.setSelection(activity.selectedGenderIndex);
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        // Context.getColor(int) needs API 23 or later, unlike the ContextCompat form used
        // elsewhere.
        style.textColor = activity.getColor(R.color.ubullet_text_color);
        style.backgroundColor = Color.TRANSPARENT;
        activity.genderWheel.setStyle(style);

        activity.genderWheel.setOnWheelItemSelectedListener(new GenderWheelSelectedListener(this));

        doneButton.setOnClickListener(new ProfileGenderDoneListener(this));
        cancelButton.setOnClickListener(new CancelGenderClickListener(this));

        // on tablets, reset the wheel size and selection
        if (activity.getResources().getBoolean(R.bool.isTablet)) {
            activity.genderWheel.setWheelSize(3);
            activity.genderWheel.setSelection(activity.selectedGenderIndex);
        }
    }
}
