/*
 * TextWatcher reduced to one callback: after each edit it reads the whole text of the watched view
 * and passes it to onTextValueChanged. The other two hooks are final and empty, so subclasses see
 * only the finished value.
 */
package com.quaritec.udivinev.Utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

public abstract class TextChangeWatcher implements TextWatcher {

    private final TextView textView;

    public TextChangeWatcher(TextView textView) {
        this.textView = textView;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }


    @Override
    public final void afterTextChanged(Editable s) {
        // Reads the view instead of the Editable argument, so the view given to the constructor
        // must be the one this watcher is attached to.
        String currentText = textView.getText().toString();
        onTextValueChanged(textView, currentText);
    }

    public abstract void onTextValueChanged(TextView textView, String currentText);
}
