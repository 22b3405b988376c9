/*
 * Picasso load callback that logs success or failure at debug level under its own tags, with a
 * blank message.
 */
package com.quaritec.udivinev.Utils;

import com.squareup.picasso.Callback;

import timber.log.Timber;

class PicassoLoggingCallback implements Callback {
    final ProgramPagerAdapter owner;

    PicassoLoggingCallback(ProgramPagerAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess() {
        Timber.tag("Picasso load success").d(" ");
    }

    @Override
    public void onError(Exception e) {
        // Only the tag reports the failure; the exception's message is not logged.
        Timber.tag("Picasso load failed ").d(" ");

    }
}
