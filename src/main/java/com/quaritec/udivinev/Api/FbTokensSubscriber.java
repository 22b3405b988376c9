/*
 * Receives Facebook-derived id, access and refresh tokens and starts the profile fetch. On HTTP
 * 200 it saves the three tokens and the "facebook" login type in SharePref, then calls
 * api.getFacebookInfo with the id and access tokens. FbInfosSubscriber later reads these same
 * SharePref tokens when it mirrors them into the Cognito cache. Non-200 statuses go to
 * handleErrorCode, a null result or response is only logged, and onComplete broadcasts a
 * dismiss-dialog request.
 */
package com.quaritec.udivinev.Api;

import com.quaritec.udivinev.Utils.SharePref;
import timber.log.Timber;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.adapter.rxjava2.Result;

class FbTokensSubscriber implements Observer<Result<ApiResponse>> {

    final UserApi api;

    FbTokensSubscriber(UserApi api) {
        this.api = api;
    }

    @Override
    public void onSubscribe(Disposable d) {
        api.crashlytics.setCustomKey("last_api_action", "getFbTokens onSubscribe");
        Timber.tag("Retrofit fb tokens").d(" ");
        api.setDisposable(d);
    }

    @Override
    public void onComplete() {
        api.crashlytics.setCustomKey("last_api_action", "getFbTokens onComplete");
        Timber.tag("Retrofit").d("fb tokens completed");
        api.broadcastFlag("dismiss dialog", true);
    }

    @Override
    public void onError(Throwable e) {
        api.crashlytics.setCustomKey("last_api_action", "getFbTokens onError " + e.toString());
    }

    @Override
    public void onNext(Result<ApiResponse> o) {
        if (o != null && o.response() != null) {

            // The whole response is logged, status included, before it is checked.
            Timber.tag("Retrofit fb tokens").d(String.valueOf(o.response()));

            // save tokens for later use
            if (o.response().code() == 200) {
                api.crashlytics.setCustomKey("last_api_action", "getFbTokens success");
                // The tokens are stored before the info request is made, so anything that reads
                // SharePref while handling that request already sees them.
                SharePref.set_id_token(api.activity, o.response().body().getFbidToken());
                SharePref.set_access_token(api.activity, o.response().body().getFbAccessToken());
                SharePref.set_refresh_token(api.activity, o.response().body().getFbRefreshToken());
                SharePref.set_login_type(api.activity, "facebook");

                // fetch facebook credential
                api.getFacebookInfo(o.response().body().getFbidToken(), o.response().body().getFbAccessToken());

            } else {
                api.crashlytics.setCustomKey("last_api_action", "getFbTokens failed");
                Timber.tag("Retrofit fb tokens  ").d(String.valueOf(o.response().code()));

                // The status is logged and recorded in the crash key first, then handled the same
                // way as in the other subscribers.
                api.handleErrorCode(o.response().code());
            }

        } else {
            // Unlike most subscribers here, a missing Result or response is recorded in the crash
            // key rather than ignored.
            api.crashlytics.setCustomKey("last_api_action", "getFbTokens response null");
            Timber.tag("Retrofit fb tokens").d("response null");
        }
    }
}
