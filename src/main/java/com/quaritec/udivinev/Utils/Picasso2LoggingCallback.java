/*
 * Picasso load callback that logs success or failure at debug level under tags ending in "2",
 * which tell these loads apart from PicassoLoggingCallback's.
 */
package com.quaritec.udivinev.Utils;

import com.squareup.picasso.Callback;

import timber.log.Timber;

class Picasso2LoggingCallback implements Callback {
    final ProgramPagerAdapter owner;

    Picasso2LoggingCallback(ProgramPagerAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess() {
        Timber.tag("Picasso load success2").d(" ");
    }

    @Override
    public void onError(Exception e) {
        // Only the tag reports the failure; the exception's message is not logged.
        Timber.tag("Picasso load failed2 ").d(" ");

    }
}
