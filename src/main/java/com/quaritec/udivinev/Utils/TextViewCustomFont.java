package com.quaritec.udivinev.Utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.quaritec.udivinev.raynet.globalPool;

import com.quaritec.udivinev.R;

public class TextViewCustomFont extends AppCompatTextView  {
  private int fontIndex;
  public TextViewCustomFont(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Get the custom font index from attrs
    TypedArray styleAttrs = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TextViewCustomFont, 0, 0);
    try {
      // pull out the font index from attrs
      fontIndex = styleAttrs.getInteger(0, 0); // 0 is the default, if the attribute is omitted
    } finally {
      // Always recycle after using obtainStyledAttributes(), so other consumers can use it
      styleAttrs.recycle();
    }
    if (!this.isInEditMode()) {
      setTypeface(globalPool.getInstance().getTypeface(fontIndex));
    }
  }
}
