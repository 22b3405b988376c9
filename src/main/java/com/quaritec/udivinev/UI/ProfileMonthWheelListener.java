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
        // The first call only seeds lastSelectedMonth. After that, the day list is rebuilt only when the
        // selected month actually differs from the last one.
        if (activity.lastSelectedMonth.equals("")) {
            activity.lastSelectedMonth = activity.selectedMonth;
        }
        if (!activity.lastSelectedMonth.equals(activity.selectedMonth)) {
            activity.monthChanged = true;
            activity.lastSelectedMonth = activity.selectedMonth;
            activity.dayWheel.setWheelData(activity.buildDayList());
        }
        activity.currentMonthPosition = activity.monthWheel.getCurrentPosition();
    }
}
