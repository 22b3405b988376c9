package com.quaritec.udivinev.Utils;

import com.squareup.picasso.l;

import k.a.b_2;

/**
 * Logs Picasso load outcomes; the exception itself is not logged.
 */
class PicassoLoggingCallback implements l {
    final ProgramPagerAdapter owner;

    PicassoLoggingCallback(ProgramPagerAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess() {
        b_2.a("Picasso load success").a(" ");
    }

    @Override
    public void a(Exception e) {
        b_2.a("Picasso load failed ").a(" ");

    }
}
