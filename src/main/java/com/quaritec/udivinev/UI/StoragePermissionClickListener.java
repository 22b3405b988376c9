/*
 * Opens the profile image chooser only for users whose login type is "normal" and who already have
 * write-external-storage permission.
 */
package com.quaritec.udivinev.UI;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.quaritec.udivinev.Utils.SharePref;

class StoragePermissionClickListener implements View.OnClickListener {

    final ProfileActivity activity;

    StoragePermissionClickListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Other login types, compared ignoring case, get no response at all. When permission is
        // missing, this listener shows a toast and does not request it.
        if (SharePref.get_login_type(activity).equalsIgnoreCase("normal")) {
            int permissionStatusStorage = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permissionStatusStorage == PackageManager.PERMISSION_GRANTED) {
                activity.imageChooserDialog.show();
            } else {
                Toast.makeText(activity, "Storage permission is required!", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
