/*
 * Handles the take-photo option in the image chooser. In edit mode on a device with a camera, it
 * checks camera permission and then storage permission, requests the first one missing, and starts
 * a capture only when both are granted.
 */
package com.quaritec.udivinev.UI;

import android.view.View;

class ProfilePhotoOptionClickListener implements View.OnClickListener {

    final ProfileActivity activity;

    ProfilePhotoOptionClickListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.editMode && activity.hasCameraFeature()) {
            if (activity.hasCameraPermission()) {
                if (activity.hasStoragePermission()) {
                    // profilePicPath is set to the final file, while the capture is written to
                    // profile_pic_buf.jpeg in the same user folder.
                    activity.profilePicPath = activity.getFilesDir() + "/Profile/" + activity.userFolderName + "/profile_pic.jpeg";
                    activity.imageManager.takePicture(activity.userFolderName, "profile_pic_buf.jpeg");
                } else {
                    activity.requestStoragePermission();
                }
            } else {
                activity.requestCameraPermission();
            }
        }

        // The chooser closes on every tap, even when nothing was started.
        activity.imageChooserDialog.dismiss();
    }
}
