package com.quaritec.udivinev.Api;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.quaritec.udivinev.UI.LoginActivity;
import com.quaritec.udivinev.Utils.CognitoSessionManager;

/**
 * Session outcomes for UserApi. With no session the user is sent to login, and a refreshed
 * session reloads the profile.
 */
public class LoginRedirect extends CognitoSessionManager {

    final UserApi owner;

    public LoginRedirect(UserApi userApi, AppCompatActivity activity) {
        super(activity);
        owner = userApi;
    }
    @Override
    public void onNoSession() {
        final Intent i = new Intent(owner.activity, LoginActivity.class);
        // CLEAR_TASK together with NEW_TASK empties the task, so LoginActivity becomes its only
        // screen and Back cannot return.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        owner.activity.startActivity(i);
        owner.activity.finish();
    }

    @Override
    public void onSessionRefreshed() {
        owner.fetchUserProfile();
    }
}
