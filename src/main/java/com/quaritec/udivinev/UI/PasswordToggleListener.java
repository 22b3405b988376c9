/*
 * Switches the login password field between visible and masked text on each click. The current
 * label of showPasswordText serves as the state: a label equal to the show string means the field
 * is masked now.
 */
package com.quaritec.udivinev.UI;

import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.quaritec.udivinev.R;

class PasswordToggleListener implements View.OnClickListener {
    final LoginActivity activity;

    PasswordToggleListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void onClick(View view) {
        // Any other label, including the hide string, takes the masking path below.
        if (this.activity.showPasswordText.getText().toString().equalsIgnoreCase(this.activity.getString(R.string.show))) {
            // TYPE_CLASS_TEXT is plain visible text; below, the password variation masks it.
            this.activity.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT);
            EditText passwordInput = this.activity.passwordInput;
            // Puts the cursor after the last character once the input type has changed, so typing
            // continues at the end.
            passwordInput.setSelection(passwordInput.getText().length());
            this.activity.showPasswordText.setText(this.activity.getString(R.string.hide));
            return;
        }
        this.activity.passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        EditText passwordInput = this.activity.passwordInput;
        passwordInput.setSelection(passwordInput.getText().length());
        this.activity.showPasswordText.setText(this.activity.getString(R.string.show));
    }
}
