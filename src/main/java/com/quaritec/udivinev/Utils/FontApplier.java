package com.quaritec.udivinev.Utils;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Sets one font from the app's assets on every TextView (buttons and edit texts included) inside
 * a view tree.
 */
public class FontApplier {

    private final Typeface typeface;

    public FontApplier(AssetManager assets, String fontPath) {
        typeface = Typeface.createFromAsset(assets, fontPath);
    }

    /**
     * Applies the font to each TextView under root, at any depth.
     */
    public void a(ViewGroup root) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof ViewGroup) {
                a((ViewGroup) child);
            } else if (child instanceof TextView) {
                ((TextView) child).setTypeface(typeface);
            }
        }
    }
}
