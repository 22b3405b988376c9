package com.quaritec.udivinev.UI;

import com.wx.wheelview.widget.WheelView;

import timber.log.Timber;

class ProfileDayWheelListener implements WheelView.OnWheelItemSelectedListener {

    final ProfileActivity activity;

    ProfileDayWheelListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int position, Object name) {
        Timber.d("Day uDivineV: " + name.toString());
        activity.selectedDay = name.toString();
        // Matches of dayUnitPattern are removed before storing. The DOB confirm later uses
        // selectedDay's length to decide zero padding.
        activity.selectedDay = activity.dayUnitPattern.matcher(activity.selectedDay).replaceAll("");
        activity.currentDayPosition = activity.dayWheel.getCurrentPosition();
    }
}
