/*
 * Loads the list of downloadable programs into downloader.programs and the globalPool
 * programListAdapter, without touching any pager adapter or sending a broadcast. onSubscribe
 * registers the Disposable and starts the swipe-refresh spinner when its view exists. onNext, on a
 * 200 reply with a non-empty list, clears both lists and refills them in server order, while other
 * codes go to handleStatusCode. onComplete writes chairCommands.getErrorCommand() to
 * chairConnection and clears globalPool.isScanning. onError only records the failure under the
 * "last_api_action" key.
 */
package com.quaritec.udivinev.Utils;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quaritec.udivinev.Api.ApiResponse;
import com.quaritec.udivinev.R;
import com.quaritec.udivinev.raynet.globalPool;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import timber.log.Timber;

import retrofit2.adapter.rxjava2.Result;

class ProgramListSubscriber implements Observer<Result<ApiResponse>> {
    final ProgramDownloader.ApiClient apiClient;

    ProgramListSubscriber(ProgramDownloader.ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    @Override
    public void onSubscribe(Disposable d) {
        Timber.tag("Retrofit programlist ").d("onSubscribe");
        this.apiClient.downloader.crashlytics.setCustomKey("last_api_action", "listprogram onSubscribe ");
        this.apiClient.downloader.setSubscription(d);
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
                // A null or empty list at 200 ends the call here, leaving the previous programs in
                // both lists.
                if (response.response().body().getPrograms() == null || response.response().body().getPrograms().size() <= 0) {
                    this.apiClient.downloader.crashlytics.setCustomKey("last_api_action", "listprogram getMessageCode==2");
                    Timber.tag("Retrofit programlist ").d("downloadlist failed");
                    return;
                }
                this.apiClient.downloader.crashlytics.setCustomKey("last_api_action", "listprogram getMessageCode==1");
                // The rebuild needs the activity to reach globalPool, so with no activity a
                // successful reply is dropped.
                if (this.apiClient.downloader.activity != null) {
                    this.apiClient.downloader.programs.clear();
                    ((globalPool) this.apiClient.downloader.activity.getApplicationContext()).programListAdapter.clearPrograms();
                    for (int i = 0; i < response.response().body().getPrograms().size(); i++) {
                        ProgramItem item = response.response().body().getPrograms().get(i);
                        // Each reload resets every item's selection to "0" before it is stored.
                        item.setSelection("0");
                        this.apiClient.downloader.programs.add(response.response().body().getPrograms().get(i));
                        ((globalPool) this.apiClient.downloader.activity.getApplicationContext()).programListAdapter.addProgram(response.response().body().getPrograms().get(i));
                    }
                    Timber.tag("Retrofit programlist ").d("downloadlist success");
                }
            } else {
                // Non-200 codes are passed on to handleStatusCode and leave the lists unchanged.
                this.apiClient.downloader.handleStatusCode(response.response().code());
            }
        }
    }

    /**
     * Errors leave isScanning as it was, since only onComplete touches the scanning flag.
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
        // With no activity the completion step does nothing beyond the log and the key.
        if (this.apiClient.downloader.activity != null) {
            this.apiClient.downloader.chairConnection.writeBytes(this.apiClient.downloader.chairCommands.getErrorCommand());
            ((globalPool) this.apiClient.downloader.activity.getApplicationContext()).isScanning = false;
        }
    }
}
