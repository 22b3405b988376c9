/*
 * Handles the reply to UserApi.resendOtp, and the user stays on the current screen whatever the
 * result. Each stage is recorded under the Crashlytics key "last_api_action". For a 200 reply only
 * message code "6" changes the UI, by broadcasting the same "show forgot password exceeded" flag
 * that the forgot-password flow uses. Non-200 codes go to UserApi.handleErrorCode, and onComplete
 * broadcasts "dismiss dialog".
 */
package com.quaritec.udivinev.Api;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import timber.log.Timber;
import retrofit2.adapter.rxjava2.Result;

class ResendOtpObserver implements Observer<Result<ApiResponse>> {

    final UserApi api;
    final String email;

    ResendOtpObserver(UserApi userApi, String email) {
        api = userApi;
        this.email = email;
    }

    @Override
    public void onSubscribe(Disposable d) {
        api.crashlytics.setUserId(this.email);
        api.crashlytics.setCustomKey("last_api_action",  "resendOtp onSubscribe");
        Timber.tag("Retrofit").d("resend otp ");
        api.setDisposable(d);
    }

    @Override
    public void onNext(Result<ApiResponse> responseResult) {
        if (responseResult!=null){
            // With the Result wrapper, a call that failed before any reply comes here with a null
            // response() instead of going to onError, and nothing is done for it.
            if (responseResult.response() != null) {
                if (responseResult.response().code() == 200) {
                    if (responseResult.response().body().getMessageCode().equals("1")) {
                        api.crashlytics.setCustomKey("last_api_action",  "resendOtp getMessageCode==1");
                    } else if (responseResult.response().body().getMessageCode().equals("6")){
                        api.crashlytics.setCustomKey("last_api_action",  "resendOtp getMessageCode==6");
                        api.broadcastFlag("show forgot password exceeded",true);
                    }
                    else {
                        api.crashlytics.setCustomKey("last_api_action",  "resendOtp getMessageCode==2");
                    }
                    // Logged after the branch for every 200 reply, whatever message code came
                    // back.
                    Timber.tag("Retrofit").d("resend otp "+responseResult.response().body().getMessageCode());
                } else {
                    api.handleErrorCode(responseResult.response().code());
                }
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        api.crashlytics.setCustomKey("last_api_action",  "resendOtp onError "+e.toString());
    }

    @Override
    public void onComplete() {
        api.crashlytics.setCustomKey("last_api_action",  "resendOtp onComplete");
        Timber.tag("Retrofit").d("resend otp completed");
        api.broadcastFlag("dismiss dialog",true);
    }

}
