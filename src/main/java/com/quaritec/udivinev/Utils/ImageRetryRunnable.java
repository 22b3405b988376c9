/*
 * Copies the bitmap shown by one ImageView into another, retrying on the given handler every 100
 * ms until the source holds a BitmapDrawable.
 */
package com.quaritec.udivinev.Utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.widget.ImageView;

class ImageRetryRunnable implements Runnable {
    final ImageView source;
    final ImageView target;
    final ProgramPagerAdapter owner;
    final Handler handler;

    ImageRetryRunnable(ProgramPagerAdapter owner, ImageView source, ImageView target, Handler handler) {
        this.owner = owner;
        this.source = source;
        this.target = target;
        this.handler = handler;
    }

    @Override
    public void run() {
        try
        {
            // Throws while the source has no drawable or a non-bitmap one; the catch then re-posts
            // this runnable, which keeps running until the copy succeeds.
            Bitmap bitmap = ((BitmapDrawable)source.getDrawable()).getBitmap();
            target.setImageBitmap(bitmap);
        }
        catch(Exception e)
        {
            handler.postDelayed(this, 100);
        }
    }
}
