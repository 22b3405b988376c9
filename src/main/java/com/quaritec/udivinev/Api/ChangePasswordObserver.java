package com.quaritec.udivinev.Api;

import android.widget.Toast;

import com.quaritec.udivinev.R;
import com.quaritec.udivinev.UI.ChangePasswordActivity;

/**
 * Requires controller.activity to be a ChangePasswordActivity. The failure branch casts to it and
 * throws ClassCastException otherwise.
 */
class ChangePasswordObserver implements f.a.r<retrofit2.adapter.rxjava2.d_2<ApiResponse>> {
    final UserApi controller;

    ChangePasswordObserver(final UserApi controller) {
        this.controller = controller;
    }

    @Override
    public void a(f.a.b.c_2 disposable) {
        controller.crashlytics.a("last_api_action", "changePassword onSubscribe ");

        k.a.b_2.a("Retrofit").a("change password");
        controller.setDisposable(disposable);
    }

    @Override
    public void onNext(retrofit2.adapter.rxjava2.d_2<ApiResponse> apiResponse) {
        if (apiResponse == null || apiResponse.b() == null) {
            return;
        }

        // Any status other than 200 goes to handleErrorCode, and none of the message code branches
        // run.
        if (apiResponse.b().b() != 200) {
            controller.handleErrorCode(apiResponse.b().b());
            return;
        }

        if (apiResponse.b().a().getMessageCode().equals("1")) { // can change password

            controller.crashlytics.a("last_api_action", "changePassword getMessageCode==1");
            k.a.b_2.a("Retrofit").a("change password success " + apiResponse.b().a().getMessageCode());

            controller.activity.finish();
        } else { // wrong password
            // onRequestFailed runs before the toast and the screen stays open, unlike the success
            // branch, which finishes the activity.
            controller.crashlytics.a("last_api_action", "changePassword getMessageCode==2");

            ((ChangePasswordActivity) controller.activity).onRequestFailed();

            Toast.makeText(controller.activity, controller.activity.getString(R.string.incorrect_password),
                    Toast.LENGTH_SHORT).show();
            k.a.b_2.a("Retrofit").a("change password failed " + apiResponse.b().a().getMessageCode());
        }
    }

    @Override
    public void onError(Throwable e) {
        controller.crashlytics.a("last_api_action", "changePassword onError " + e.toString());
    }

    @Override
    public void onComplete() {
        controller.crashlytics.a("last_api_action", "changePassword onComplete ");

        k.a.b_2.a("Retrofit").a("change password completed");
        controller.broadcastFlag("dismiss dialog", true);
    }
}
