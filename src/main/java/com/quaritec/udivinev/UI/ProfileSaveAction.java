/*
 * Toggles the profile form between viewing and editing, based on the button's current label. When
 * the label is the save string, a valid form with network access leads to a picture file copy, a
 * Profile built from the fields, an updateProfile call with the stored login type, and an updating
 * dialog. Any other label turns on editing and relabels the button as save.
 */
package com.quaritec.udivinev.UI;

import com.quaritec.udivinev.R;
import com.quaritec.udivinev.Utils.PressEffectListener;
import com.quaritec.udivinev.Utils.Profile;
import com.quaritec.udivinev.Utils.SharePref;

import timber.log.Timber;

class ProfileSaveAction extends PressEffectListener {

    final ProfileActivity activity;

    ProfileSaveAction(ProfileActivity activity, int pressedColor, int unpressedColor) {
        super(pressedColor, unpressedColor);
        this.activity = activity;
    }

    @Override
    public void onRelease() {
        // The mode lives in the button text, compared with the localized save string, so changing
        // that label elsewhere changes which branch runs.
        if (activity.binding.btnEditSave.getText().toString()
                .equals(activity.getString(R.string.save))) {
            // If either check fails, nothing happens here. Because validateForm runs first, the
            // network check is skipped when the form is invalid.
            if (activity.validateForm() && activity.isNetworkAvailable()) {
                activity.imageManager.copyFile(activity.profilePicPath, activity.profilePicBufPath);

                Profile uBulletUserProfile = new Profile();
                uBulletUserProfile.setFirstName(activity.binding.firstnameEt
                        .getText().toString());
                uBulletUserProfile.setLastName(activity.binding.lastnameEt
                        .getText().toString());
                uBulletUserProfile.setPhoneCode(activity.binding.countryCodeTv
                        .getText().toString());
                uBulletUserProfile.setPhoneNumber(activity.binding.phoneNumberEt
                        .getText().toString());
                // dateOfBirth comes from the activity field, set by the DOB confirm or by a
                // profile broadcast, not from dobTv's display text.
                uBulletUserProfile.setDateOfBirth(activity.dateOfBirth);
                uBulletUserProfile.setEmail(SharePref.getUserEmail(activity));

                // Localized gender labels map back to fixed "Male" or "Female". Any other text
                // leaves gender unset on the new Profile.
                if (activity.binding.genderTv.getText().toString()
                        .equals(activity.getString(R.string.male))) {
                    uBulletUserProfile.setGender("Male");
                } else if (activity.binding.genderTv.getText().toString()
                        .equals(activity.getString(R.string.female))) {
                    uBulletUserProfile.setGender("Female");
                }

                Timber.d("Profile to be updated!!!");
                activity.apiClient.updateProfile(uBulletUserProfile,
                        SharePref.get_login_type(activity));
                activity.showDialog(activity.getString(R.string.updating_profile),
                        false);
            }
        } else {
            activity.enableEditing();
            activity.binding.btnEditSave.setText(R.string.save);
            activity.binding.profileDetailsLayout.setEnabled(true);
        }
    }
}
