/*
 * Observes the purchase verification call. onNext sends a non-200 code or a missing body to
 * handleStatusCode, and otherwise only logs whether the message code is "1". onComplete then
 * clears downloader.programInfo and calls handleUnauthorized whatever onNext saw. onError only
 * records the failure under "last_api_action".
 */
package com.quaritec.udivinev.Utils;

import com.quaritec.udivinev.Api.ApiResponse;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import timber.log.Timber;

import retrofit2.adapter.rxjava2.Result;

class PurchaseVerifySubscriber implements Observer<Result<ApiResponse>> {
    final ProgramDownloader.ApiClient apiClient;

    PurchaseVerifySubscriber(ProgramDownloader.ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    @Override
    public void onSubscribe(Disposable d) {
        Timber.tag("Retrofit verify purchase ").d(" ");
        this.apiClient.downloader.crashlytics.setCustomKey("last_api_action", "verifyPurchase onSubscribe ");
        this.apiClient.downloader.setSubscription(d);
    }

    @Override
    public void onNext(Result<ApiResponse> response) {
        if (response != null && response.response() != null) {
            if (response.response().code() != 200 || response.response().body() == null) {
                this.apiClient.downloader.handleStatusCode(response.response().code());
            } else if (this.apiClient.downloader.activity != null && response.response().body().getMessageCode().equals("1")) {
                Timber.tag("Retrofit verify purchase ").d(response.response().body().getMessageCode());
                this.apiClient.downloader.crashlytics.setCustomKey("last_api_action", "verifyPurchase getMessageCode==1 ");
            } else {
                this.apiClient.downloader.crashlytics.setCustomKey("last_api_action", "verifyPurchase getMessageCode==2 ");
                Timber.tag("Retrofit verify purchase code 2").d(" ");
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        this.apiClient.downloader.crashlytics.setCustomKey("last_api_action", "verifyPurchase onError " + e.toString());
    }

    /**
     * programInfo is cleared before handleUnauthorized runs, so that call sees no program info. A
     * failed request reaches onError instead and skips both steps.
     */
    @Override
    public void onComplete() {
        this.apiClient.downloader.programInfo = null;
        this.apiClient.downloader.handleUnauthorized();
        this.apiClient.downloader.crashlytics.setCustomKey("last_api_action", "verifyPurchase onComplete ");
        Timber.tag("Retrofit verify purchase ").d("completed");
    }
}
