/*
 * Fetches the user profile into the application-wide globalPool object. A 200 reply with message
 * code "1" stores the returned profile there and broadcasts "update profile". Code "2" is only
 * logged, and other codes are ignored. Non-200 replies are only logged rather than passed to
 * handleErrorCode, and no callback here broadcasts "dismiss dialog".
 */
package com.quaritec.udivinev.Api;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.adapter.rxjava2.Result;
import timber.log.Timber;

import com.quaritec.udivinev.raynet.globalPool;

/**
 * get user profile
 */
class GetProfileObserver implements Observer<Result<ApiResponse>> {
    final UserApi controller;

    GetProfileObserver(final UserApi controller) {
        this.controller = controller;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        controller.crashlytics.setCustomKey("last_api_action", "getProfile onSubscribe");

        Timber.tag("Retrofit get profile ").d(" ");
        controller.setDisposable(disposable);
    }

    @Override
    public void onNext(Result<ApiResponse> apiResponse) {
        if (apiResponse == null || apiResponse.response() == null) {
            return;
        }

        if (apiResponse.response().code() != 200) {
            Timber.tag("Retrofit").d("get profile failed");
            return;
        }

        if (apiResponse.response().body().getMessageCode().equals("1")) {
            controller.crashlytics.setCustomKey("last_api_action", "getProfile getMessageCode==1");

            // The profile is stored only while the controller still has an activity, since its
            // application context is what holds the globalPool instance.
            if (controller.activity != null) {
                ((globalPool) controller.activity.getApplicationContext()).userProfile = apiResponse.response().body().getProfile();
                controller.broadcastFlag("update profile", true);
            }
        } else if (apiResponse.response().body().getMessageCode().equals("2")) {
            controller.crashlytics.setCustomKey("last_api_action", "getProfile getMessageCode==2");
                Timber.tag("Retrofit").d("get profile code 2");
        }
    }

    @Override
    public void onError(Throwable e) {
        controller.crashlytics.setCustomKey("last_api_action", "getProfile onError " + e.toString());
        // A failed fetch only logs, and onError leaves userProfile in globalPool untouched.
        Timber.tag("Retrofit ").d("get profile throwable " + e.toString());
    }

    @Override
    public void onComplete() {
        controller.crashlytics.setCustomKey("last_api_action", "getProfile onComplete");
        Timber.tag("Retrofit").d("get profile completed");
    }
}
