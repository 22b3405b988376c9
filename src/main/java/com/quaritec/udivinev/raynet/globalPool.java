/*
 * Holds app-wide state and runs chair file downloads for the process. onCreate sets up logging,
 * analytics, the Bluetooth adapter and the Dagger component that injects chairConnection,
 * chairCommands and chairViewModel, then builds shared adapters and the media player.
 * startDownloadMonitoring starts a 120 ms polling loop that pushes queued DAT and BMP chunks to
 * the chair, and registers observers on both download state streams. Those observers record each
 * state as an int code in downloadState, arm and clear timeout tasks, and report the result
 * through downloadResult; stopDownload ends the loop. getInstance exposes the object once onCreate
 * has run.
 */
package com.quaritec.udivinev.raynet;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.widget.ListView;

import androidx.lifecycle.MutableLiveData;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.FacebookSdk;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.microsoft.appcenter.AppCenter;
import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.appcenter.crashes.Crashes;
import com.quaritec.udivinev.Music.MusicPagerAdapter;
import com.quaritec.udivinev.Music.PlaylistAdapter;
import com.quaritec.udivinev.Utils.BluetoothHelper;
import com.quaritec.udivinev.Utils.CrashlyticsLogTree;
import com.quaritec.udivinev.Utils.EmptyProgramAdapter;
import com.quaritec.udivinev.Utils.FontHolder;
import com.quaritec.udivinev.Utils.PlaceholderAdapter;
import com.quaritec.udivinev.Utils.Profile;
import com.quaritec.udivinev.Utils.ProgramCounts;
import com.quaritec.udivinev.Utils.ProgramListAdapter;
import com.quaritec.udivinev.Utils.SharePref;

import app.ble.chair.BleChairConnection;
import app.ble.chair.ChairCommands;
import app.ble.chair.HexConverter;
import app.state.DownloadState;
import app.chair.control.core.di.component.ComponentBuilder;
import app.chair.control.core.di.component.ComponentProvider;
import app.ble.provider.ChairViewModel;

import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasActivityInjector;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Queue;

public class globalPool extends Application implements HasActivityInjector {

    public volatile boolean isChairPaired = false;
    public List<String> songNames = new ArrayList<>();

    public PlaylistAdapter playlistAdapter = null;
    public MusicPagerAdapter musicPagerAdapter = null;

    public int musicTrackNo = 1;

    public int currentTrackIndex = -1;

    public String playbackCommand = "stop";
    public String programDirectory = "";

    public ListView trackList = null;

    public ProgramListAdapter programListAdapter = null;

    public boolean isBusy = false;

    public int lastErrorCode = -1;

    public boolean isLoading = false;

    public String deviceName = "";
    public volatile boolean isAutoScanEnabled = true;

    public EmptyProgramAdapter playbackState = null;

    public PlaceholderAdapter musicSettings = null;

    public volatile ProgramCounts sessionState  = new ProgramCounts();

    public volatile Profile userProfile  = new Profile();

    public volatile boolean isScanning = false;
    public volatile boolean isSyncing = false;
    public volatile boolean isDownloading = false;

    public String customProgramName = "";
    public boolean isNotified = false;
    private Handler cleanupHandler = null;
    private Runnable cleanupTask = null;
    public boolean isMusicDownloading = false;

    public boolean isDatInitialized = false;

    public Date lastTimestamp = new Date();

    public Queue<String> messageQueue = new LinkedList<>();

    public boolean hasConnectionError = false;
    public String connectionError = "";
    public MutableLiveData<Boolean> downloadResult = new MutableLiveData<>();

    public boolean isChairMoving = true;
    private Handler pollHandler = null;
    private Runnable pollTask = null;
    private Handler successHandler = null;
    private Runnable successTask = null;

    /**
     * DAT codes sit in the 1000 range and BMP codes in the 2000 range; downloadState holds the
     * latest one, becomes downloadComplete when a BMP download ends with no chunks left, and is -1
     * before any download.
     */
    public static int datInitState = 1000;
    public static int datSuccessState = 1001;
    public static int datFailedState = 1002;
    public static int datDownloadingState = 1003;
    public static int datPausedState = 1004;
    public static int datEndedState = 1005;

    public static int bmpInitState = 2000;
    public static int bmpSuccessState = 2001;
    public static int bmpFailedState = 2002;
    public static int bmpDownloadingState = 2003;
    public static int bmpPausedState = 2004;
    public static int bmpEndedState = 2005;

    public static int downloadComplete = 1100;

    public int downloadState = -1;

    public boolean isDatPending = false;
    public boolean hasDownloadFailed = false;


    public MediaPlayer mediaPlayer;
    public BluetoothHelper bluetoothHelper;

    LocalBroadcastManager localBroadcastManager;

    DispatchingAndroidInjector<Activity> activityInjector;
    ChairCommands chairCommands;
    BleChairConnection chairConnection;
    HexConverter hexConverter;
    ChairViewModel chairViewModel;

    public FontHolder fontFactory;

    private static globalPool instance;
    private BluetoothAdapter bluetoothAdapter;
    private FirebaseAnalytics analytics;


    /**
     * instance is assigned in onCreate, so this returns null until the application object has been
     * created.
     */
    public static synchronized globalPool getInstance() {
        return instance;
    }


    /**
     * Registered in onCreate for ACL connect and disconnect, bond changes and adapter state
     * changes, for the whole life of the process.
     */
    BroadcastReceiver bluetoothReceiver = new BluetoothStateReceiver(this);

    /**
     * Builds the poll task without posting it; startDownloadMonitoring posts it once, and the task
     * then reposts itself every 120 ms until stopDownload removes it.
     */
    private void initPolling() {
        pollHandler = new Handler();

        pollTask = () -> {

            // A DAT chunk is written only when the DAT download exists, has chunks queued and is
            // in STATE_DOWNLOADING.
            if (
                    chairConnection.getDatDownload() != null
                            && chairConnection.getDatDownload().getChunks().size() > 0
                            && chairConnection.getDatDownload().getState().getValue() == DownloadState.STATE_DOWNLOADING)
                chairConnection.writeQueuedData("dat");

            // While BMP is downloading, queued chunks are written; once the queue is empty the
            // state is set to STATE_PAUSED, which the BMP observer turns into a 60000 ms timeout.
            if (chairConnection.getBmpDownload() != null) {
                if (chairConnection.getBmpDownload().getChunks().size() > 0) {
                    if (chairConnection.getBmpDownload().getState().getValue() == DownloadState.STATE_DOWNLOADING)
                        chairConnection.writeQueuedData("bmp");
                } else if (chairConnection.getBmpDownload().getChunks().size() == 0) {
                    if (chairConnection.getBmpDownload().getState().getValue() == DownloadState.STATE_DOWNLOADING)
                        chairConnection.getBmpDownload().getState().setValue(DownloadState.STATE_PAUSED);
                } else
                    Timber.d("Byte size not zero: " + chairConnection.getBmpDownload().getChunks().size());
            }
            pollHandler.postDelayed(pollTask, 120);
        };
    }

    /**
     * Last state each observer acted on; a value equal to it is ignored, so DOWNLOADING,
     * DOWNLOADING, PAUSED arms the DAT timer once and clears it once.
     */
    public DownloadState datState, bmpState;

    private void observeDownloadStates() {
        // observeForever keeps the observer for the life of the process; each call of this method
        // adds one more per stream, and the datState/bmpState check lets only the first of them
        // act on a given change.
        chairConnection.getDatDownload().getState().observeForever(state -> {
            Timber.d("Checking downloadState(DAT)...");
            Timber.d("downloadState = " + state);
            if (state != datState) {
                datState = state;
                switch (state) {
                    case STATE_DOWNLOAD_INIT:
                        // Init marks DAT as pending, clears the failed flag and sends
                        // chairCommands' reserved command J.
                        downloadState = datInitState;
                        isDatPending = true;
                        hasDownloadFailed = false;
                        Timber.d("Dat Download State Init");
                        chairConnection.writeBytes(chairCommands.getReservedCommandJ());
                        break;
                    case STATE_DOWNLOADING:
                        downloadState = datDownloadingState;
                        Timber.d("Dat Download State Downloading");
                        // A fresh Handler replaces timeoutHandler and arms DownloadTimeoutTask for
                        // 20000 ms; PAUSED or ENDED clears everything posted on the current
                        // timeoutHandler, so the task fires only if neither arrives within 20 s.
                        timeoutHandler = new Handler();
                        timeoutHandler.postDelayed(new DownloadTimeoutTask(this), 20000);
                        break;
                    case STATE_PAUSED:
                        downloadState = datPausedState;
                        if (timeoutHandler != null)
                            timeoutHandler.removeCallbacksAndMessages(null);
                        Timber.d("Dat Download State Paused");
                        break;
                    case STATE_ENDED:
                        downloadState = datEndedState;
                        if (timeoutHandler != null)
                            timeoutHandler.removeCallbacksAndMessages(null);
                        Timber.d("Dat Download State Ended");
                        break;
                    case STATE_SUCCESS:
                        downloadState = datSuccessState;
                        Timber.d("Dat Download State Success");
                        break;
                    case STATE_FAILED:
                        downloadState = datFailedState;
                        Timber.d("Dat Download State Failed");
                        // Failure sends the download command, flags the failure, posts false to
                        // downloadResult and stops polling; DownloadTimeoutTask runs the same
                        // steps when its timer fires.
                        chairConnection.writeBytes(chairCommands.getDownloadCommand());
                        isDownloading = false;
                        hasDownloadFailed = true;
                        downloadResult.setValue(false);
                        stopDownload();
                        break;
                }
            }
        });

        chairConnection.getBmpDownload().getState().observeForever(state -> {
            Timber.d("Checking downloadState(BMP)...");
            Timber.d("downloadState = " + state);
            if (state != bmpState) {
                bmpState = state;
                switch (state) {
                    case STATE_DOWNLOAD_INIT:
                        downloadState = bmpInitState;
                        Timber.d("Bmp Download State Init");
                        chairConnection.writeBytes(chairCommands.getReservedCommandJ());
                        break;
                    case STATE_DOWNLOADING:
                        downloadState = bmpDownloadingState;
                        Timber.d("Bmp Download State Downloading");
                        break;
                    case STATE_PAUSED:
                        downloadState = bmpPausedState;
                        Timber.d("Bmp Download State Paused");
                        // timeoutHandler is one field shared by the DAT and BMP branches, so each
                        // clear acts on whichever Handler was created last.
                        timeoutHandler = new Handler();
                        timeoutHandler.postDelayed(new BmpTimeoutTask(this), 60000);
                        break;
                    case STATE_ENDED:

                        downloadState = bmpEndedState;

                        Timber.d("Bmp Download State Ended");
                        if (timeoutHandler != null)
                            timeoutHandler.removeCallbacksAndMessages(null);

                        // Success needs an empty BMP queue: then true reaches downloadResult 7000
                        // ms later, polling stops and downloadState becomes downloadComplete. With
                        // chunks still queued, only the flags below change, and isDatPending is
                        // cleared in either case.
                        if (chairConnection.getBmpDownload().getChunks().size() == 0) {
                            scheduleDownloadSuccess();
                            stopDownload();
                            downloadState = downloadComplete;
                        }

                        isDownloading = false;
                        if (isDatPending)
                            isDatPending = false;

                        Timber.d("Bmp Download State Ended");

                        break;
                    case STATE_SUCCESS:
                        downloadState = bmpSuccessState;
                        Timber.d("Bmp Download State Success");
                        stopDownload();
                        break;
                    case STATE_FAILED:
                        downloadState = bmpFailedState;
                        Timber.d("Bmp Download State Failed");
                        // Same failure path as DAT: send the download command, stop polling, post
                        // false and mark the failure.
                        chairConnection.writeBytes(chairCommands.getDownloadCommand());
                        stopDownload();
                        downloadResult.setValue(false);
                        isDownloading = false;
                        hasDownloadFailed = true;
                        break;
                }
            }
        });
    }

    /**
     * Posts successTask 7000 ms ahead; a later call inside that window removes the pending post
     * first, so true is delivered once, 7 s after the last call. The Handler and Runnable are
     * created on the first call and reused afterwards.
     */
    private void scheduleDownloadSuccess() {
        if (successHandler == null)
            successHandler = new Handler();
        else successHandler.removeCallbacks(successTask);

        if (successTask == null) successTask = () -> {
            Timber.d("DownloadSuccess Runnable");
            downloadResult.setValue(true);
        };

        successHandler.postDelayed(successTask, 7000);
    }

    Handler timeoutHandler;

    /**
     * Sends the chair's end command and cancels the next poll. It leaves successHandler alone,
     * which is why BMP ENDED can schedule success just before calling it. It needs pollHandler, so
     * startDownloadMonitoring must have run at least once.
     */
    final void stopDownload() {
        chairConnection.writeBytes(chairCommands.getEndCommand());
        pollHandler.removeCallbacks(pollTask);

        if (cleanupHandler != null)
            cleanupHandler.removeCallbacks(cleanupTask);
    }

    /**
     * Null when the device has no Bluetooth, as BluetoothManager.getAdapter reports;
     * DeviceListActivity checks for this.
     */
    public BluetoothAdapter getBluetoothAdapter() {
        return bluetoothAdapter;
    }

    public FirebaseAnalytics getAnalytics() {
        return analytics;
    }

    /**
     * Creates the poll loop on first use, registers the state observers and posts one poll at
     * once; it relies on chairConnection from the injection in onCreate.
     */
    public void startDownloadMonitoring() {
        if (pollHandler == null) {
            initPolling();
        }
        observeDownloadStates();
        pollHandler.post(pollTask);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        SharePref.setContext(this);

        // Initialize custom log tree
        Timber.plant(new CrashlyticsLogTree(this));

        instance = this;

        FacebookSdk.sdkInitialize(this);

        FirebaseApp.initializeApp(this);
        FirebaseCrashlytics.getInstance().setUserId(SharePref.getUserEmail(this));

        analytics = FirebaseAnalytics.getInstance(this);
        analytics.setUserProperty("AppLanguage", getAppLanguage());

        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();

        ComponentBuilder.Builder componentBuilder = ComponentProvider.builder();
        componentBuilder.application(this);
        // Injection must come before the next lines, which pass the injected chairConnection,
        // chairCommands and chairViewModel to ProgramListAdapter.
        componentBuilder.build().inject(this);

        AppCenter.start(this, "YOUR_APP_CENTER_SECRET", Analytics.class, Crashes.class);

        programListAdapter = new ProgramListAdapter(this, "", chairConnection, chairCommands, chairViewModel);
        // The playlist folder is the external storage root followed by "/AppMusic/".
        playlistAdapter = new PlaylistAdapter(this, Environment.getExternalStorageDirectory().getAbsolutePath() + "/AppMusic/");
        bluetoothHelper = new BluetoothHelper(this);

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        localBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);

        registerReceiver(bluetoothReceiver, filter);
    }

    /**
     * Maps the current locale to a language code by substring tests in order, so the first match
     * wins: "en_US" gives "en", "zh_TW_#Hant" gives "tc" through Hant, "zh_CN_#Hans" gives "sc",
     * "ko_KR" upper-cased contains "KO" and gives "kr", a bare "zh_TW" reaches the region test and
     * gives "tc", and anything unmatched gives "en".
     */
    public String getAppLanguage() {

        String sysLang = Locale.getDefault().toString();
        // From API 24 the first locale of the configuration's list is used; older releases read
        // the single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            sysLang = getResources().getConfiguration().getLocales().get(0).toString();
        } else {
            sysLang = getResources().getConfiguration().locale.toString();
        }

        Timber.d("System language: " + sysLang);

        if (sysLang.contains("en")) return "en";
        else if (sysLang.contains("Hant")) return "tc";
        else if (sysLang.contains("Hans")) return "sc";
        else if (sysLang.toUpperCase().contains("KO") || sysLang.toUpperCase().contains("KR"))
            return "kr";
        else if (sysLang.contains("TW") || sysLang.contains("HK") || sysLang.contains("MO"))
            return "tc";
        else if (sysLang.contains("CN") || sysLang.contains("SG")) return "sc";
        else return "en";

    }

    @Override
    public DispatchingAndroidInjector<Activity> activityInjector() {
        return activityInjector;
    }

    /**
     * Chooses a font by variant and language: variants 1 and 3 give the same faces, 2 gives the
     * Regular face for English and the MediumBold faces for Chinese, and any other variant gives
     * the default Albert face. "kr" and unmatched languages use the English faces; FontHolder is
     * created on first use and reused.
     */
    public Typeface getTypeface(int variant) {
        if (fontFactory == null) {
            fontFactory = new FontHolder(this);
        }

        switch (variant) {
            case 1:
                if (Objects.equals(getAppLanguage(), "en")) return fontFactory.getAlbertDefault();
                else if (Objects.equals(getAppLanguage(), "tc")) return fontFactory.getHeitascMedium();
                else if (Objects.equals(getAppLanguage(), "sc")) return fontFactory.getHeisascMedium();
                else return fontFactory.getAlbertDefault();

            case 2:
                if (Objects.equals(getAppLanguage(), "en")) return fontFactory.getAlbertRegular();
                else if (Objects.equals(getAppLanguage(), "tc")) return fontFactory.getHeitascMediumBold();
                else if (Objects.equals(getAppLanguage(), "sc"))
                    return fontFactory.getHeisascMediumBold();
                else return fontFactory.getAlbertRegular();

            case 3:
                if (Objects.equals(getAppLanguage(), "en")) return fontFactory.getAlbertDefault();
                else if (Objects.equals(getAppLanguage(), "tc")) return fontFactory.getHeitascMedium();
                else if (Objects.equals(getAppLanguage(), "sc")) return fontFactory.getHeisascMedium();
                else return fontFactory.getAlbertDefault();
        }
        return fontFactory.getAlbertDefault();
    }
}
