package com.quaritec.udivinev.UI;

import com.wx.wheelview.widget.WheelView;

class ProfileMonthWheelListener implements WheelView.OnWheelItemSelectedListener {

    final ProfileActivity activity;

    ProfileMonthWheelListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int position, Object name) {
        activity.selectedMonth = name.toString();
        // The first call only seeds tempName. After that, the day list is rebuilt only when the
        // selected month actually differs from the last one.
        if (activity.tempName.equals("")) {
            activity.tempName = activity.selectedMonth;
        }
        if (!activity.tempName.equals(activity.selectedMonth)) {
            activity.unusedFlag = true;
            activity.tempName = activity.selectedMonth;
            activity.dayWheel.setWheelData(activity.buildDayList());
        }
        activity.currentMonthPosition = activity.monthWheel.getCurrentPosition();
    }
}
