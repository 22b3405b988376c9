/*
 * EditText whose typeface comes from a font index attribute of the TextViewCustomFont styleable,
 * looked up through the globalPool instance.
 */
package com.quaritec.udivinev.Utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.quaritec.udivinev.R;

import com.quaritec.udivinev.raynet.globalPool;

public class EditTextCustomFont extends AppCompatEditText {
    private int fontIndex;

    public EditTextCustomFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray styleAttrs = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TextViewCustomFont, 0, 0);
        try {
            // Reads index 0 of the styleable, 0 when unset; recycle runs in finally so the
            // TypedArray is released even if reading throws.
            fontIndex = styleAttrs.getInteger(0, 0);
        } finally {
            styleAttrs.recycle();
        }
        // In the layout editor the lookup is skipped and the default typeface is shown.
        if (!isInEditMode()) {
            setTypeface(globalPool.getInstance().getTypeface(fontIndex));
        }
    }
}
