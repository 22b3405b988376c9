package com.quaritec.udivinev.UI;

import com.wx.wheelview.widget.WheelView;

import k.a.b_2;

class ProfileDayWheelListener implements WheelView.b_2 {

    final ProfileActivity activity;

    ProfileDayWheelListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int position, Object name) {
        b_2.a("Day uDivineV: " + name.toString(), new Object[0]);
        activity.defaultDay = name.toString();
        // Matches of dayUnitPattern are removed before storing. The DOB confirm later uses
        // defaultDay's length to decide zero padding.
        activity.defaultDay = activity.dayUnitPattern.matcher(activity.defaultDay).replaceAll("");
        activity.currentDayPosition = activity.dayWheel.getCurrentPosition();
    }
}
