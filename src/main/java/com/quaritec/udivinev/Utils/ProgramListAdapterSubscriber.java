package com.quaritec.udivinev.Utils;

import android.content.Intent;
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
 * Same flow as ProgramListSubscriber. It also pushes the refreshed list to the pager adapter and
 * broadcasts the outcome when the stream completes.
 */
class ProgramListAdapterSubscriber implements r<d_2<ApiResponse>> {
    final ProgramDownloader.ApiClient holder;
    final ProgramPagerAdapter adapter;

    ProgramListAdapterSubscriber(ProgramDownloader.ApiClient apiClient, ProgramPagerAdapter programPagerAdapter) {
        this.holder = apiClient;
        this.adapter = programPagerAdapter;
    }

    @Override
    public void a(c_2 d) {
        b_2.a("Retrofit programlist ").a("onSubscribe");
        this.holder.downloader.logger.a("last_api_action", "listprogram onSubscribe ");
        // The downloader keeps this subscription, and the spinner starts only when both views are
        // found.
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
                // A null or empty list on a 200 reply clears nothing and leaves the adapter as it
                // was.
                if (response.b().a().getPrograms() == null || response.b().a().getPrograms().size() <= 0) {
                    this.holder.downloader.logger.a("last_api_action", "listprogram getMessageCode==2");
                    b_2.a("Retrofit programlist ").a("downloadlist failed");
                    return;
                }
                this.holder.downloader.logger.a("last_api_action", "listprogram getMessageCode==1");
                if (this.holder.downloader.activity != null) {
                    // Cleared first so a repeated fetch replaces rather than appends.
                    this.holder.downloader.programs.clear();
                    ((globalPool) this.holder.downloader.activity.getApplicationContext()).deviceConnectionManager.a();
                    for (int i = 0; i < response.b().a().getPrograms().size(); i++) {
                        ProgramItem programItem = response.b().a().getPrograms().get(i);
                        programItem.setSelection("0");
                        this.holder.downloader.programs.add(programItem);
                        ((globalPool) this.holder.downloader.activity.getApplicationContext()).deviceConnectionManager.a(programItem);
                    }
                    // Called once after the loop, so the adapter never sees a partly filled list.
                    this.adapter.setPrograms(this.holder.downloader.programs);
                    b_2.a("Retrofit programlist ").a("downloadlist success");
                }
            } else {
                // Non-200 codes skip the adapter update but still reach onComplete's broadcast.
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
            this.holder.downloader.primaryBackend.g().a(this.holder.downloader.secondaryBackend.a());
            // Receivers of "DownloadApisBroadcast" read the "updateAdapter", "responseCode" and
            // "responseMessage" extras, so these names must stay in step.
            Intent intent = new Intent("DownloadApisBroadcast");
            intent.putExtra("updateAdapter", true);
            // These are the fields ConnectivityErrorInterceptor writes. The message can come from
            // an earlier failed call, because a 200 reply does not reset it.
            intent.putExtra("responseCode", this.holder.downloader.selectedIndex);
            intent.putExtra("responseMessage", this.holder.downloader.selectedName);
            this.holder.downloader.broadcastManager.a(intent);
            ((globalPool) this.holder.downloader.activity.getApplicationContext()).isScanning = false;
        }
    }
}
