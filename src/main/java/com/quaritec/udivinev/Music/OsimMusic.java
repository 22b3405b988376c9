package com.quaritec.udivinev.Music;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import io.reactivex.plugins.RxJavaPlugins;

import timber.log.Timber;

import com.quaritec.udivinev.R;
import com.quaritec.udivinev.Utils.BaseActivity;
import com.quaritec.udivinev.Utils.CardTransformer;
import com.quaritec.udivinev.raynet.globalPool;

/**
 * Activity that shows the music tracks as pager cards and drives the download animation. Its
 * broadcast receivers are registered only between onResume and onPause.
 */
@SuppressWarnings("Convert2Lambda")
public class OsimMusic extends BaseActivity {
  public ViewPager pager;
  private final int fixedCount = 2;
  FrameLayout downloadContainer;
  private MusicPlaceholder placeholder = new MusicPlaceholder();
  CardTransformer cardTransformer;
  MusicPagerAdapter pagerAdapter;
  boolean downloadStarted = false;
  boolean downloadFinished = false;
  boolean downloadSucceeded = false;
  int responseCode = -1;
  String responseMessage = "";
  int selectedPage;
  int downloadProgress;

  private BroadcastReceiver musicApiReceiver;
  private BroadcastReceiver playlistUpdateReceiver;
  /**
   * This is the current download animation frame, from 1 to 6. updateDownloadAnimation advances it
   * and wraps 7 back to 1.
   */
  int downloadStep = 1;
  Handler handler = null;
  /**
   * This is set in onCreate so that only the first onResume loads the music list. Later resumes
   * only refresh the cards.
   */
  boolean firstResume = false;
  int pendingPosition = -1;

  /**
   * flip through the download animation
   */
  @SuppressWarnings("ConstantConditions")
  final void updateDownloadAnimation(){
    // The download container must hold all six images and the OK text, because no lookup result is
    // checked.
    FrameLayout downloadParent = fragmentContainer.findViewById(R.id.frag_container);
    ImageView rect1 = downloadParent.findViewById(R.id.download_rect1);
    ImageView rect2 = downloadParent.findViewById(R.id.download_rect2);
    ImageView rect3 = downloadParent.findViewById(R.id.download_rect3);
    ImageView rect4 = downloadParent.findViewById(R.id.download_rect4);
    ImageView arrow = downloadParent.findViewById(R.id.download_arrow);
    ImageView mobile  = downloadParent.findViewById(R.id.download_mobile);
    // Every image is reset to grey first, so each call draws exactly the frame for downloadStep
    // rather than adding to the previous one.
    rect1.setImageDrawable(appContext.getDrawable(R.drawable.rectangle_grey));
    rect2.setImageDrawable(appContext.getDrawable(R.drawable.rectangle_grey));
    rect3.setImageDrawable(appContext.getDrawable(R.drawable.rectangle_grey));
    rect4.setImageDrawable(appContext.getDrawable(R.drawable.rectangle_grey));
    arrow.setImageDrawable(appContext.getDrawable(R.drawable.grey_single_arrow));
    mobile.setImageDrawable(appContext.getDrawable(R.drawable.mobile_device_graphic));
    TextView downloadOk = downloadParent.findViewById(R.id.download_ok);
    downloadOk.setVisibility(View.INVISIBLE);
    // Frames 1 to 4 light one more rectangle each, frame 5 adds the arrow and frame 6 the phone.
    // Any other value leaves everything grey.
    switch (downloadStep) {
      case 1:
        rect1.setImageDrawable(appContext.getDrawable(R.drawable.rectangle_blue));
        break;
      case 2:
        rect1.setImageDrawable(appContext.getDrawable(R.drawable.rectangle_blue));
        rect2.setImageDrawable(appContext.getDrawable(R.drawable.rectangle_blue));
        break;
      case 3:
        rect1.setImageDrawable(appContext.getDrawable(R.drawable.rectangle_blue));
        rect2.setImageDrawable(appContext.getDrawable(R.drawable.rectangle_blue));
        rect3.setImageDrawable(appContext.getDrawable(R.drawable.rectangle_blue));
        break;
      case 4:
        rect1.setImageDrawable(appContext.getDrawable(R.drawable.rectangle_blue));
        rect2.setImageDrawable(appContext.getDrawable(R.drawable.rectangle_blue));
        rect3.setImageDrawable(appContext.getDrawable(R.drawable.rectangle_blue));
        rect4.setImageDrawable(appContext.getDrawable(R.drawable.rectangle_blue));
        break;
      case 5:
        rect1.setImageDrawable(appContext.getDrawable(R.drawable.rectangle_blue));
        rect2.setImageDrawable(appContext.getDrawable(R.drawable.rectangle_blue));
        rect3.setImageDrawable(appContext.getDrawable(R.drawable.rectangle_blue));
        rect4.setImageDrawable(appContext.getDrawable(R.drawable.rectangle_blue));
        arrow.setImageDrawable(appContext.getDrawable(R.drawable.blue_single_arrow));
        break;
      case 6:
        rect1.setImageDrawable(appContext.getDrawable(R.drawable.rectangle_blue));
        rect2.setImageDrawable(appContext.getDrawable(R.drawable.rectangle_blue));
        rect3.setImageDrawable(appContext.getDrawable(R.drawable.rectangle_blue));
        rect4.setImageDrawable(appContext.getDrawable(R.drawable.rectangle_blue));
        arrow.setImageDrawable(appContext.getDrawable(R.drawable.blue_single_arrow));
        mobile.setImageDrawable(appContext.getDrawable(R.drawable.mobile_device_graphic_blue));
        break;
    }
    // Advance and wrap, so repeated calls cycle 1, 2, ..., 6, 1. For example, after drawing frame
    // 6 the next call draws frame 1.
    downloadStep++;
    if (downloadStep == 7) {
      downloadStep = 1;
    }
  }

  /**
   * Check whether the app has been granted storage permissions
   */
  private boolean hasWriteStoragePermission(){
    return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
        PackageManager.PERMISSION_GRANTED;
  }
  /**
   * This requests write access with request code 1, which onRequestPermissionsResult matches. When
   * a rationale is due, only a toast is shown and no request is made.
   */
  private void requestWriteStoragePermission(){
    String WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    // Should we show an explanation?
    if (ActivityCompat.shouldShowRequestPermissionRationale(this, WRITE_EXTERNAL_STORAGE)) {
      // Show an explanation to the user *asynchronously* -- don't block
      // this thread waiting for the user's response! After the user
      // sees the explanation, try again to request the permission.
      Toast.makeText(this, "Write External Storage permission allows us to do store images. " +
          "Please allow this permission in App Settings.", Toast.LENGTH_LONG).show();

    } else {
      // No explanation needed, we can request the permission.
      ActivityCompat.requestPermissions(this,
          new String[]{WRITE_EXTERNAL_STORAGE},
          1);
    }
  }

  /**
   * ALERT DIALOG METHODS
   */

  @SuppressWarnings("unused")
  public void showDownloadFailedDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle(getString(R.string.music_download));
    builder.setMessage(getString(R.string.download_music_fail));
    // Confirming the dialog also closes this activity.
    builder.setPositiveButton(getString(R.string.ok_confirm),
        (dialog, which) -> {
          dialog.dismiss();
          finish();
        });
    AlertDialog alertDialog = builder.create();
    alertDialog.show();
  }

  @SuppressWarnings("Convert2Lambda")
  public void startDownload(int delayMillis) {
    // The handler runs on the calling thread's looper. onDestroy clears its pending callbacks so
    // polling stops with the activity.
    handler = new Handler();
    // Each download restarts the animation from the first frame.
    downloadStep = 1;
    DownloadPoller poller = new DownloadPoller(this, delayMillis);
    handler.post(poller);
    return;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only request code 2 is handled, and it is only logged.
    switch (requestCode) {
      // Permission granted - continue with download
      case 2: {
        Timber.d("Continue with Download music fucntion...");
        break;
      }
    }
  }
  /**
   * ACTIVITY lifecycle events
   */

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Timber.d("In onCreate...");

    setContentView(R.layout.osim_musics);

    // This must be set before updateDownloadAnimation runs, since every drawable is loaded through
    // it.
    appContext = this;
    ((globalPool) getApplicationContext()).bluetoothHelper.setContext(this);

    downloadContainer = findViewById(R.id.frag_container);

    RxJavaPlugins.setErrorHandler(e -> {
    });

    // The adapter built below is stored on the application object, so later resumes reuse the same
    // instance.
    pager = (ViewPager) findViewById(R.id.viewPager);

    ((globalPool) getApplicationContext()).musicPagerAdapter = new MusicPagerAdapter(getSupportFragmentManager(),
        this,
        dpToPx(0, this),
        downloadContainer,
        pager);

    pagerAdapter = ((globalPool) getApplicationContext()).musicPagerAdapter;

    Timber.d("adapter size = " + pagerAdapter.getCount());

    cardTransformer = new CardTransformer(pager, pagerAdapter);
    cardTransformer.highlightCurrent(true);

    pager.setAdapter(pagerAdapter);
    pager.setPageTransformer(false, cardTransformer);
    // Three pages on each side of the current one stay alive, so nearby cards are not rebuilt
    // while swiping.
    pager.setOffscreenPageLimit(3);
    pager.addOnPageChangeListener(new PageChangeListener(this));

    toolbarLayout = (LinearLayout) findViewById(R.id.toolbar_main);
    toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayShowTitleEnabled(false);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowHomeEnabled(true);
    getSupportActionBar().setHomeAsUpIndicator(R.drawable.backarrow_dark);
    hideMenuButton = true;

    // The receivers are created once here but registered in onResume and unregistered in onPause,
    // so they only fire while this screen is in front.
    musicApiReceiver = new MusicUpdateReceiver(this);
    playlistUpdateReceiver = new PlaylistReceiver(this);
    firstResume = true;
  }

  /**
   * Handle onDestroy events - remove pending handler callbacks when the
   * activity is destroyed
   */
  @Override
  public void onDestroy() {
    super.onDestroy();

    Timber.d("In onDestroy...");

    // handler stays null until startDownload has run.
    if (handler != null) {
      handler.removeCallbacksAndMessages(null);
    }
  }

  /**
   * Unregister broadcast receivers when the app is paused so that they don't
   * receive or respond to any incoming requests when it is not visible
   */
  @Override
  public void onPause() {
    super.onPause();

    Timber.d("In onPause...");
    // Unregister receivers when paused
    LocalBroadcastManager.getInstance(this).unregisterReceiver(musicApiReceiver);
    LocalBroadcastManager.getInstance(this).unregisterReceiver(playlistUpdateReceiver);
  }

  /**
   * Handle the response to the storage permission request and ask for the
   * external storage permission again if it is still missing.
   */
  @SuppressWarnings("ConstantConditions")
  @Override
  public void onRequestPermissionsResult(int requestCode,
                                         String permissions[], int[] grantResults) {
    // Make sure it's our storage permission request
    if (requestCode == 1 && grantResults.length > 0) {
      // After a grant, requestWriteStoragePermission runs again while hasWriteStoragePermission reports
      // write access missing. A denial does nothing.
      if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        // Handle granted permission
        // Ask for external storage permission as well if API is 23 or above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          if (!hasWriteStoragePermission()) {
            requestWriteStoragePermission();
          }
        }
      } else {
        // Permission is declined -- do nothing
      }
    }
  }

  @Override
  public void onResume() {
    super.onResume();

    Timber.d("In onResume...");
    // Register the receivers for music API and playlist UI updates
    LocalBroadcastManager.getInstance(this).registerReceiver(musicApiReceiver,
        new IntentFilter("MusicApiBroadcast"));
    LocalBroadcastManager.getInstance(this).registerReceiver(playlistUpdateReceiver,
        new IntentFilter("UpdatePlaylistUIBroadcast"));

    hideMenuButton = true;

    Timber.d("DownloadMusic " + ((globalPool) getApplicationContext()).bluetoothHelper.isDownloading());
    ((globalPool) getApplicationContext()).bluetoothHelper.isDownloading();

    // On the first resume the list loads only with a network and no running download. The loading
    // dialog is shown either way.
    if (firstResume) {
      // First launch: show the loading dialog and fetch the music list unless a download is running
      showDialog(getString(R.string.com_facebook_loading), true);

      if (isNetworkAvailable()) {
        if (!((globalPool) getApplicationContext()).bluetoothHelper.isDownloading()) {
          ((globalPool) getApplicationContext()).bluetoothHelper.loadMusicList(((globalPool) getApplicationContext()).getAppLanguage(),
              pagerAdapter);
        }
      }
      firstResume = false;
    } else {
      // Later resumes re-read the shared adapter, since the application object holds the instance
      // in use.
      pagerAdapter = ((globalPool) getApplicationContext()).musicPagerAdapter;
      pagerAdapter.refreshCards();
    }

    // Show the pager
    pager.setVisibility(View.VISIBLE);
    // Show the main layout
    LinearLayout mainLl = (LinearLayout) findViewById(R.id.main_ll);
    mainLl.setVisibility(View.VISIBLE);
    FrameLayout downloadParent = (FrameLayout) findViewById(R.id.frag_container);

    // Hide the main layout while a download is running
    if (((globalPool) getApplicationContext()).bluetoothHelper.isDownloading()) {
      // While a download runs, the card layout is hidden and the progress layout stays shown.
      mainLl.setVisibility(View.INVISIBLE);
    } else {
      // Otherwise hide the download progress layout
      LinearLayout downloadLl = (LinearLayout) downloadParent.findViewById(R.id.download_program_to_phone_ll);
      // GONE rather than INVISIBLE, so the hidden progress layout takes no space.
      downloadLl.setVisibility(View.GONE);
      getSupportActionBar().setDisplayShowHomeEnabled(true);
    }


    Timber.d("musicTrackNo: " + ((globalPool) getApplicationContext()).musicTrackNo);
    Timber.d("count = " + pagerAdapter.getCount());
    Timber.d("pager visibility: " + pager.getVisibility());
    Timber.d("frag_container visibility: " + downloadParent.getVisibility());
    try {
      // Any failure here is only logged, such as on an empty adapter, where the index is -1.
      String lastTitle = pagerAdapter.songs.get((pagerAdapter.getCount() - 1));
      Timber.d("last title: " + lastTitle);
    } catch (Exception e) {
      Timber.d("last title not available yet!");
    }

    Timber.d("main_ll visibility: " + mainLl.getVisibility());
    // Jumps to the track in musicTrackNo with a smooth scroll.
    pager.setCurrentItem(((globalPool) getApplicationContext()).musicTrackNo, true);
  }

  /**
   * Converts dp to pixels by screen density. For example, 8 dp at density 2.0 gives 16.0 px, and 0
   * dp always gives 0.
   */
  public static float dpToPx(int dp, Context context) {
    return dp * context.getResources().getDisplayMetrics().density;
  }

  /**
   * The empty override ignores the system back action on this screen.
   */
  @Override
  public void onBackPressed() {

  }
}
