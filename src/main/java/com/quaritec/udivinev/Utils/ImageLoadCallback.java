/*
 * Picasso load callback bound to a ProgramListAdapter; both success and error are ignored, so
 * loads trigger no follow-up.
 */
package com.quaritec.udivinev.Utils;

import com.squareup.picasso.Callback;

class ImageLoadCallback implements Callback {

    final ProgramListAdapter host;

    ImageLoadCallback(ProgramListAdapter host) {
        this.host = host;
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError(Exception e) {

    }
}
