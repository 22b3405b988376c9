/*
 * Applies broadcast results to the profile screen. One extra dismisses the activity's dialog. The
 * other copies the app-wide userProfile held by globalPool into the form fields and dateOfBirth,
 * then shows a picture. A stored local profile picture is decoded and rotated when it exists. If
 * it is missing, or loading fails, a gender icon is shown and the gender label is filled instead.
 * The edit buttons are then set up, and a non-empty age group is sent as an analytics user
 * property.
 */
package com.quaritec.udivinev.UI;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.view.View;

import com.quaritec.udivinev.R;
import com.quaritec.udivinev.Utils.BitmapRotator;
import com.quaritec.udivinev.Utils.Profile;
import com.quaritec.udivinev.raynet.globalPool;

import java.io.File;

class ProfileUpdateBroadcastReceiver extends BroadcastReceiver {

    final ProfileActivity activity;

    ProfileUpdateBroadcastReceiver(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean uBulletDismissDialog, uBulletUpdateProfile;

        // Missing extras read as false, so an intent with neither extra does nothing. Dismissal
        // happens before the profile refresh.
        uBulletDismissDialog = intent.getBooleanExtra("dismiss dialog", false);
        uBulletUpdateProfile = intent.getBooleanExtra("update profile", false);

        if (uBulletDismissDialog) {
            activity.dismissDialog();
        }

        if (uBulletUpdateProfile) {
            // The profile is read from the application object, not from the intent, so it must be
            // stored there before this broadcast arrives.
            Profile uBulletUserProfile = ((globalPool) activity.getApplicationContext()).userProfile;
            activity.getBinding().firstnameEt.setText(uBulletUserProfile.getFirstName());
            activity.getBinding().lastnameEt.setText(uBulletUserProfile.getLastName());
            activity.getBinding().phoneNumberEt.setText(uBulletUserProfile.getPhoneNumber());
            activity.getBinding().countryCodeTv.setText(uBulletUserProfile.getPhoneCode());
            activity.getBinding().dobTv.setText(uBulletUserProfile.getDisplayUiDob(activity.appContext));
            // dobTv gets the display form from getDisplayUiDob, while dateOfBirth keeps the raw
            // value that ProfileSaveAction sends back.
            activity.dateOfBirth = uBulletUserProfile.getDateOfBirth();


            // This is the same file ProfilePhotoOptionClickListener sets as profilePicPath, built
            // from the app files directory and userFolderName.
            String path = activity.getFilesDir() + "/Profile/" + activity.userFolderName + "/profile_pic.jpeg";
            File uBulletProfilePic = new File(path);

            //attempt to load local profile picture
            if (uBulletProfilePic.exists()) {
                try {
                    BitmapRotator.BitmapDecoder uBulletBitmapDecoder = new BitmapRotator.BitmapDecoder();
                    Bitmap uBulletBitmap = uBulletBitmapDecoder.decodeUri(Uri.fromFile(uBulletProfilePic), activity.appContext);

                    // The orientation comes from the activity's exifInterface, not from this file,
                    // so it must describe this picture for the rotation to be right.
                    // ORIENTATION_UNDEFINED is used when the tag is absent.
                    int uBulletImageRotation = activity.exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
                    uBulletBitmap = activity.imageManager.rotateBitmap(uBulletBitmap, uBulletImageRotation);
                    // On success the facebookProfilePic view is hidden and profilePic is shown.
                    // genderTv is not set on this path.
                    activity.facebookProfilePic.setVisibility(View.GONE);
                    activity.getBinding().profilePic.setVisibility(View.VISIBLE);
                    activity.getBinding().profilePic.setImageBitmap(uBulletBitmap);
                } catch (Exception e) {
                    e.printStackTrace();

                    // Any exception while decoding or rotating falls back to the same gender icon
                    // used when the file is missing.
                    if (uBulletUserProfile.getGender().equalsIgnoreCase("male")) {
                        activity.getBinding().genderTv.setText(activity.getString(R.string.male));
                        activity.getBinding().profilePic.setImageDrawable(activity.getDrawable(R.drawable.male));
                        ((globalPool) activity.getApplicationContext()).getAnalytics().setUserProperty("UserGender", "male");
                    } else if (uBulletUserProfile.getGender().equalsIgnoreCase("female")) {
                        activity.getBinding().genderTv.setText(activity.getString(R.string.female));
                        activity.getBinding().profilePic.setImageDrawable(activity.getDrawable(R.drawable.female));
                        ((globalPool) activity.getApplicationContext()).getAnalytics().setUserProperty("UserGender", "female");
                    } else {
                        activity.getBinding().genderTv.setText(" ");
                        activity.getBinding().profilePic.setImageDrawable(activity.getDrawable(R.drawable.name_icon));
                    }
                }
            } else {

                // Gender is compared ignoring case. Any value other than male or female shows a
                // blank label and the generic name icon, and sets no analytics property.
                if (uBulletUserProfile.getGender().equalsIgnoreCase("male")) {
                    activity.getBinding().genderTv.setText(activity.getString(R.string.male));
                    activity.getBinding().profilePic.setImageDrawable(activity.getDrawable(R.drawable.male));
                    ((globalPool) activity.getApplicationContext()).getAnalytics().setUserProperty("UserGender", "male");
                } else if (uBulletUserProfile.getGender().equalsIgnoreCase("female")) {
                    activity.getBinding().genderTv.setText(activity.getString(R.string.female));
                    activity.getBinding().profilePic.setImageDrawable(activity.getDrawable(R.drawable.female));
                    ((globalPool) activity.getApplicationContext()).getAnalytics().setUserProperty("UserGender", "female");
                } else {
                    activity.getBinding().genderTv.setText(" ");
                    activity.getBinding().profilePic.setImageDrawable(activity.getDrawable(R.drawable.name_icon));
                }
            }
            // This runs after the fields are filled, whichever way the picture was handled.
            activity.setupEditButtons();

            // AgeGroup is reported only when it is non-empty.
            if (uBulletUserProfile.getUserAgeGroup().length() > 0) {
                ((globalPool) activity.getApplicationContext()).getAnalytics().setUserProperty("AgeGroup", uBulletUserProfile.getUserAgeGroup());
            }
        }

    }
}
