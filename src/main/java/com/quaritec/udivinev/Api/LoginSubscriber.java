/*
 * Handles the reply to an email and password login. onNext first sends an error Result to onError
 * and a non-200 status to handleErrorCode, then reads HTTP 200 replies by message code. Code "1"
 * records the user locally, saves the tokens, email and logged-in flag, mirrors the tokens into
 * the Cognito cache and requests the product list. Code "2" closes the loading dialog and calls
 * api.checkForOldUser. Code "3" opens the OTP screen with the credentials and finishes the current
 * activity. onError shows a no-connection toast and broadcasts a dismiss-dialog request.
 */
package com.quaritec.udivinev.Api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import com.quaritec.udivinev.R;
import com.quaritec.udivinev.UI.EnterOtpActivity;
import com.quaritec.udivinev.UI.LoginActivity;
import com.quaritec.udivinev.Utils.SharePref;
import com.quaritec.udivinev.raynet.globalPool;
import app.data.DatabaseAccess;
import timber.log.Timber;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.adapter.rxjava2.Result;

class LoginSubscriber implements Observer<Result<ApiResponse>> {

    final UserApi api;
    /**
     * The password is used only to pass on to the OTP screen in the code "3" case.
     */
    final String email, password;

    LoginSubscriber(UserApi api, String email, String password) {
        this.api = api;
        this.email = email;
        this.password = password;
    }

    @Override
    public void onSubscribe(Disposable d) {
        api.crashlytics.setUserId(this.email);
        api.crashlytics.log("login onSubscribe");
        api.crashlytics.setCustomKey("last_api_action", "login subscribe");
        api.setDisposable(d);
    }

    @Override
    public void onComplete() {
        api.crashlytics.log("login onComplete");
        api.crashlytics.setCustomKey("last_api_action", "login onComplete");
    }

    @Override
    public void onError(Throwable e) {
        // This is also called directly from onNext for an error Result, so both failure paths show
        // the same toast and dismiss request.
        api.crashlytics.setCustomKey("last_api_action", "login onError " + e.toString());
        Toast.makeText(api.activity, api.activity.getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
        api.broadcastFlag("dismiss dialog", true);
    }

    @Override
    public void onNext(Result<ApiResponse> o) {

        // Only HTTP 200 replies are handled below. A call that failed before any reply (no network,
        // timeout) goes to onError, and other statuses to handleErrorCode.
        if (o != null && o.isError()) {
            onError(o.error());
        } else if (o != null && o.response() != null && o.response().code() != 200) {
            api.handleErrorCode(o.response().code());
        }
        // This is a separate if, not an else branch. An error Result carries no response, so for a
        // given reply only one of the paths runs.
        if (o != null && o.response() != null && o.response().code() == 200) {

            if (o.response().body().getMessageCode().equals("1")) {

                api.crashlytics.setCustomKey("last_api_action", "login onNext getMessageCode==1");

                // login success
                Timber.d("Retrofit login success");
                Timber.tag("Retrofit login success").d(" ");

                // insert user into SQLite
                DatabaseAccess databaseAccess = new DatabaseAccess(api.activity);
                databaseAccess.open();
                // An exception from insertUser is not caught here, so it stops onNext before any
                // token or flag below is saved.
                databaseAccess.insertUser(email);

                // store access, refresh and id token

                SharePref.set_id_token(api.activity, o.response().body().getidToken());
                SharePref.set_access_token(api.activity, o.response().body().getAccessToken());
                SharePref.set_refresh_token(api.activity, o.response().body().getRefreshToken());
                SharePref.set_login_type(api.activity, "normal");

                SharePref.setUserEmail(api.activity, email);

                SharePref.set_is_logged_in(api.activity, true);

                SharedPreferences mPrefs = api.activity.getSharedPreferences(
                        "CognitoIdentityProviderCache", Context.MODE_PRIVATE);

                String idTokenKey = "CognitoIdentityProvider." + api.clientId + "." + email + ".idToken";
                String accessTokenKey = "CognitoIdentityProvider." + api.clientId + "." + email + ".accessToken";
                String refreshTokenKey = "CognitoIdentityProvider." + api.clientId + "." + email + ".refreshToken";
                String lastUserKey = "CognitoIdentityProvider." + api.clientId + ".LastAuthUser";

                SharedPreferences.Editor editor = mPrefs.edit();

                // The tokens are read back from SharePref just after being saved, so the cache
                // receives the same values from this reply.
                editor.putString(idTokenKey, SharePref.get_id_token(api.activity));
                editor.putString(accessTokenKey, SharePref.get_access_token(api.activity));
                editor.putString(refreshTokenKey, SharePref.get_refresh_token(api.activity));
                editor.putString(lastUserKey, email).apply();

                ((globalPool) api.activity.getApplicationContext()).getAnalytics().logEvent("login", new Bundle());

                api.getProductList(7, 1, "udivinev");

            } else if (o.response().body().getMessageCode().equals("2")) {

                api.crashlytics.setCustomKey("last_api_action", "login onNext getMessageCode==2");

                // login failed **check old user
                Timber.tag("Retrofit").d("login check old user");

                // "Login" is matched before "EnterOtp". Any activity whose simple name contains
                // "Login" is cast to LoginActivity.
                if (api.activity.getClass().getSimpleName().contains("Login")) {
                    // hide loading spinner
                    ((LoginActivity) api.activity).dismissDialog();
                } else if (api.activity.getClass().getSimpleName().contains("EnterOtp")) {
                    ((EnterOtpActivity) api.activity).dismissDialog();
                }

                // A failed login is followed up with an old-user check on the same email, and the
                // loading dialog has already been closed.
                api.checkForOldUser(email);

            } else if (o.response().body().getMessageCode().equals("3")) {

                api.crashlytics.setCustomKey("last_api_action", "login onNext getMessageCode==3");

                // go to verify otp
                Intent intent = new Intent(api.activity, EnterOtpActivity.class);
                // These extras match RegisterSubscriber's except that afterRegister is false here.
                intent.putExtra("mode", "1");
                intent.putExtra("afterRegister", false);
                intent.putExtra("password", password);
                intent.putExtra("email", email);
                api.activity.startActivity(intent);
                api.activity.finish();

            } else {
                // Any other message code on a 200 reply is passed to handleErrorCode with status
                // 200.
                api.handleErrorCode(o.response().code());
            }

        }
    }
}
