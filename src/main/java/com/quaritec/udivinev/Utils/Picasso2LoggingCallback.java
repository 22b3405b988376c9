package com.quaritec.udivinev.Utils;

import com.squareup.picasso.l;

import k.a.b_2;

/**
 * Logs Picasso load outcomes with a "2" suffix, distinguishing them from PicassoLoggingCallback.
 */
class Picasso2LoggingCallback implements l {
    final ProgramPagerAdapter owner;

    Picasso2LoggingCallback(ProgramPagerAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess() {
        b_2.a("Picasso load success2").a(" ");
    }

    @Override
    public void a(Exception e) {
        b_2.a("Picasso load failed2 ").a(" ");

    }
}
