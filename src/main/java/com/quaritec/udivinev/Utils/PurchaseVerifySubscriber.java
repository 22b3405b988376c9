package com.quaritec.udivinev.Utils;

import com.quaritec.udivinev.Api.ApiResponse;

import f.a.b.c_2;
import f.a.r;

import k.a.b_2;

import retrofit2.adapter.rxjava2.d_2;

/**
 * Observer for purchase verification. The result is only logged, and clean-up happens in
 * onComplete.
 */
class PurchaseVerifySubscriber implements r<d_2<ApiResponse>> {
    final ProgramDownloader.ApiClient holder;

    PurchaseVerifySubscriber(ProgramDownloader.ApiClient apiClient) {
        this.holder = apiClient;
    }

    @Override
    public void a(c_2 d) {
        b_2.a("Retrofit verify purchase ").a(" ");
        this.holder.downloader.logger.a("last_api_action", "verifyPurchase onSubscribe ");
        this.holder.downloader.setSubscription(d);
    }

    @Override
    public void onNext(d_2<ApiResponse> response) {
        if (response != null && response.b() != null) {
            // A non-200 code or a missing body goes to handleStatusCode. Only message code "1"
            // with a live activity is logged as success; everything else is logged as code 2.
            if (response.b().b() != 200 || response.b().a() == null) {
                this.holder.downloader.handleStatusCode(response.b().b());
            } else if (this.holder.downloader.activity != null && response.b().a().getMessageCode().equals("1")) {
                b_2.a("Retrofit verify purchase ").a(response.b().a().getMessageCode());
                this.holder.downloader.logger.a("last_api_action", "verifyPurchase getMessageCode==1 ");
            } else {
                this.holder.downloader.logger.a("last_api_action", "verifyPurchase getMessageCode==2 ");
                b_2.a("Retrofit verify purchase code 2").a(" ");
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        this.holder.downloader.logger.a("last_api_action", "verifyPurchase onError " + e.toString());
    }

    @Override
    public void onComplete() {
        // On every normal completion, programInfo is cleared and handleUnauthorized runs, whatever
        // the outcome; onError does neither.
        this.holder.downloader.programInfo = null;
        this.holder.downloader.handleUnauthorized();
        this.holder.downloader.logger.a("last_api_action", "verifyPurchase onComplete ");
        b_2.a("Retrofit verify purchase ").a("completed");
    }
}
