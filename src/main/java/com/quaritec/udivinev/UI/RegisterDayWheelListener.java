/*
 * Records the day chosen on the register day wheel. The item text, with daySuffixPattern matches
 * removed, goes to selectedDay, which DobDoneListener formats. The wheel position goes to
 * daySelection.
 */
package com.quaritec.udivinev.UI;

import com.wx.wheelview.widget.WheelView;

import timber.log.Timber;

class RegisterDayWheelListener implements WheelView.OnWheelItemSelectedListener {
    final RegisterActivity activity;

    RegisterDayWheelListener(RegisterActivity registerActivity) {
        this.activity = registerActivity;
    }

    @Override
    public void onItemSelected(int position, Object item) {
        Timber.d("Day uDivine V: " + item.toString());
        this.activity.selectedDay = item.toString();
        this.activity.selectedDay = this.activity.daySuffixPattern.matcher(this.activity.selectedDay).replaceAll("");
        this.activity.daySelection = this.activity.dayWheel.getCurrentPosition();
    }
}
