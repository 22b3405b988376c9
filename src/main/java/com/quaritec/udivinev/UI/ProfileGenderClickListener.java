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
 * Reuses the activity's loadingDialog as a bottom sheet holding the gender wheel.
 */
class ProfileGenderClickListener implements View.OnClickListener {
    final ProfileActivity activity;


    ProfileGenderClickListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // These window settings stay on the shared loadingDialog, so later uses of that dialog
        // keep the bottom gravity and the transparent background.
        activity.loadingDialog.getWindow().setGravity(Gravity.BOTTOM);
        activity.loadingDialog.setContentView(R.layout.gender_dialog2);
        activity.loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        activity.loadingDialog.show();
        TextView select_done =  (TextView) activity.loadingDialog.findViewById(R.id.Sselect_done);
        TextView select_cancel =  (TextView) activity.loadingDialog.findViewById(R.id.Sselect_cancel);
        FrameLayout frameLayout = (FrameLayout) activity.loadingDialog.findViewById(R.id.gender_dialog);
        activity.spareWheel = (WheelView) activity.loadingDialog.findViewById(R.id.gender_wheel);

        activity.spareWheel.setSkin(WheelView.Skin.Holo);
        GenderWheelAdapter adapter = new GenderWheelAdapter(activity);
        activity.spareWheel.setWheelAdapter(adapter); // 文本数据源

        activity.spareWheel.setWheelSize(3);
        activity.spareWheel.setWheelData(activity.buildGenderList());  // 数据集合
        // The wheel opens at activity.tempIndex.
        activity.spareWheel.setSelection(activity.tempIndex);
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.textColor = activity.getColor(R.color.ubullet_text_color);
        style.backgroundColor = Color.TRANSPARENT;
        activity.spareWheel.setStyle(style);

        activity.spareWheel.setOnWheelItemSelectedListener(new GenderWheelSelectedListener(this));

        select_done.setOnClickListener(new ProfileGenderDoneListener(this));
        select_cancel.setOnClickListener(new CancelGenderClickListener(this));

        // on tablets, reset the wheel size and selection
        if (activity.getResources().getBoolean(R.bool.isTablet)) {
            activity.spareWheel.setWheelSize(3);
            activity.spareWheel.setSelection(activity.tempIndex);
        }
    }
}
