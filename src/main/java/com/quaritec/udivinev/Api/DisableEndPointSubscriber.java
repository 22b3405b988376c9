/*
 * Observes the reply to a disable-endpoint request. It records each stage in the last_api_action
 * crash key and logs message code "1" or "2" from HTTP 200 replies. It signs the user out once the
 * stream completes. It does not hand its Disposable to UserApi.
 */
package com.quaritec.udivinev.Api;

import timber.log.Timber;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.adapter.rxjava2.Result;

class DisableEndPointSubscriber implements Observer<Result<ApiResponse>> {

    final UserApi api;

    DisableEndPointSubscriber(UserApi api) {
        this.api = api;
    }

    @Override
    public void onSubscribe(Disposable d) {
        api.crashlytics.setCustomKey("last_api_action", "DisableEndPoint onSubscribe");
    }

    @Override
    public void onComplete() {
        api.crashlytics.setCustomKey("last_api_action", "DisableEndPoint onComplete");
        Timber.tag("Retrofit DisableEndPt").d("completed");

        // Sign-out is placed in onComplete rather than onNext, so it runs whatever the message
        // code or HTTP status was. A stream that ends in onError does not sign out.
        api.signOut();
    }

    @Override
    public void onError(Throwable e) {
        api.crashlytics.setCustomKey("last_api_action", "DisableEndPoint onError " + e.toString());
        Timber.tag("Retrofit DisableEndPt").d("error " + e.toString());
    }

    @Override
    public void onNext(Result<ApiResponse> o) {
        if (o != null && o.response() != null) {

            // Response code
            if (o.response().code() == 200) {

                // An exception while reading the body is caught and only printed, so a malformed
                // reply still reaches onComplete and the sign-out.
                try {
                    if (o.response().body().getMessageCode().equals("1")) {
                        // success
                        api.crashlytics.setCustomKey("last_api_action", "DisableEndPoint getMessageCode==1");
                        Timber.tag("Retrofit RegDeviceToken").d("success");
                    } else if (o.response().body().getMessageCode().equals("2")) {
                        // fail
                        api.crashlytics.setCustomKey("last_api_action", "DisableEndPoint getMessageCode==2");
                        Timber.tag("Retrofit RegDeviceToken").d("failed");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }
    }
}
