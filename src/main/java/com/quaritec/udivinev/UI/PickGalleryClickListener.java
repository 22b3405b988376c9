package com.quaritec.udivinev.UI;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

/**
 * The chooser's gallery row: in edit mode it opens the image picker, whose answer comes back to
 * ProfileActivity.onActivityResult under pickImageRequestCode. The chooser is dismissed either way.
 */
class PickGalleryClickListener implements View.OnClickListener {

    final ProfileActivity activity;

    PickGalleryClickListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.editMode) {
            Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            activity.startActivityForResult(pickIntent, activity.pickImageRequestCode);
        }

        activity.imageChooserDialog.dismiss();
    }
}
