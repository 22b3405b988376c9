/*
 * Receives the outcome of a Picasso image load and only logs success or failure under separate
 * tags, without the exception details.
 */
package com.quaritec.udivinev.Music;

import com.squareup.picasso.Callback;

import timber.log.Timber;

class PicassoCallback implements Callback {
    final MusicPagerAdapter adapter;

    PicassoCallback(MusicPagerAdapter adapter) {
      this.adapter = adapter;
    }
    @Override
    public void onSuccess()
    {

      Timber.tag("Picasso load success").d(" ");
    }

    @Override
    public void onError(Exception e)
    {
      Timber.tag("Picasso load failed ").d(" ");
    }


  }
