package com.quaritec.udivinev.UI;

import com.wx.wheelview.widget.WheelView;

class ProfileYearWheelListener implements WheelView.OnWheelItemSelectedListener {

    final ProfileActivity activity;

    ProfileYearWheelListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int position, Object name) {
        activity.selectedYear = name.toString();
        // The first call only seeds lastSelectedYear. A later different year rebuilds both the day and
        // month lists before the position is recorded.
        if (activity.lastSelectedYear.equals("")) {
            activity.lastSelectedYear = activity.selectedYear;
        }
        if (!activity.lastSelectedYear.equals(activity.selectedYear)) {
            activity.yearChanged = true;
            activity.lastSelectedYear = activity.selectedYear;
            activity.dayWheel.setWheelData(activity.buildDayList());
            activity.monthWheel.setWheelData(activity.buildMonthList());
        }
        activity.currentYearPosition = activity.yearWheel.getCurrentPosition();
    }
}
