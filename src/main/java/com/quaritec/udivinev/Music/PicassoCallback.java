package com.quaritec.udivinev.Music;

import com.squareup.picasso.Callback;

import k.a.b_2;

/**
 * This only logs whether the image load succeeded or failed.
 */
class PicassoCallback implements Callback {
    final MusicPagerAdapter adapter;

    PicassoCallback(MusicPagerAdapter adapter) {
      this.adapter = adapter;
    }
    @Override
    public void onSuccess()
    {

      b_2.a("Picasso load success").a(" ");
    }

    @Override
    public void onError(Exception e)
    {
      b_2.a("Picasso load failed ").a(" ");
    }


  }
