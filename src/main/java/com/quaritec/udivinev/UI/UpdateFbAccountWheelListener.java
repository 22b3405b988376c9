/*
 * Handles the year wheel on UpdateFbAccountActivity: it records the chosen year and, when the year
 * changes, rebuilds the day and month lists.
 */
package com.quaritec.udivinev.UI;

import com.wx.wheelview.widget.WheelView;

class UpdateFbAccountWheelListener implements WheelView.OnWheelItemSelectedListener {

    final UpdateFbAccountActivity activity;

    UpdateFbAccountWheelListener(UpdateFbAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int position, Object name) {
        activity.selectedYear = name.toString();
        // Here selectedDayText holds the last year seen. The first call only seeds it, so the
        // lists are rebuilt only on later changes.
        if (activity.selectedDayText.equals("")) {
            activity.selectedDayText = activity.selectedYear;
        }
        if (!activity.selectedDayText.equals(activity.selectedYear)) {
            activity.yearChanged = true;
            activity.selectedDayText = activity.selectedYear;
            activity.dayWheel.setWheelData(activity.getDayItems());
            // After the new day data is set, the day wheel scrolls back to dayIndex before the
            // month list is replaced. yearIndex is updated on every call.
            activity.dayWheel.smoothScrollToPosition(activity.dayIndex);
            activity.monthWheel.setWheelData(activity.getMonthItems());
        }
        activity.yearIndex = activity.yearWheel.getCurrentPosition();
    }
}
