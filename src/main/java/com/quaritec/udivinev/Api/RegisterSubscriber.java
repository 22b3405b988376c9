/*
 * Handles the reply to an account registration built from a UserFieldStore form. On HTTP 200,
 * message code "1" creates an OTP screen intent with the form's email and password, re-enables the
 * form, logs a sign_up analytics event, starts that screen and finishes the current activity.
 * Every other code is treated as an existing email, shown in a toast, and the form is re-enabled.
 * Non-200 statuses go to handleErrorCode. onComplete also swaps the form and loading views by id.
 */
package com.quaritec.udivinev.Api;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.quaritec.udivinev.R;
import com.quaritec.udivinev.UI.EnterOtpActivity;
import com.quaritec.udivinev.UI.RegisterActivity;
import com.quaritec.udivinev.Utils.UserFieldStore;
import com.quaritec.udivinev.raynet.globalPool;
import timber.log.Timber;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.adapter.rxjava2.Result;

// Register for new udivine account
class RegisterSubscriber implements Observer<Result<ApiResponse>> {

    final UserApi api;
    /**
     * The form must hold "email" and "password" fields. onSubscribe reads the email for crash
     * reports, and the success path reads both.
     */
    final UserFieldStore form;

    RegisterSubscriber(UserApi api, UserFieldStore form) {
        this.api = api;
        this.form = form;
    }

    @Override
    public void onSubscribe(Disposable d) {
        api.crashlytics.setUserId(form.getField("email"));
        api.crashlytics.setCustomKey("last_api_action", "register onSubscribe");
        Timber.tag("Retrofit register ").d(" ");
        api.setDisposable(d);
    }

    @Override
    public void onComplete() {
        api.crashlytics.setCustomKey("last_api_action", "register onComplete");
        ((LinearLayout) api.activity.findViewById(R.id.main_ll)).setVisibility(View.VISIBLE);
        ((LinearLayout) api.activity.findViewById(R.id.register_loading)).setVisibility(View.GONE);
    }

    @Override
    public void onError(Throwable e) {
        api.crashlytics.setCustomKey("last_api_action", "checkExistingEmail onError " + e.toString());
    }

    @Override
    public void onNext(Result<ApiResponse> o) {
        if (o != null && o.response() != null) {

            if (o.response().code() == 200) {

                Timber.tag("Retrofit register ").d(o.response().body().getMessageCode());

                // Only "1" counts as success. Any other code, not just "2", takes the email-exists
                // branch.
                if (o.response().body().getMessageCode().equals("1")) {
                    // registration success, verify OTP!

                    api.crashlytics.setCustomKey("last_api_action", "register getMessageCode==1");

                    // Both branches cast the activity to RegisterActivity, so this subscriber must
                    // run from that screen. The extras match LoginSubscriber's code "3" intent,
                    // but with afterRegister set to true.
                    Intent intent = new Intent(api.activity, EnterOtpActivity.class);
                    intent.putExtra("email", form.getField("email"));
                    intent.putExtra("password", form.getField("password"));
                    intent.putExtra("mode", "1");
                    intent.putExtra("afterRegister", true);

                    // enable UI
                    ((RegisterActivity) api.activity).formLayout.setVisibility(View.VISIBLE);
                    ((RegisterActivity) api.activity).loadingLayout.setVisibility(View.GONE);

                    ((globalPool) api.activity.getApplicationContext()).getAnalytics().logEvent("sign_up", new Bundle());

                    // The OTP screen is started only after the form is re-enabled and the sign_up
                    // event is logged. Then the registration screen is finished.
                    api.activity.startActivity(intent);
                    // finish this activity
                    api.activity.finish();
                } else {
                    // email already exist
                    api.crashlytics.setCustomKey("last_api_action", "register getMessageCode==2");
                    Timber.tag("Retrofit register error").d(" ");
                    // The form is shown again so the user can change the email and resubmit.
                    Toast.makeText(api.activity, api.activity.getString(R.string.email_already_exist), Toast.LENGTH_SHORT).show();
                    // enable UI
                    ((RegisterActivity) api.activity).formLayout.setVisibility(View.VISIBLE);
                    ((RegisterActivity) api.activity).loadingLayout.setVisibility(View.GONE);
                }


            } else {
                // Any status other than 200 is passed on as is. A null Result or missing response
                // leaves the UI unchanged until onComplete.
                api.handleErrorCode(o.response().code());
            }

        }
    }
}
