/*
 * Loads the list of downloadable programs and pushes it both into shared lists and into a
 * ProgramPagerAdapter. onSubscribe records the step under the "last_api_action" key, registers the
 * Disposable with the downloader and starts the swipe-refresh spinner if its view is found.
 * onNext, on a 200 reply with a non-empty list, rebuilds downloader.programs and the globalPool
 * programListAdapter and hands the adapter a copy. onComplete writes
 * chairCommands.getErrorCommand() to chairConnection, broadcasts "updateAdapter" with the stored
 * code and message on "DownloadApisBroadcast" and clears globalPool.isScanning.
 */
package com.quaritec.udivinev.Utils;

import android.content.Intent;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quaritec.udivinev.Api.ApiResponse;
import com.quaritec.udivinev.R;
import com.quaritec.udivinev.raynet.globalPool;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import timber.log.Timber;

import retrofit2.adapter.rxjava2.Result;

class ProgramListAdapterSubscriber implements Observer<Result<ApiResponse>> {
    final ProgramDownloader.ApiClient apiClient;
    final ProgramPagerAdapter adapter;

    ProgramListAdapterSubscriber(ProgramDownloader.ApiClient apiClient, ProgramPagerAdapter programPagerAdapter) {
        this.apiClient = apiClient;
        this.adapter = programPagerAdapter;
    }

    @Override
    public void onSubscribe(Disposable d) {
        Timber.tag("Retrofit programlist ").d("onSubscribe");
        this.apiClient.downloader.crashlytics.setCustomKey("last_api_action", "listprogram onSubscribe ");
        this.apiClient.downloader.setSubscription(d);
        // The view and the SwipeRefreshLayout are both null-checked. If either is missing, the
        // spinner is simply not started.
        View view = this.apiClient.downloader.findViewByName("download_program_rootview");
        if (view != null) {
            SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(true);
                swipeRefreshLayout.animate();
            }
        }
    }

    @Override
    public void onNext(Result<ApiResponse> response) {
        if (response != null && response.response() != null) {
            Timber.tag("Retrofit programlist ").d("onNext");
            if (response.response().code() == 200) {
                // A 200 reply with a null or empty program list is logged and ends here, so the
                // existing lists and cards keep their previous content. The step is still recorded
                // as getMessageCode==2.
                if (response.response().body().getPrograms() == null || response.response().body().getPrograms().size() <= 0) {
                    this.apiClient.downloader.crashlytics.setCustomKey("last_api_action", "listprogram getMessageCode==2");
                    Timber.tag("Retrofit programlist ").d("downloadlist failed");
                    return;
                }
                this.apiClient.downloader.crashlytics.setCustomKey("last_api_action", "listprogram getMessageCode==1");
                // Without an activity globalPool cannot be reached, so nothing is rebuilt even on
                // success.
                if (this.apiClient.downloader.activity != null) {
                    this.apiClient.downloader.programs.clear();
                    ((globalPool) this.apiClient.downloader.activity.getApplicationContext()).programListAdapter.clearPrograms();
                    for (int i = 0; i < response.response().body().getPrograms().size(); i++) {
                        ProgramItem programItem = response.response().body().getPrograms().get(i);
                        // Each reload resets every item's selection to "0", so a selection set
                        // before the reload is not kept.
                        programItem.setSelection("0");
                        this.apiClient.downloader.programs.add(programItem);
                        ((globalPool) this.apiClient.downloader.activity.getApplicationContext()).programListAdapter.addProgram(programItem);
                    }
                    // Called once after the loop, so the adapter never sees a partly filled list.
                    // A copy: the reload after a purchase report refills downloader.programs, not the cards.
                    this.adapter.setPrograms(new java.util.ArrayList<>(this.apiClient.downloader.programs));
                    Timber.tag("Retrofit programlist ").d("downloadlist success");
                }
            } else {
                // Non-200 codes go to the downloader's handleStatusCode, and the lists are left as
                // they were.
                this.apiClient.downloader.handleStatusCode(response.response().code());
            }
        }
    }

    /**
     * Only the key is set. No broadcast is sent, the spinner is not stopped here and isScanning
     * keeps its value.
     */
    @Override
    public void onError(Throwable e) {
        Timber.tag("Retrofit programlist ").d(e.toString());
        this.apiClient.downloader.crashlytics.setCustomKey("last_api_action", "listprogram onError " + e.toString());
    }

    @Override
    public void onComplete() {
        this.apiClient.downloader.crashlytics.setCustomKey("last_api_action", "listprogram onComplete ");
        Timber.tag("Retrofit pgmlist compd ").d(" ");
        // Everything below depends on an activity. Without one, no command is written, no
        // broadcast goes out and isScanning keeps its value.
        if (this.apiClient.downloader.activity != null) {
            this.apiClient.downloader.chairConnection.writeBytes(this.apiClient.downloader.chairCommands.getErrorCommand());
            Intent intent = new Intent("DownloadApisBroadcast");
            intent.putExtra("updateAdapter", true);
            intent.putExtra("responseCode", this.apiClient.downloader.responseCode);
            intent.putExtra("responseMessage", this.apiClient.downloader.responseMessage);
            this.apiClient.downloader.broadcastManager.sendBroadcast(intent);
            ((globalPool) this.apiClient.downloader.activity.getApplicationContext()).isScanning = false;
        }
    }
}
