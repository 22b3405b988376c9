/*
 * Observes the reply to a device token registration and only records the outcome. Each callback
 * sets the last_api_action crash key. onNext logs success for message code "1" and failure for "2"
 * on HTTP 200 replies. It does not hand its Disposable to UserApi, and non-200 statuses are not
 * passed to handleErrorCode.
 */
package com.quaritec.udivinev.Api;

import timber.log.Timber;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.adapter.rxjava2.Result;

class DeviceTokenSubscriber implements Observer<Result<ApiResponse>> {

    final UserApi api;

    DeviceTokenSubscriber(UserApi api) {
        this.api = api;
    }

    @Override
    public void onSubscribe(Disposable d) {
        api.crashlytics.setCustomKey("last_api_action", "RegisterDeviceToken onSubscribe");
    }

    @Override
    public void onComplete() {
        api.crashlytics.setCustomKey("last_api_action", "RegisterDeviceToken onComplete");
        Timber.tag("Retrofit RegDeviceToken").d("completed");
    }

    @Override
    public void onError(Throwable e) {
        api.crashlytics.setCustomKey("last_api_action", "RegisterDeviceToken onError " + e.toString());
        Timber.tag("Retrofit RegDeviceToken").d("error " + e.toString());
    }

    @Override
    public void onNext(Result<ApiResponse> o) {
        if (o != null && o.response() != null) {

            // Response code
            if (o.response().code() == 200) {

                // Any exception from reading the body, for example a missing body, is caught and
                // its stack trace printed. Such a reply therefore ends here with no further
                // action.
                try {
                    if (o.response().body().getMessageCode().equals("1")) {
                        api.crashlytics.setCustomKey("last_api_action", "RegisterDeviceToken getMessageCode==1");
                        // success
                        Timber.tag("Retrofit RegDeviceToken").d("success");
                    } else if (o.response().body().getMessageCode().equals("2")) {
                        api.crashlytics.setCustomKey("last_api_action", "RegisterDeviceToken getMessageCode==2");
                        // fail
                        Timber.tag("Retrofit RegDeviceToken").d("failed");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }
    }
}
