/*
 * Picasso load callback that only writes a log line on success or on failure and takes no other
 * action.
 */
package com.quaritec.udivinev.Music;

import com.squareup.picasso.Callback;

import timber.log.Timber;

class PicassoLoadListener implements Callback {
    final MusicPlayer player;

    PicassoLoadListener(MusicPlayer player){
        this.player = player;
    }

    @Override
    public void onError(Exception exception) {
        Timber.tag("Picasso load failed ").d(" ");
    }

    @Override
    public void onSuccess() {
        Timber.tag("Picasso load success").d(" ");
    }

}
