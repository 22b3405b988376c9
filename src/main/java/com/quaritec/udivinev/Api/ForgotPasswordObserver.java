/*
 * Handles the reply to a forgot-password request sent by UserApi.forgotPassword, one instance per
 * request. Each callback records its stage under the Crashlytics key "last_api_action", and
 * onSubscribe hands the Disposable to UserApi. A 200 reply is routed by message code: "1" or "5"
 * opens the OTP screen for this email, "6" broadcasts the "show forgot password exceeded" flag,
 * and any other code shows the email_not_exist string as a toast. Non-200 codes go to
 * UserApi.handleErrorCode, and onComplete broadcasts "dismiss dialog".
 */
package com.quaritec.udivinev.Api;

import android.content.Intent;
import android.widget.Toast;

import com.quaritec.udivinev.R;
import com.quaritec.udivinev.UI.EnterOtpActivity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import timber.log.Timber;
import retrofit2.adapter.rxjava2.Result;

class ForgotPasswordObserver implements Observer<Result<ApiResponse>> {

    final UserApi api;
    final String email;

    ForgotPasswordObserver(UserApi userApi, String email) {
        api = userApi;
        this.email = email;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // The email becomes the Crashlytics user id, so later crash reports carry it.
        api.crashlytics.setUserId(this.email);
        api.crashlytics.setCustomKey("last_api_action",  "forgotPassword onSubscribe");
        Timber.tag("Retrofit").d("forgot password ");
        api.setDisposable(d);
    }

    @Override
    public void onNext(Result<ApiResponse> responseResult) {
        // Because the stream is typed Result, a failed call arrives here as a Result whose
        // response() is null rather than through onError, and such results fall through with no
        // action.
        if (responseResult!=null){
            if (responseResult.response() != null) {
                if (responseResult.response().code() == 200) {
                    if (responseResult.response().body().getMessageCode().equals("1")
                            || responseResult.response().body().getMessageCode().equals("5")) {
                        api.crashlytics.setCustomKey("last_api_action",  "forgotPassword getMessageCode==1");

                        Timber.tag("Retrofit").d("forgot password success "+responseResult.response().body().getMessageCode()+" "+email);

                        // EnterOtpActivity reads the "email" and "mode" extras, and finish() after
                        // startActivity removes this screen from the back stack.
                        Intent i = new Intent(api.activity, EnterOtpActivity.class);
                        i.putExtra("email", email);
                        i.putExtra("mode", "2");
                        api.activity.startActivity(i);
                        api.activity.finish();

                    } else if (responseResult.response().body().getMessageCode().equals("6")) {
                        api.crashlytics.setCustomKey("last_api_action",  "forgotPassword getMessageCode==6");
                        Timber.tag("Retrofit ").d("forgot password failed "+responseResult.response().body().getMessageCode());
                        api.broadcastFlag("show forgot password exceeded",true);
                    }
                    else {
                        api.crashlytics.setCustomKey("last_api_action",  "forgotPassword getMessageCode==2");
                        Toast.makeText(api.activity, api.activity.getString(R.string.email_not_exist), Toast.LENGTH_SHORT).show();
                        Timber.tag("Retrofit ").d("forgot password failed "+responseResult.response().body().getMessageCode());
                    }
                } else {
                    api.handleErrorCode(responseResult.response().code());
                }
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        api.crashlytics.setCustomKey("last_api_action",  "forgotPassword "+e.toString());
    }

    @Override
    public void onComplete() {
        api.crashlytics.setCustomKey("last_api_action",  "forgotPassword onComplete");
        Timber.tag("Retrofit ").d("forgot password completed");
        api.broadcastFlag("dismiss dialog",true);
    }

}
