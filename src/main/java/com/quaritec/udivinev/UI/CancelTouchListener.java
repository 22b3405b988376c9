package com.quaritec.udivinev.UI;

import com.quaritec.udivinev.R;
import com.quaritec.udivinev.Utils.PressEffectListener;
import com.quaritec.udivinev.Utils.Profile;

/**
 * The profile's cancel button. While editing it puts the stored profile back into the fields and
 * locks them again; outside edit mode it closes the screen.
 */
class CancelTouchListener extends PressEffectListener {

    final ProfileActivity activity;

    CancelTouchListener(ProfileActivity activity, int pressedColor, int unpressedColor) {
        super(pressedColor, unpressedColor);
        this.activity = activity;
    }

    @Override
    public void onRelease() {
        if (activity.editMode) {
            Profile userProfile = activity.userProfile;
            activity.binding.firstnameEt.setText(userProfile.getFirstName());
            activity.binding.lastnameEt.setText(userProfile.getLastName());
            activity.binding.phoneNumberEt.setText(userProfile.getPhoneNumber());
            activity.binding.countryCodeTv.setText(userProfile.getPhoneCode());
            activity.binding.dobTv.setText(userProfile.getDisplayUiDob(activity));
            activity.dateOfBirth = userProfile.getDateOfBirth();
            if (userProfile.getGender().length() > 0) {
                activity.binding.genderTv.setText(userProfile.getGender().equalsIgnoreCase("male")
                        ? activity.getString(R.string.male) : activity.getString(R.string.female));
            } else {
                activity.binding.genderTv.setText(activity.getString(R.string.gender));
            }
            // Back to view mode: Edit label, locked fields, edit markers hidden.
            activity.setupEditButtons();
        } else {
            activity.finish();
        }
    }
}
