package com.quaritec.udivinev.UI;

import com.wx.wheelview.widget.WheelView;

import timber.log.Timber;

class RegisterYearWheelListener implements WheelView.OnWheelItemSelectedListener {
    final RegisterActivity activity;

    RegisterYearWheelListener(RegisterActivity registerActivity) {
        this.activity = registerActivity;
    }

    @Override
    public void onItemSelected(int position, Object item) {
        Timber.d("uBullet Year : " + item.toString());
        this.activity.selectedYear = item.toString();
        // lastSelectedYear holds the last seen year here; an empty value means the first callback,
        // which is seeded rather than treated as a change.
        if (this.activity.lastSelectedYear.equals("")) {
            this.activity.lastSelectedYear = this.activity.selectedYear;
        }
        // Day and month lists depend on the year, so rebuild both when it changes
        if (!this.activity.lastSelectedYear.equals(this.activity.selectedYear)) {
            // yearChanged is only ever set true here, never cleared.
            this.activity.yearChanged = true;
            this.activity.lastSelectedYear = this.activity.selectedYear;
            Timber.d("uBullet Ychanged : " + String.valueOf(this.activity.yearChanged));
            this.activity.dayWheel.setWheelData(this.activity.getDayItems());
            this.activity.monthWheel.setWheelData(this.activity.getMonthItems());
        }
        // Stores the wheel's current position rather than the position argument.
        this.activity.yearSelection = this.activity.yearWheel.getCurrentPosition();
    }
}
