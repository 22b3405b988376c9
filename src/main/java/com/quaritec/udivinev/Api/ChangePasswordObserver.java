/*
 * Handles the reply to a change-password request for the UserApi controller. Non-200 replies go to
 * controller.handleErrorCode. A 200 reply with message code "1" finishes the activity, and any
 * other code calls the activity's onRequestFailed and shows an incorrect-password toast. The
 * "dismiss dialog" broadcast is sent only from onComplete, while onError only records the
 * exception in the crash-report key.
 */
package com.quaritec.udivinev.Api;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.adapter.rxjava2.Result;
import timber.log.Timber;

import android.widget.Toast;

import com.quaritec.udivinev.R;
import com.quaritec.udivinev.UI.ChangePasswordActivity;

class ChangePasswordObserver implements Observer<Result<ApiResponse>> {
    final UserApi controller;

    ChangePasswordObserver(final UserApi controller) {
        this.controller = controller;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        controller.crashlytics.setCustomKey("last_api_action", "changePassword onSubscribe ");

        Timber.tag("Retrofit").d("change password");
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

        if (apiResponse.response().body().getMessageCode().equals("1")) { // can change password

            controller.crashlytics.setCustomKey("last_api_action", "changePassword getMessageCode==1");
            Timber.tag("Retrofit").d("change password success " + apiResponse.response().body().getMessageCode());

            // On success the screen just closes and no toast is shown.
            controller.activity.finish();
        } else { // wrong password
            // The else branch casts controller.activity to ChangePasswordActivity, so this
            // observer must be used only from that screen; any other activity makes the cast throw
            // ClassCastException.
            controller.crashlytics.setCustomKey("last_api_action", "changePassword getMessageCode==2");

            ((ChangePasswordActivity) controller.activity).onRequestFailed();

            Toast.makeText(controller.activity, controller.activity.getString(R.string.incorrect_password),
                    Toast.LENGTH_SHORT).show();
            Timber.tag("Retrofit").d("change password failed " + apiResponse.response().body().getMessageCode());
        }
    }

    @Override
    public void onError(Throwable e) {
        controller.crashlytics.setCustomKey("last_api_action", "changePassword onError " + e.toString());
    }

    @Override
    public void onComplete() {
        controller.crashlytics.setCustomKey("last_api_action", "changePassword onComplete ");

        Timber.tag("Retrofit").d("change password completed");
        controller.broadcastFlag("dismiss dialog", true);
    }
}
