package com.quaritec.udivinev.Utils;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quaritec.udivinev.Api.ApiResponse;
import com.quaritec.udivinev.R;
import com.quaritec.udivinev.raynet.globalPool;

import f.a.b.c_2;
import f.a.r;

import k.a.b_2;

import retrofit2.adapter.rxjava2.d_2;

/**
 * Observer for the program-list request. A 200 reply with at least one program replaces the
 * downloader's program list; nothing updates an adapter here.
 */
class ProgramListSubscriber implements r<d_2<ApiResponse>> {
    final ProgramDownloader.ApiClient holder;

    ProgramListSubscriber(ProgramDownloader.ApiClient apiClient) {
        this.holder = apiClient;
    }

    @Override
    public void a(c_2 d) {
        // The subscription is handed to the downloader. The refresh spinner starts only if the
        // root view and its SwipeRefreshLayout both exist.
        b_2.a("Retrofit programlist ").a("onSubscribe");
        this.holder.downloader.logger.a("last_api_action", "listprogram onSubscribe ");
        this.holder.downloader.setSubscription(d);
        View view = this.holder.downloader.findViewByName("download_program_rootview");
        if (view != null) {
            SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(true);
                swipeRefreshLayout.animate();
            }
        }
    }

    @Override
    public void onNext(d_2<ApiResponse> response) {
        if (response != null && response.b() != null) {
            b_2.a("Retrofit programlist ").a("onNext");
            if (response.b().b() == 200) {
                // A 200 reply with a null or empty list returns early, leaving the existing
                // programs untouched rather than emptied.
                if (response.b().a().getPrograms() == null || response.b().a().getPrograms().size() <= 0) {
                    this.holder.downloader.logger.a("last_api_action", "listprogram getMessageCode==2");
                    b_2.a("Retrofit programlist ").a("downloadlist failed");
                    return;
                }
                this.holder.downloader.logger.a("last_api_action", "listprogram getMessageCode==1");
                if (this.holder.downloader.activity != null) {
                    // programs is cleared before refilling, so a repeated fetch replaces entries
                    // instead of appending duplicates.
                    this.holder.downloader.programs.clear();
                    ((globalPool) this.holder.downloader.activity.getApplicationContext()).deviceConnectionManager.a();
                    for (int i = 0; i < response.b().a().getPrograms().size(); i++) {
                        ProgramItem item = response.b().a().getPrograms().get(i);
                        // Every downloaded item starts with selection "0", whatever the server
                        // sent.
                        item.setSelection("0");
                        this.holder.downloader.programs.add(response.b().a().getPrograms().get(i));
                        ((globalPool) this.holder.downloader.activity.getApplicationContext()).deviceConnectionManager.a(response.b().a().getPrograms().get(i));
                    }
                    b_2.a("Retrofit programlist ").a("downloadlist success");
                }
            } else {
                // Any code other than 200 goes to handleStatusCode, and the list stays as it was.
                this.holder.downloader.handleStatusCode(response.b().b());
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        b_2.a("Retrofit programlist ").a(e.toString());
        this.holder.downloader.logger.a("last_api_action", "listprogram onError " + e.toString());
    }

    @Override
    public void onComplete() {
        this.holder.downloader.logger.a("last_api_action", "listprogram onComplete ");
        b_2.a("Retrofit pgmlist compd ").a(" ");
        if (this.holder.downloader.activity != null) {
            // Runs only on normal completion. onError neither calls this nor resets isScanning.
            this.holder.downloader.primaryBackend.g().a(this.holder.downloader.secondaryBackend.a());
            ((globalPool) this.holder.downloader.activity.getApplicationContext()).isScanning = false;
        }
    }
}
