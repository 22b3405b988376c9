package com.quaritec.udivinev.UI;

import com.quaritec.udivinev.R;
import com.quaritec.udivinev.Utils.PressEffectListener;
import com.quaritec.udivinev.Utils.Profile;
import com.quaritec.udivinev.Utils.SharePref;

import k.a.b_2;

class ProfileSaveAction extends PressEffectListener {

    final ProfileActivity activity;

    ProfileSaveAction(ProfileActivity activity, int pressedColor, int unpressedColor) {
        super(pressedColor, unpressedColor);
        this.activity = activity;
    }

    @Override
    public void onRelease() {
        // The button acts as both edit and save. Its current label decides which branch runs, so
        // it must equal the save string exactly.
        if (activity.binding.editSaveButton.getText().toString()
                .equals(activity.getString(R.string.save))) {
            // Nothing is sent when validation fails or no network is available.
            if (activity.validateForm() && activity.isNetworkAvailable()) {
                // The picture at profilePicPath is copied to profilePicBufPath before the update
                // request is made.
                activity.imageManager.copyFile(activity.profilePicPath, activity.profilePicBufPath);

                Profile uBulletUserProfile = new Profile();
                uBulletUserProfile.setFirstName(activity.binding.firstNameInput
                        .getText().toString());
                uBulletUserProfile.setLastName(activity.binding.lastNameInput
                        .getText().toString());
                uBulletUserProfile.setPhoneCode(activity.binding.phoneCodeText
                        .getText().toString());
                uBulletUserProfile.setPhoneNumber(activity.binding.phoneNumberInput
                        .getText().toString());
                uBulletUserProfile.setDateOfBirth(activity.dateOfBirth);
                uBulletUserProfile.setEmail(SharePref.getUserEmail(activity));

                // Gender is set only for the male or female labels. Any other label sends the
                // profile without a gender.
                if (activity.binding.genderText.getText().toString()
                        .equals(activity.getString(R.string.male))) {
                    uBulletUserProfile.setGender("Male");
                } else if (activity.binding.genderText.getText().toString()
                        .equals(activity.getString(R.string.female))) {
                    uBulletUserProfile.setGender("Female");
                }

                b_2.a("Profile to be updated!!!", new Object[0]);
                activity.apiClient.updateProfile(uBulletUserProfile,
                        SharePref.get_login_type(activity));
                activity.showDialog(activity.getString(R.string.updating_profile),
                        false);
            }
        } else {
            // Switching the label to save here makes the next release take the save branch.
            activity.enableEditing();
            activity.binding.editSaveButton.setText(R.string.save);
            activity.binding.editableView.setEnabled(true);
        }
    }
}
