/*
 * Handles the reply to an old-user check for an email. On HTTP 200, message code "1" shows a
 * login-failed toast and closes the loading dialog, also finishing the activity when it is the OTP
 * screen. Code "2" starts a password reset for the email through api.forgotPassword. Other message
 * codes on a 200 reply go to handleErrorCode. A null Result, missing response or non-200 status
 * does nothing.
 */
package com.quaritec.udivinev.Api;

import android.widget.Toast;

import com.quaritec.udivinev.R;
import com.quaritec.udivinev.UI.EnterOtpActivity;
import com.quaritec.udivinev.UI.LoginActivity;
import timber.log.Timber;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.adapter.rxjava2.Result;

class OldUserCheckSubscriber implements Observer<Result<ApiResponse>> {

    final UserApi api;
    final String email;

    OldUserCheckSubscriber(UserApi api, String email) {
        this.api = api;
        this.email = email;
    }

    @Override
    public void onSubscribe(Disposable d) {
        api.crashlytics.setUserId(this.email);
        api.crashlytics.setCustomKey("last_api_action", "checkForOldUser onSubscribe");
        api.setDisposable(d);
    }

    @Override
    public void onComplete() {
        api.crashlytics.setCustomKey("last_api_action", "checkForOldUser onComplete");
    }

    @Override
    public void onError(Throwable e) {
        api.crashlytics.setCustomKey("last_api_action", "checkForOldUser onError " + e.toString());
    }

    @Override
    public void onNext(Result<ApiResponse> o) {

        // A non-200 status is dropped here. Only a 200 reply with an unknown message code reaches
        // handleErrorCode.
        if (o != null && o.response() != null && o.response().code() == 200) {

            if (o.response().body().getMessageCode().equals("1")) {

                api.crashlytics.setCustomKey("last_api_action", "checkForOldUser getMessageCode==1");

                // The log marks code "1" as old user false and code "2" as true.
                Timber.tag("Retrofit old user").d("false");

                Toast.makeText(api.activity, api.activity.getString(R.string.login_failed), Toast.LENGTH_SHORT).show();

                // hide loading spinner
                if (api.activity.getClass().getSimpleName().contains("Login")) {
                    ((LoginActivity) api.activity).dismissDialog();
                } else if (api.activity.getClass().getSimpleName().contains("EnterOtp")) {
                    ((EnterOtpActivity) api.activity).dismissDialog();
                    // Only the OTP screen is finished. A login screen stays open after its dialog
                    // is dismissed.
                    api.activity.finish();
                }

            } else if (o.response().body().getMessageCode().equals("2")) {

                api.crashlytics.setCustomKey("last_api_action", "checkForOldUser getMessageCode==2");

                Timber.tag("Retrofit old user true").d(" ");

                // reset password for old user
                api.forgotPassword(email);

            } else {
                api.handleErrorCode(o.response().code());
            }

        }
    }
}
