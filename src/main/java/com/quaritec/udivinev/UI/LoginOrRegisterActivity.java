/*
 * Builds one press-effect touch listener per button in onCreate and attaches them in onResume, so
 * each return to this screen reattaches the same two instances.
 */
package com.quaritec.udivinev.UI;

import android.os.Bundle;
import android.widget.TextView;

import com.quaritec.udivinev.R;
import com.quaritec.udivinev.Utils.BaseActivity;
import com.quaritec.udivinev.Utils.PressEffectListener;

/**
 * Choice between signing in and creating an account; both stay above this screen in the back
 * stack.
 */
public class LoginOrRegisterActivity extends BaseActivity {
    private TextView loginButton, registerButton;
    private PressEffectListener loginTouchListener, registerTouchListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_or_register);

        loginButton = (TextView) findViewById(R.id.login_button);
        registerButton = (TextView) findViewById(R.id.register_button);

        // Both buttons share the same pressed and released drawables; only the action class
        // differs.
        loginTouchListener = new OpenLoginAction(this, R.drawable.img_row_bg_long_rounded_corners, R.drawable.capsule_button);
        registerTouchListener = new OpenRegisterAction(this, R.drawable.img_row_bg_long_rounded_corners, R.drawable.capsule_button);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reattaching here reuses the listeners made in onCreate rather than creating new ones.
        loginButton.setOnTouchListener(loginTouchListener);
        registerButton.setOnTouchListener(registerTouchListener);
    }
}
