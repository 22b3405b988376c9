/*
 * Handles the reply to a reset-password request and tags crash reports with the given email on
 * subscribe. A 200 reply with message code "1" finishes the activity, any other code shows a
 * reset-failed toast, and non-200 replies go to controller.handleErrorCode. "dismiss dialog" is
 * broadcast only from onComplete, while onError just records the exception.
 */
package com.quaritec.udivinev.Api;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.adapter.rxjava2.Result;
import timber.log.Timber;

import android.widget.Toast;

import com.quaritec.udivinev.R;

class ResetPasswordObserver implements Observer<Result<ApiResponse>> {
    final UserApi controller;
    final String email;

    ResetPasswordObserver(final UserApi controller, String email) {
        this.controller = controller;
        this.email = email;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        // Set at subscription, so crash reports from the rest of this request carry the email as
        // the user id.
        controller.crashlytics.setUserId(email);
        controller.crashlytics.setCustomKey("last_api_action", "resetPassword onSubscribe");
        Timber.tag("Retrofit reset password").d(" ");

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

        if (apiResponse.response().body().getMessageCode().equals("1")) {
            controller.crashlytics.setCustomKey("last_api_action", "resetPassword getMessageCode==1");

            controller.activity.finish();
        } else {
            controller.crashlytics.setCustomKey("last_api_action", "resetPassword getMessageCode==2");

            Toast.makeText(controller.activity, controller.activity.getString(R.string.reset_password_failed),
                    Toast.LENGTH_SHORT).show();
        }

        // This line runs on both branches, even after finish() in the success case; finish only
        // schedules the activity to close, so execution continues here.
        Timber.tag("Retrofit").d("reset password " + apiResponse.response().body().getMessageCode());
    }

    @Override
    public void onError(Throwable e) {
        controller.crashlytics.setCustomKey("last_api_action", "resetPassword onError " + e.toString());
    }

    @Override
    public void onComplete() {
        controller.crashlytics.setCustomKey("last_api_action", "resetPassword onComplete ");
        controller.broadcastFlag("dismiss dialog", true);
    }
}
