package com.quaritec.udivinev.Api;

import android.widget.Toast;

import com.quaritec.udivinev.R;

/**
 * On message code "1" the controller's activity closes. On any other code it stays open and shows
 * a toast.
 */
class ResetPasswordObserver implements f.a.r<retrofit2.adapter.rxjava2.d_2<ApiResponse>> {
    final UserApi controller;
    final String email;

    ResetPasswordObserver(final UserApi controller, String email) {
        this.controller = controller;
        this.email = email;
    }

    @Override
    public void a(f.a.b.c_2 disposable) {
        controller.crashlytics.b(email);
        controller.crashlytics.a("last_api_action", "resetPassword onSubscribe");
        k.a.b_2.a("Retrofit reset password").a(" ");

        controller.setDisposable(disposable);
    }

    @Override
    public void onNext(retrofit2.adapter.rxjava2.d_2<ApiResponse> apiResponse) {
        if (apiResponse == null || apiResponse.b() == null) {
            return;
        }

        // Any status other than 200 goes to handleErrorCode and also skips the log line at the end
        // of this method.
        if (apiResponse.b().b() != 200) {
            controller.handleErrorCode(apiResponse.b().b());
            return;
        }

        // Every message code other than "1" counts as failure, not only "2".
        if (apiResponse.b().a().getMessageCode().equals("1")) {
            controller.crashlytics.a("last_api_action", "resetPassword getMessageCode==1");

            controller.activity.finish();
        } else {
            controller.crashlytics.a("last_api_action", "resetPassword getMessageCode==2");

            Toast.makeText(controller.activity, controller.activity.getString(R.string.reset_password_failed),
                    Toast.LENGTH_SHORT).show();
        }

        k.a.b_2.a("Retrofit").a("reset password " + apiResponse.b().a().getMessageCode());
    }

    @Override
    public void onError(Throwable e) {
        controller.crashlytics.a("last_api_action", "resetPassword onError " + e.toString());
    }

    @Override
    public void onComplete() {
        controller.crashlytics.a("last_api_action", "resetPassword onComplete ");
        // "dismiss dialog" is broadcast only here, after onNext has run.
        controller.broadcastFlag("dismiss dialog", true);
    }
}
