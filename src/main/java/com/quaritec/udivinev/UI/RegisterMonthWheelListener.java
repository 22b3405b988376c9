/*
 * Records the month chosen on the month wheel and refills the day wheel from getDayItems when the
 * month changes. dobDisplay doubles as the last seen month here. Once DobDoneListener overwrites
 * it with a formatted date, the next month callback counts as a change.
 */
package com.quaritec.udivinev.UI;

import com.wx.wheelview.widget.WheelView;

import timber.log.Timber;

class RegisterMonthWheelListener implements WheelView.OnWheelItemSelectedListener {
    final RegisterActivity activity;

    RegisterMonthWheelListener(RegisterActivity registerActivity) {
        this.activity = registerActivity;
    }

    @Override
    public void onItemSelected(int position, Object item) {
        Timber.d("uBullet Month : " + item.toString());
        this.activity.selectedMonth = item.toString();
        // An empty value means no month has been seen yet; seeding it keeps the first callback
        // from counting as a change.
        if (this.activity.dobDisplay.equals("")) {
            this.activity.dobDisplay = this.activity.selectedMonth;
        }
        // The day list depends on the month, so rebuild it when the month changes
        if (!this.activity.dobDisplay.equals(this.activity.selectedMonth)) {
            this.activity.monthChanged = true;
            this.activity.dobDisplay = this.activity.selectedMonth;
            Timber.d("uBullet Mchanged : " + String.valueOf(this.activity.monthChanged));
            this.activity.dayWheel.setWheelData(this.activity.getDayItems());
        }
        this.activity.monthSelection = this.activity.monthWheel.getCurrentPosition();
    }
}
