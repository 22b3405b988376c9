/*
 * Asks whether an email is already registered and reports the answer as a broadcast. On an HTTP
 * 200 reply, message code "2" broadcasts "email exist" as false, and any other code broadcasts it
 * as true. Other statuses go to handleErrorCode. onComplete brings the form back by view id, so
 * the current activity must contain both main_ll and register_loading.
 */
package com.quaritec.udivinev.Api;

import android.view.View;
import android.widget.LinearLayout;

import com.quaritec.udivinev.R;
import timber.log.Timber;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.adapter.rxjava2.Result;

class EmailExistSubscriber implements Observer<Result<ApiResponse>> {

    final UserApi api;
    final String email;

    EmailExistSubscriber(UserApi api, String email) {
        this.api = api;
        this.email = email;
    }

    @Override
    public void onSubscribe(Disposable d) {
        Timber.tag("Retrofit").d("check existing email ");
        api.crashlytics.setUserId(this.email);
        api.crashlytics.setCustomKey("last_api_action", "checkExistingEmail onSubscribe");
        // The Disposable goes to UserApi so the running check is held there like the other
        // requests that call setDisposable.
        api.setDisposable(d);
    }

    @Override
    public void onComplete() {
        // These views are switched only on completion. onError leaves them as they were.
        api.crashlytics.setCustomKey("last_api_action", "checkExistingEmail onComplete ");
        ((LinearLayout) api.activity.findViewById(R.id.main_ll)).setVisibility(View.VISIBLE);
        ((LinearLayout) api.activity.findViewById(R.id.register_loading)).setVisibility(View.GONE);
        Timber.tag("Retrofit").d("check existing email completed");
    }

    @Override
    public void onError(Throwable e) {
        api.crashlytics.setCustomKey("last_api_action", "checkExistingEmail onError " + e.toString());
    }

    @Override
    public void onNext(Result<ApiResponse> o) {
        if (o != null && o.response() != null) {

            if (o.response().code() == 200) {

                Timber.tag("Retrofit").d("check existing email " + o.response().body().getMessageCode());

                // Only "2" means the email is free. "1", or any other code, is reported as an
                // existing email.
                if (o.response().body().getMessageCode().equals("2")) {
                    api.crashlytics.setCustomKey("last_api_action", "checkExistingEmail getMessageCode==2");
                    api.broadcastFlag("email exist", false);
                } else {
                    api.crashlytics.setCustomKey("last_api_action", "checkExistingEmail getMessageCode==1");
                    api.broadcastFlag("email exist", true);
                }

            } else {
                // Any status other than 200 is passed on as is. A null Result or response sends no
                // broadcast.
                api.handleErrorCode(o.response().code());
            }

        }
    }
}
