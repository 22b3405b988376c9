/*
 * Handles the reply to an OTP confirmation for an email and password. onSubscribe tags crash
 * reports with the email and hands the Disposable to UserApi. onNext reads HTTP 200 replies by
 * message code: "1" calls api.login with the same credentials and shows a logging-in dialog, and
 * "2" shows a failure toast, but only on an OTP entry screen. Any other status goes to
 * api.handleErrorCode. onComplete broadcasts a request to dismiss the dialog.
 */
package com.quaritec.udivinev.Api;

import android.os.Bundle;
import android.widget.Toast;

import com.quaritec.udivinev.R;
import com.quaritec.udivinev.raynet.globalPool;
import timber.log.Timber;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.adapter.rxjava2.Result;

class ConfirmUserSubscriber implements Observer<Result<ApiResponse>> {

    final UserApi api;
    /**
     * Both are kept so that a code "1" reply can log in right away without asking the user again.
     */
    final String email, password;

    ConfirmUserSubscriber(UserApi api, String email, String password) {
        this.api = api;
        this.email = email;
        this.password = password;
    }

    @Override
    public void onSubscribe(Disposable d) {
        Timber.tag("Retrofit confirm user ").d(this.email);
        api.crashlytics.setUserId(this.email);
        api.crashlytics.setCustomKey("last_api_action", "confirmUser onSubscribe");
        api.setDisposable(d);
    }

    @Override
    public void onComplete() {
        api.crashlytics.setCustomKey("last_api_action", "confirmUser onComplete");
        Timber.tag("Retrofit").d("confirm user completed");
        // dismiss dialog
        api.broadcastFlag("dismiss dialog", true);
    }

    @Override
    public void onError(Throwable e) {
        api.crashlytics.setCustomKey("last_api_action", "confirmUser onError " + e.toString());
    }

    @Override
    public void onNext(Result<ApiResponse> o) {
        if (o != null && o.response() != null) {

            if (o.response().code() == 200) {

                Timber.tag("Retrofit confirm user ").d(o.response().body().getMessageCode());

                if (o.response().body().getMessageCode().equals("1")) {
                    // otp correct, now try log in
                    api.crashlytics.setCustomKey("last_api_action", "confirmUser getMessageCode==1");
                    // Code "1" means the OTP was accepted, so the stored password is reused to
                    // continue straight into login.
                    api.login(email, password);
                    // show logging in dialog
                    String data = api.activity.getString(R.string.logging_in);
                    api.broadcastStrings("show generic dialog", data);

                    ((globalPool) api.activity.getApplicationContext()).getAnalytics().logEvent("login_otp_success", new Bundle());
                } else if (o.response().body().getMessageCode().equals("2")) {
                    // wrong otp
                    api.crashlytics.setCustomKey("last_api_action", "confirmUser getMessageCode==2");
                    // The toast appears only when the activity's simple class name contains
                    // "EnterOtp". From any other screen a wrong code is recorded in the crash key
                    // and nothing else happens.
                    if (api.activity.getClass().getSimpleName().contains("EnterOtp")) {
                        Toast.makeText(api.activity, api.activity.getString(R.string.verify_otp_failed), Toast.LENGTH_SHORT).show();
                        ((globalPool) api.activity.getApplicationContext()).getAnalytics().logEvent("login_otp_failedser", new Bundle());
                    }
                }

            } else {
                // A non-200 status skips the message code entirely. A null Result or missing
                // response does nothing at all.
                api.handleErrorCode(o.response().code());
            }

        }
    }
}
