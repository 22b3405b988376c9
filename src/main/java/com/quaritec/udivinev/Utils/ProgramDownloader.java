/*
 * Downloads a program's .dat and ui.bmp files to the app's program directory, one after the other,
 * and talks to the program-list and purchase-verification endpoints through the inner ApiClient. A
 * download begins at startDatDownload, which claims the app-wide globalPool.isDownloading flag and
 * runs DatDownloadTask. Its onPostExecute always starts BmpDownloadTask. The BMP task's
 * onPostExecute checks both file sizes and then calls either DownloadProgramActivity.startDownload
 * or handleDownloadResult. Progress for each file goes out as local broadcasts named
 * "DownloadApisBroadcast". Expired sessions are handled by the retry-handler classes, which
 * refresh the session and then build a new ApiClient to repeat the request.
 */
package com.quaritec.udivinev.Utils;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.quaritec.udivinev.Api.ApiService;
import com.quaritec.udivinev.Api.HttpErrorHandler;
import com.quaritec.udivinev.R;
import com.quaritec.udivinev.UI.DownloadProgramActivity;
import com.quaritec.udivinev.raynet.globalPool;

import app.ble.chair.BleChairConnection;
import app.ble.chair.ChairCommands;
import app.data.DatabaseAccess;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import timber.log.Timber;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

//get program list
public class ProgramDownloader extends HttpErrorHandler {
  List<ProgramItem> programs = new ArrayList<>();
  List<Placeholder> sessions = new ArrayList<>();
  List<DeviceInfo> histories = new ArrayList<>();
  public ProgramItem programInfo = new ProgramItem();
  DeviceInfo currentInfo = new DeviceInfo();
  Placeholder currentItem = new Placeholder();
  int responseCode = -1;
  String responseMessage = "";
  private ProgramDownloader.DatDownloadTask datTask;
  private ProgramDownloader.BmpDownloadTask bmpTask;
  public String fileName = "";
  public boolean isTrial = false;

  private Disposable subscription = null;
  private OkHttpClient httpClient = new OkHttpClient();

  /**
   * Each task phase overwrites the "last_api_action" key, so a crash report records the last
   * download step that was reached.
   */
  FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();

  /**
   * This activity is cast to DownloadProgramActivity when results are reported, and its
   * application context is cast to globalPool for the shared download and scan flags.
   */
  public AppCompatActivity activity;
  private StorageHelper storageHelper = new StorageHelper(activity);

  LocalBroadcastManager broadcastManager;

  BleChairConnection chairConnection;

  ChairCommands chairCommands;

  DatabaseAccess databaseAccess;

  /**
   * The database connection is opened here, when the object is built. The broadcast manager is
   * bound to the given activity, so progress broadcasts reach that app's receivers.
   */
  public ProgramDownloader(String fileName, AppCompatActivity activity, BleChairConnection chairConnection, ChairCommands chairCommands) {
    this.activity = activity;
    this.fileName = fileName;
    this.broadcastManager = LocalBroadcastManager.getInstance(activity);
    this.chairConnection = chairConnection;
    this.chairCommands = chairCommands;
    this.databaseAccess = new DatabaseAccess(activity);
    databaseAccess.open();
  }

  /**
   * cancel(true) lets a running download thread be interrupted. Disposing the stored subscription
   * stops delivery of any pending API result.
   */
  public void cancelTasks() {
    if (datTask != null) {
      datTask.cancel(true);
    }
    if (bmpTask != null) {
      bmpTask.cancel(true);
    }
    if (getSubscription() != null) {
      getSubscription().dispose();
    }
  }

  public Disposable getSubscription() {
    return subscription;
  }

  /**
   * A new ProgramListRetryHandler refreshes the session. On success it asks for the program list
   * again, and with no session it sends the user to login.
   */
  public void handleUnauthorized() {
    new ProgramListRetryHandler(this, activity).refreshSession();
  }

  /**
   * Every instance builds its own OkHttp and Retrofit stack. The retry handlers create a new one
   * for each repeated call.
   */
  public class ApiClient {

    final ProgramDownloader downloader = ProgramDownloader.this;
    private Retrofit retrofit;

    public ApiClient() {
      ConnectivityCheck connectivityCheck = new ConnectivityCheck(this, ProgramDownloader.this);
      OkHttpClient.Builder builder = new OkHttpClient.Builder();
      // Each request passes through ConnectivityErrorInterceptor, and reads and connects time out
      // after 30 seconds each.
      builder.addInterceptor(new ConnectivityErrorInterceptor(this, ProgramDownloader.this));
      builder.readTimeout(30, TimeUnit.SECONDS);
      builder.connectTimeout(30, TimeUnit.SECONDS);
      // This replaces the outer class's httpClient field, so the most recently built ApiClient's
      // client is the one stored there.
      httpClient = builder.build();
      //retrofit builder
      Retrofit.Builder retrofit_builder = new Retrofit.Builder();
      // The base URL passes through ApiEndpoints.rebase. Request paths come from
      // ApiEndpoints.getEndpointUrl by key.
      retrofit_builder.baseUrl(ApiEndpoints.rebase("http://api.example/"));
      retrofit_builder.client(httpClient);
      retrofit_builder.addConverterFactory(GsonConverterFactory.create());
      retrofit_builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
      retrofit = retrofit_builder.build();
    }

    //get program list
    public void fetchProgramList(int programType, int programCount, String version, String appLanguage) {
      // The request runs on the IO scheduler and its result is delivered on the Android main
      // thread to ProgramListSubscriber. It carries the stored id token and login type.
      retrofit.create(ApiService.class).getContentList(ApiEndpoints.getEndpointUrl("getprogramlist"),SharePref.get_id_token(activity),programType,programCount,version, SharePref.get_login_type(activity),appLanguage)
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new ProgramListSubscriber(this));
    }

    /**
     * This works like fetchProgramList, but the result goes to ProgramListAdapterSubscriber
     * together with the pager adapter that should receive the list.
     */
    public void fetchProgramListWithCallback(int programType, int programCount, String version, String appLanguage, ProgramPagerAdapter callback) {
      retrofit.create(ApiService.class).getContentList(ApiEndpoints.getEndpointUrl("getprogramlist"),SharePref.get_id_token(activity),programType,programCount,version, SharePref.get_login_type(activity), appLanguage)
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new ProgramListAdapterSubscriber(this, callback));
    }

    //verify purchase
    public void verifyPurchaseProgram(int appId, String programId, boolean trialStarted, boolean freeDownloaded, boolean purchased,
                                      String price, String dateTime, String paymentGatewayType, String description,
                                      String receiptNumber, String promoCode, String productSerialNumber
    ) {
      JSONObject json = new JSONObject();
      try {
        json.put("appId", appId);
        // The server gets the program id prefixed with the R.string.device resource and a hyphen,
        // in the form "<device>-<programId>".
        json.put("programId", activity.getString(R.string.device)+"-"+programId);
        json.put("trialStarted", trialStarted);
        json.put("freeDownloaded", freeDownloaded);
        json.put("purchased", purchased);
        json.put("price", price);
        json.put("dateTime", dateTime);
        json.put("paymentGatewayType", paymentGatewayType);
        json.put("receiptNumber",  receiptNumber);
        json.put("promoCode", promoCode);
        json.put("description", description);
        json.put("productSerialNumber", productSerialNumber);
        json.put("productType", 1);
        json.put("productVersion", "udivinev");
        json.put("loginType", SharePref.get_login_type(activity));
        Timber.d("verifypurchase download: "+json);
      } catch (JSONException e) {
        e.printStackTrace();
      }
      RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
      retrofit.create(ApiService.class).postAuthorized(ApiEndpoints.getEndpointUrl("verifypurchaseprogram"), SharePref.get_id_token(activity),body)
              .retryWhen(errors -> {
                return Observable.timer(3, TimeUnit.SECONDS);
              })
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new PurchaseVerifySubscriber(this));
    }
  }

//  ____                    _                  _
// |  _ \  _____      ___ __ | | ___   __ _  __| |
// | | | |/ _ \ \ /\ / / '_ \| |/ _ \ / _` |/ _` |
// | |_| | (_) \ V  V /| | | | | (_) | (_| | (_| |
// |____/ \___/ \_/\_/ |_| |_|_|\___/ \__,_|\__,_|

  public String datUrl = "";
  /**
   * datUrl and bmpUrl must be set before startDatDownload. An empty or malformed URL throws inside
   * the task, which leaves that size at 0. A size of 0 after a task means the file did not arrive.
   */
  public String bmpUrl = "";
  public int datFileSize = 0;
  public int bmpFileSize = 0;

  /**
   * Fetches datUrl into "<programDirectory>/<fileName>.dat" on a background thread. The outcome is
   * recorded only in datFileSize, and the task itself returns null.
   */
  private class DatDownloadTask extends AsyncTask<String, Integer, String> {
    @Override
    protected String doInBackground(String... arg0) {
      crashlytics.setCustomKey("last_api_action","Download_DAT_Async doInBackground");
      // The app directories are created through StorageHelper first, and mkdirs is a second
      // attempt if the program directory is still missing.
      if (!StorageHelper.directoryExists(activity, storageHelper.getProgramDirectory(activity))) {
        storageHelper.createAppDirectories(activity);
      }
      try {
        {
          File directory = new File(storageHelper.getProgramDirectory(activity));
          if (!directory.exists()) {
            directory.mkdirs();
          }
        }

        URL url = new URL(datUrl);
        Timber.d("daturl: "+datUrl.toString());

        // This first connection only reads the content length. url.openStream() below opens a new
        // connection that carries the data.
        URLConnection connection = url.openConnection();
        connection.connect();
        // getContentLength returns -1 when the server sends no length header.
        int fileLength = connection.getContentLength();
        datFileSize = fileLength;

        InputStream inputStream = new BufferedInputStream(url.openStream());
        FileOutputStream outputStream = new FileOutputStream(storageHelper.getProgramDirectory(activity) + "/" + fileName + ".dat");
        Timber.d("=====> "+storageHelper.getProgramDirectory(activity) + "/" + fileName + ".dat");
        Timber.d("FileSize "+fileLength);
        // buffer sized to the whole reported content length
        // (8 KB when the server reports none, as for a chunked reply)
        byte dataBuffer[] = new byte[fileLength > 0 ? fileLength : 8192];
        long total = 0;
        // Extract all the data from input data file and send it to the outputStream
        int readData = 0;
        while ((readData = inputStream.read(dataBuffer)) != -1) {
          total = total + readData;
          outputStream.write(dataBuffer, 0, readData);
          //publish percent completion to the progress bar
          if (fileLength > 0) {
            // total is a long, so total * 100 cannot overflow. For example, with 50,000 of 200,000
            // bytes read, 5,000,000 / 200,000 gives 25 percent.
            publishProgress((int) (total * 100 / fileLength));
          }
        }
        // Without a reported length the size is what was read, and completion is published at the end.
        if (fileLength <= 0 && total > 0) {
          datFileSize = (int) total;
          publishProgress(100);
        }
        outputStream.flush();
        outputStream.close();
        inputStream.close();
      } catch (Exception exception) {
        exception.printStackTrace();
        // A failed download has no size, so no partial or earlier file goes to the chair.
        datFileSize = 0;
      }
      return null;
    }

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      crashlytics.setCustomKey("last_api_action","Download_DAT_Async onPreExecute");
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
      Timber.d("Download Percent (DAT) "+values[0]);
      // Receivers tell the two files apart by the extra key: "updateProgressDAT" here and
      // "updateProgressBMP" in the BMP task.
      Intent intent = new Intent("DownloadApisBroadcast");
      intent.putExtra("updateProgressDAT", values[0].intValue());
      broadcastManager.sendBroadcast(intent);
    }

    @Override
    protected void onPostExecute(String arg) {
        crashlytics.setCustomKey("last_api_action","Download_DAT_Async onPostExecute");
        // The BMP download always follows the DAT task, even when the DAT failed. Both sizes are
        // checked together only after the BMP finishes.
        bmpTask = new ProgramDownloader.BmpDownloadTask();
        bmpTask.execute();
    }
  }

  /**
   * Mirrors DatDownloadTask for bmpUrl and writes "<programDirectory>/<fileName>ui.bmp". Its
   * onPostExecute ends the two-file sequence.
   */
  private class BmpDownloadTask extends AsyncTask<String, Integer, String> {
    @Override
    protected String doInBackground(String... arg0) {
      crashlytics.setCustomKey("last_api_action","Download_BMP_Async doInBackground");
      if (!StorageHelper.directoryExists(activity, storageHelper.getProgramDirectory(activity))) {
        storageHelper.createAppDirectories(activity);
      }
      try {
        {
          File directory = new File(storageHelper.getProgramDirectory(activity));
          if (!directory.exists()) {
            directory.mkdirs();
          }
        }

        URL url = new URL(bmpUrl);
        Timber.d("bmpurl: "+bmpUrl.toString());

        URLConnection connection = url.openConnection();
        connection.connect();
        int fileLength = connection.getContentLength();
        bmpFileSize = fileLength;

        InputStream inputStream = new BufferedInputStream(url.openStream());
        FileOutputStream outputStream = new FileOutputStream(storageHelper.getProgramDirectory(activity) + "/" + fileName + "ui.bmp");
        Timber.d("FilePath "+storageHelper.getProgramDirectory(activity) + fileName + "ui.bmp");
        Timber.d("FileSize "+fileLength);
        // buffer sized to the whole reported content length
        // (8 KB when the server reports none, as for a chunked reply)
        byte dataBuffer[] = new byte[fileLength > 0 ? fileLength : 8192];
        long total = 0;
        // Extract all the data from input data file and send it to the outputStream
        int readData = 0;
        while ((readData = inputStream.read(dataBuffer)) != -1) {
          total = total + readData;
          outputStream.write(dataBuffer, 0, readData);
          //publish percent completion to the progress bar
          if (fileLength > 0) {
            publishProgress((int) (total * 100 / fileLength));
          }
        }
        // Without a reported length the size is what was read, and completion is published at the end.
        if (fileLength <= 0 && total > 0) {
          bmpFileSize = (int) total;
          publishProgress(100);
        }
        outputStream.flush();
        outputStream.close();
        inputStream.close();
      } catch (Exception exception) {
        exception.printStackTrace();
        // A failed download has no size, so no partial or earlier file goes to the chair.
        bmpFileSize = 0;
      }
        return null;
    }

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      crashlytics.setCustomKey("last_api_action","Download_BMP_Async onPreExecute");
    }

    @Override 
    protected void onProgressUpdate(Integer... values) {
      Timber.d("Download Percent (BMP) "+values[0]);
      Intent intent = new Intent("DownloadApisBroadcast");
      intent.putExtra("updateProgressBMP", values[0].intValue());
      broadcastManager.sendBroadcast(intent);
    }

    @Override
    protected void onPostExecute(String arg) {
        crashlytics.setCustomKey("last_api_action","Download_BMP_Async onPostExecute");
        // A transfer to the chair is started only when both files report a positive size.
        if (datFileSize > 0 && bmpFileSize > 0) {
          ProgramNames programNames = new ProgramNames();
          // The numeric program id is looked up by fileName in ProgramNames.programIdByName.
          int programId = programNames.programIdByName.get(fileName);
          Timber.d("ProgramId "+programId);
          // The hand-off happens only when the host activity's class name contains
          // "DownloadProgram". Before the BLE transfer starts, the shared isDownloading flag is
          // set to true.
          if(activity != null && activity.getClass().getSimpleName().contains("DownloadProgram")) {
            ((globalPool)activity.getApplicationContext()).isDownloading = true;
            ((DownloadProgramActivity) activity).startDownload(programId);
            Timber.d("DownloadProgramActivity to perform BLE program transfer to chair...");
          }
        } else {
          // On failure, both sizes go to handleDownloadResult. Either of them may be 0.
          crashlytics.setCustomKey("last_api_action","Invalid file size onPostExecute");
          Timber.d("Invalid file size!!!");
          ProgramNames programNames = new ProgramNames();
          int programId = programNames.programIdByName.get(fileName);
          ((DownloadProgramActivity) activity).handleDownloadResult(datFileSize, bmpFileSize, programId);
        }
     
    }
  }

  /**
   * The app-wide isDownloading flag keeps a second download from starting while one is marked as
   * running. If the flag is already true, this call does nothing.
   */
  public void startDatDownload() {
    if(!((globalPool)activity.getApplicationContext()).isDownloading) {

      ((globalPool)activity.getApplicationContext()).isDownloading = true;
      datTask = new ProgramDownloader.DatDownloadTask();
      datTask.execute();
    }
  }

  public void setSubscription(Disposable subscription) {
    this.subscription = subscription;
  }


  /**
   * The session is refreshed first, and then the program list is fetched and passed to the given
   * pager adapter.
   */
  public void runWithCallback(ProgramPagerAdapter callback){
    new ProgramListCallbackRetryHandler(this, activity, callback).refreshSession();
  }


  public void verifyPurchaseAndRetry(int appId, String programId, boolean trialStarted, boolean freeDownloaded, boolean purchased,
                                     String price, String dateTime, String paymentGatewayType, String description,
                                     String receiptNumber, String promoCode, String productSerialNumber) {

    // All purchase fields are captured in the handler, so the verification request can be sent
    // after the session is refreshed.
    new PurchaseVerifyRetryHandler(this, activity, appId, programId, trialStarted, freeDownloaded, purchased,
            price, dateTime, paymentGatewayType, description, receiptNumber, promoCode, productSerialNumber).refreshSession();
  }


  /**
   * Looks up a view id by its resource name in this package. A view is returned only when the host
   * is DownloadProgramActivity or MassagePlanItem (compared without case); otherwise the result is
   * null.
   */
  public View findViewByName(String name) {
    if (activity != null) {
      int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());

      if (activity.getClass().getSimpleName().equalsIgnoreCase("DownloadProgramActivity")) {
        return activity.getWindow().getDecorView().findViewById(id);
      } else if (activity.getClass().getSimpleName().equalsIgnoreCase("MassagePlanItem")) {
        return activity.getWindow().getDecorView().findViewById(id);
      }
    }
    return null;
  }
}
