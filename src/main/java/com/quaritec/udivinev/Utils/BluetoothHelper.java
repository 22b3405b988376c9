/*
 * Fetches the music catalogue and downloads single tracks over HTTP. Each call makes a fresh
 * MusicFragmentRef, which builds its own OkHttp client with the interceptors that request needs
 * and a Retrofit with 30-second timeouts, Gson conversion and RxJava 2 calls. Network work runs on
 * the io scheduler and results come back on the main thread. List results go to a
 * MusicListSubscriber tied to the pager adapter; a finished download is announced through the
 * local broadcast MusicApiBroadcast, which carries responseCode and responseMessage from this
 * object.
 */
package com.quaritec.udivinev.Utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quaritec.udivinev.Api.ApiService;
import com.quaritec.udivinev.Api.HttpErrorHandler;
import com.quaritec.udivinev.Music.MusicPagerAdapter;
import com.quaritec.udivinev.Music.ProgressResponseBody;
import com.quaritec.udivinev.raynet.globalPool;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import timber.log.Timber;

//get music list, download music (the music client, twin of ProgramDownloader)
public class BluetoothHelper extends HttpErrorHandler {
  public Context context;
  /**
   * Stays -1, with an empty message, until something records a response; both values go out in the
   * completion broadcast.
   */
  public int responseCode = -1;
  public String responseMessage = "";
  public int downloadProgress = 0;
  public boolean downloading = false;

  LocalBroadcastManager broadcastManager;

  private Disposable subscription = null;

  public BluetoothHelper(Context context) {
    setContext(context);
  }

  /**
   * The constructor goes through here, so broadcastManager is set once the object exists; passing
   * a new context also looks up the manager again.
   */
  public void setContext(Context context) {
    this.context = context;
    this.broadcastManager = LocalBroadcastManager.getInstance(context);
  }

  public boolean isDownloading() {
    return downloading;
  }

  public boolean isConnected() {
    ConnectivityManager conMgr = (ConnectivityManager) context.getApplicationContext()
            .getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo networkInfo = conMgr.getActiveNetworkInfo();
    // False when there is no active network, as getActiveNetworkInfo then returns null.
    return networkInfo != null && networkInfo.isConnected() && networkInfo.isAvailable();
  }

  public Disposable getSubscription() {
    return subscription;
  }

  public void setSubscription(Disposable cSubscription) {
    this.subscription = cSubscription;
  }

  //get music list into the pager's cards
  public void loadMusicList(String appLanguage, MusicPagerAdapter adapter) {
    // A new client is built for every call; the fixed arguments go through as appId, productType
    // and version.
    new MusicFragmentRef().fetchMusicList(7, 1, "udivinev", appLanguage, adapter);
  }

  //download one track to OsimMusic/<musicId>.mp3
  public void downloadMusic(String musicUrl, String musicId) {
    new MusicFragmentRef().fetchMusicFile(musicUrl, musicId);
  }

  public class MusicFragmentRef {
    final BluetoothHelper bluetoothHelper = BluetoothHelper.this;

    private Retrofit buildRetrofit(OkHttpClient.Builder builder) {
      builder.connectTimeout(30, TimeUnit.SECONDS);
      builder.readTimeout(30, TimeUnit.SECONDS);
      Retrofit.Builder retrofit_builder = new Retrofit.Builder();
      // The base address is passed through ApiEndpoints.rebase before use.
      retrofit_builder.baseUrl(ApiEndpoints.rebase("https://prod.api.backend.example/"));
      retrofit_builder.client(builder.build());
      retrofit_builder.addConverterFactory(GsonConverterFactory.create());
      retrofit_builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
      return retrofit_builder.build();
    }

    //get music list (code and error message recorded by the interceptor)
    public void fetchMusicList(int appId, int productType, String version, String appLanguage, MusicPagerAdapter adapter) {
      OkHttpClient.Builder builder = new OkHttpClient.Builder();
      builder.addInterceptor(new MusicConnectivityErrorInterceptor(this, BluetoothHelper.this));
      // The id token and login type are read from SharePref on every call, and the endpoint comes
      // from ApiEndpoints under the key getmusiclist.
      buildRetrofit(builder).create(ApiService.class).getContentList(ApiEndpoints.getEndpointUrl("getmusiclist"), SharePref.get_id_token(context), appId, productType, version, SharePref.get_login_type(context), appLanguage)
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new MusicListSubscriber(this, adapter));
    }

    //download a track, reporting progress through "MusicApiBroadcast"
    public void fetchMusicFile(String musicUrl, String musicId) {
      OkHttpClient.Builder builder = new OkHttpClient.Builder();
      builder.addInterceptor(new MusicConnectivityCheck(this, BluetoothHelper.this));
      // Added after the connectivity check, so it runs nested inside it: the check sees the
      // response with its body already wrapped, and bytes read from that body are reported to the
      // progress listener as they are consumed.
      builder.addInterceptor(chain -> {
        Response response = chain.proceed(chain.request());
        return response.newBuilder()
                .body(new ProgressResponseBody(response.body(), new MusicDownloadProgressListener(BluetoothHelper.this)))
                .build();
      });
      buildRetrofit(builder).create(ApiService.class).getRawResponse(musicUrl)
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new MusicFileDownloadSubscriber(this, musicId, musicId));
    }

    //the file is stored: report success
    public void onDownloadComplete(String fileName) {
      // Clears the app-wide flag, and the downloading flag of the helper held by globalPool, which
      // may be a different instance from this one, before telling listeners.
      Timber.tag("DownloadMusic").d("stored " + fileName + ".mp3");
      ((globalPool) context.getApplicationContext()).isMusicDownloading = false;
      Intent intent = new Intent("MusicApiBroadcast");
      // Completion and status are both always true here; fileName goes out as musicId.
      intent.putExtra("downloadMusicCompleted", true);
      intent.putExtra("downloadMusicStatus", true);
      intent.putExtra("responseCode", responseCode);
      intent.putExtra("responseMessage", responseMessage);
      intent.putExtra("musicId", fileName);
      ((globalPool) context.getApplicationContext()).bluetoothHelper.downloading = false;
      broadcastManager.sendBroadcast(intent);
    }
  }
}
