/*
 * Creates nine Typeface fields from font files in the app's assets, all in the constructor, and
 * hands them out through getters. Fields are grouped in threes by font family, and each group is
 * built from one asset path. Building a FontHolder reads the assets every time, so one instance is
 * meant to be built and kept.
 */
package com.quaritec.udivinev.Utils;

import android.content.Context;
import android.graphics.Typeface;

/**
 *
 * Store and manage different font types of the app
 */
public class FontHolder {
    /**
     * Paths are relative to the assets folder, as Typeface.createFromAsset expects.
     */
    final String albertPath = "fonts/FS_Albert.otf";
    final String albertBoldPath = "fonts/FS_Albert_Bold.otf";
    final String albertLightPath = "fonts/FS_Albert_Light.otf";
    final String heisascMediumPath = "fonts/heisasc_Medium.otf";
    final String heisascBoldPath = "fonts/heisasc_Bold.otf";
    final String heisascLightPath = "fonts/heisasc_light.otf";
    final String heitascMediumPath = "fonts/heitasc_Medium.otf";
    final String heitascBoldPath = "fonts/heitasc_Bold.otf";
    final String heitascLightPath = "fonts/heitasc_light.otf";

    Typeface albertDefault;
    Typeface albertRegular;
    Typeface albertLight;

    Typeface heitascMedium;
    Typeface heitascMediumBold;
    Typeface heitascMediumLight;

    Typeface heisascMedium;
    Typeface heisascMediumBold;
    Typeface heisascMediumLight;


    /**
     * Every createFromAsset call reads the asset again, so each field holds its own Typeface
     * object; a missing asset makes construction throw a RuntimeException.
     */
    public FontHolder(Context context) {
        albertDefault = Typeface.createFromAsset(context.getAssets(), albertPath);
        albertRegular = Typeface.createFromAsset(context.getAssets(), albertPath);
        albertLight = Typeface.createFromAsset(context.getAssets(), albertPath);

        heitascMedium= Typeface.createFromAsset(context.getAssets(), heitascMediumPath);
        heitascMediumBold= Typeface.createFromAsset(context.getAssets(), heitascMediumPath);
        heitascMediumLight= Typeface.createFromAsset(context.getAssets(), heitascMediumPath);

        heisascMedium= Typeface.createFromAsset(context.getAssets(), heisascMediumPath);
        heisascMediumBold= Typeface.createFromAsset(context.getAssets(), heisascMediumPath);
        heisascMediumLight= Typeface.createFromAsset(context.getAssets(), heisascMediumPath);
    }


    /**
     * Getters return the instances built in the constructor; nothing is loaded lazily.
     */
    public Typeface getAlbertRegular() {
        return albertRegular;
    }


    public Typeface getHeisascMediumBold() {
        return heisascMediumBold;
    }

    public Typeface getHeitascMediumBold() {
        return heitascMediumBold;
    }

    public Typeface getAlbertDefault() {
        return albertDefault;
    }
    public Typeface getHeisascMedium() {
        return heisascMedium;
    }

    public Typeface getHeitascMedium() {
        return heitascMedium;
    }

}
