/*
 * Logs the user out locally once the server answers with status 200, whatever the message code. It
 * blanks the stored id, access and refresh tokens and removes this user's three entries from the
 * CognitoIdentityProviderCache preferences file. It keeps the email as the last email, clears the
 * email and facebook id, marks the user logged out and restarts at LoginActivity in a fresh task.
 * Non-200 replies go to handleErrorCode and leave everything in place, and onError only records
 * the exception.
 */
package com.quaritec.udivinev.Api;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.adapter.rxjava2.Result;
import timber.log.Timber;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.quaritec.udivinev.UI.LoginActivity;
import com.quaritec.udivinev.Utils.SharePref;

class UserLogoutObserver implements Observer<Result<ApiResponse>> {
    final UserApi controller;

    UserLogoutObserver(final UserApi controller) {
        this.controller = controller;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        controller.crashlytics.setCustomKey("last_api_action", "userLogout onSubscribe");

        Timber.tag("Retrofit user logout ").d(" ");
        controller.setDisposable(disposable);
    }

    @Override
    public void onNext(Result<ApiResponse> apiResponse) {
        if (apiResponse == null || apiResponse.response() == null) {
            return;
        }

        if (apiResponse.response().code() != 200) {
            controller.handleErrorCode(apiResponse.response().code());
            return;
        }

        controller.crashlytics.setCustomKey("last_api_action", "userLogout onNext");

        SharePref.set_id_token(controller.activity, "");
        SharePref.set_access_token(controller.activity, "");
        SharePref.set_refresh_token(controller.activity, "");

        // clear this user's cached Cognito tokens
        SharedPreferences preferences = controller.activity.getSharedPreferences(
                "CognitoIdentityProviderCache", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // The email must be read before setUserEmail clears it below, because the cache keys are
        // built from it: for client id C and email E the id-token key is
        // "CognitoIdentityProvider.C.E.idToken".
        String userEmail = SharePref.getUserEmail(controller.activity);
        String idTokenKey = String.format("CognitoIdentityProvider.%s.%s.idToken",
                controller.clientId, userEmail);
        String accessTokenKey = String.format("CognitoIdentityProvider.%s.%s.accessToken",
                controller.clientId, userEmail);
        String refreshTokenKey = String.format("CognitoIdentityProvider.%s.%s.refreshToken",
                controller.clientId, userEmail);
        editor.remove(idTokenKey);
        editor.remove(accessTokenKey);
        // All three removals go into one editor and are committed together by this single apply().
        editor.remove(refreshTokenKey).apply();

        String email = SharePref.getUserEmail(controller.activity);
        // Saved as the last email before the current one is blanked, so the value is not lost.
        SharePref.setLastEmail(controller.activity, email);

        SharePref.setUserEmail(controller.activity, "");
        SharePref.setFacebookId(controller.activity, "");

        Intent intent = new Intent(controller.activity, LoginActivity.class);
        SharePref.set_is_logged_in(controller.activity, false);
        // NEW_TASK with CLEAR_TASK discards the existing back stack, so Back from the login screen
        // cannot return to a signed-in screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        controller.activity.startActivity(intent);
        controller.activity.finish();

        Timber.tag("Retrofit user logout ").d(apiResponse.response().body().getMessageCode());
    }

    @Override
    public void onError(Throwable e) {
        controller.crashlytics.setCustomKey("last_api_action", "userLogout onError " + e.toString());
    }

    @Override
    public void onComplete() {
        controller.crashlytics.setCustomKey("last_api_action", "userLogout onComplete");
        controller.broadcastFlag("dismiss dialog", true);
    }
}
