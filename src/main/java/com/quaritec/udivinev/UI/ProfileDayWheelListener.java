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
        activity.defaultDay = name.toString();
        // Matches of dayUnitPattern are removed before storing. The DOB confirm later uses
        // defaultDay's length to decide zero padding.
        activity.defaultDay = activity.dayUnitPattern.matcher(activity.defaultDay).replaceAll("");
        activity.currentDayPosition = activity.dayWheel.getCurrentPosition();
    }
}
