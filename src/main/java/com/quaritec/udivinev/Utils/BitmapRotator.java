package com.quaritec.udivinev.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.quaritec.udivinev.R;
import com.quaritec.udivinev.UI.ProfileActivity;

import timber.log.Timber;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The profile picture helper: camera capture into files/Profile/&lt;user&gt;/, EXIF rotation, and
 * storing the upright picture as profile_pic.jpeg beside the staged one.
 */
public class BitmapRotator {

    private final Activity activity;

    public BitmapRotator(Activity activity) {
        this.activity = activity;
    }

    /**
     * Turns or mirrors the bitmap as its EXIF orientation says, so a sideways photo shows upright.
     * Normal, undefined or unknown orientations return the bitmap as it is.
     */
    public Bitmap rotateBitmap(Bitmap bitmap, int orientation) {
        Matrix matrix = new Matrix();
        switch (orientation) {
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                matrix.setScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.setRotate(180);
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                matrix.setRotate(180);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_TRANSPOSE:
                matrix.setRotate(90);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.setRotate(90);
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                matrix.setRotate(-90);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.setRotate(-90);
                break;
            default:
                return bitmap;
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Opens the camera with files/Profile/folder/fileName as its output. The result comes back to
     * the activity's onActivityResult under request code 1.
     */
    public void takePicture(String folder, String fileName) {
        File pictureDir = new File(activity.getFilesDir(), "Profile/" + folder);
        if (!pictureDir.exists()) {
            pictureDir.mkdirs();
        }
        Uri output = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider",
                new File(pictureDir, fileName));
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        captureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(captureIntent, 1);
    }

    public void processImage(String folder, String fileName) {
        processImage(activity.getFilesDir() + "/Profile/" + folder + "/" + fileName);
    }

    /**
     * Takes the staged picture at path, turns it upright by its EXIF orientation, stores it as
     * profile_pic.jpeg in the same folder (on the profile screen, with its ExifInterface) and shows
     * it in the screen's profile_pic view. A missing or unreadable file changes nothing.
     */
    public void processImage(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED);
            Bitmap picture = rotateBitmap(new BitmapDecoder().decodeUri(Uri.fromFile(new File(path)), activity), orientation);

            File stored = new File(new File(path).getParentFile(), "profile_pic.jpeg");
            OutputStream out = new BufferedOutputStream(new FileOutputStream(stored));
            picture.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            if (activity instanceof ProfileActivity) {
                // The profile screen's refresh after Save turns the stored picture by this.
                ((ProfileActivity) activity).exifInterface = new ExifInterface(stored.getPath());
            }

            ImageView profilePic = activity.findViewById(R.id.profile_pic);
            if (profilePic != null) {
                profilePic.setImageBitmap(picture);
            }
        } catch (IOException e) {
            Timber.d("Profile picture not processed: " + e);
        }
    }

    /**
     * Copies the file at src over dst. A missing src leaves dst as it was.
     */
    public void copyFile(String src, String dst) {
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            Timber.d("Profile picture not copied: " + e);
        }
    }

    /**
     * Decodes a picture from a file or content uri.
     */
    public static class BitmapDecoder {
        public Bitmap decodeUri(Uri uri, Context context) throws FileNotFoundException {
            InputStream in = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            try {
                in.close();
            } catch (IOException e) {
                Timber.d("close: " + e);
            }
            if (bitmap == null) {
                throw new FileNotFoundException("Not a picture: " + uri);
            }
            return bitmap;
        }
    }
}
