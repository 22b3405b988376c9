package com.quaritec.udivinev.Music;

import com.squareup.picasso.Callback;

import k.a.b_2;

/**
 * Only logs the result of the banner load. Nothing is retried on error.
 */
class PicassoLoadListener implements Callback {
    final MusicPlayer player;

    PicassoLoadListener(MusicPlayer player){
        this.player = player;
    }

    @Override
    public void onError(Exception exception) {
        b_2.a("Picasso load failed ").a(" ");
    }

    @Override
    public void onSuccess() {
        b_2.a("Picasso load success").a(" ");
    }

}
