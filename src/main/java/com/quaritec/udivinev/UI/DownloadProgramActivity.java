/*
 * Shows downloadable programs as cards in a ViewPager and moves a chosen program's data and bitmap
 * files to the connected chair. onCreate builds the pager, the shared ProgramDownloader in the
 * static transferManager field and the refresh receiver. onResume registers that receiver and runs
 * transferManager against the pager adapter, and onPause unregisters both receivers. startDownload
 * posts a poller, and transferToChair splits both files into MTU-sized chunks and hands them to
 * the chair connection. LiveData observers redraw the pager from the chair's program status and
 * moving state, and report a successful download through verifyPurchaseAndRetry.
 */
package com.quaritec.udivinev.UI;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import app.ble.chair.BleChairConnection;
import app.ble.chair.ChairCommands;
import app.ble.chair.ChunkBuffer;
import app.ble.chair.DistinctLiveDataKt;
import app.ble.chair.ProgramFiles;
import app.state.DownloadState;
import app.ble.provider.ChairViewModel;

import com.quaritec.udivinev.R;
import com.quaritec.udivinev.Utils.BaseActivity;
import com.quaritec.udivinev.Utils.CardTransformer;
import com.quaritec.udivinev.Utils.PressEffectListener;
import com.quaritec.udivinev.Utils.ProgramDownloader;
import com.quaritec.udivinev.Utils.ProgramPagerAdapter;
import com.quaritec.udivinev.Utils.SharePref;
import com.quaritec.udivinev.raynet.globalPool;

import timber.log.Timber;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class DownloadProgramActivity extends BaseActivity {

    /**
     * Created in onCreate as a DownloadReceiver and registered for the "DownloadApisBroadcast"
     * action in onResume.
     */
    private BroadcastReceiver refreshReceiver;
    private ListView programList;
    /**
     * onActivityResult handles a result only when it carries this code.
     */
    private int requestCode = 111;
    private PressEffectListener pressEffectListener = null;
    /**
     * Set by scheduleTransfer, and cleared of pending posts in onDestroy so a queued transfer
     * runnable does not run after the activity is gone.
     */
    Handler handler = null;
    /**
     * -1 means no program is waiting, and scheduleTransfer puts it back to -1 when it posts a
     * transfer.
     */
    private int pendingProgramId = -1;
    private boolean isRequestPending = false;

    /**
     * Rebinds the shared list adapter when a broadcast arrives, and onPause unregisters it from
     * LocalBroadcastManager.
     */
    private DownloadProgramActivity.AdapterRefreshReceiver adapterReceiver
            = new DownloadProgramActivity.AdapterRefreshReceiver();


    /**
     * Cancels transferManager's tasks and disposes its subscription only when a subscription
     * exists, drops any posts on the handler field, and calls clearHost on the shared list adapter
     * to pair the setHost made in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(transferManager.getSubscription() != null){
            transferManager.cancelTasks();
            transferManager.getSubscription().dispose();
        }

        if(handler != null) {
            // Passing null removes every pending runnable and message on this handler, including a
            // DownloadProgressRunnable posted by scheduleTransfer.
            handler.removeCallbacksAndMessages(null);
        }
        ((globalPool) getApplicationContext()).programListAdapter.clearHost();
    }

    private boolean isRefreshing = false;


    /**
     * Swallows the back key by returning true while the chair connection reports a download, so
     * the screen stays open. Every other key, and back when idle, goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if(keyCode == KeyEvent.KEYCODE_BACK){
            Timber.d("Back button clicked!");
            if(chairController.isDownloading()){
                Timber.d("Downloading, no back allow");
                return true;
            }
            else {
                return super.onKeyDown(keyCode, event);
            }
        }

        return super.onKeyDown(keyCode, event);

    }

    /**
     * Unregistering both receivers means no broadcast reaches the activity while it is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this)
                .unregisterReceiver(adapterReceiver);
        // Registered again in onResume
        LocalBroadcastManager.getInstance(this)
                .unregisterReceiver(refreshReceiver);
    }


    /**
     * Rebinds the list to the shared programListAdapter adapter; broadcasts that arrive
     * before the list or manager exists are ignored.
     */
    public class AdapterRefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

                if (programList == null || ((globalPool) getApplicationContext()).programListAdapter == null) return;

            ((globalPool) getApplicationContext()).programListAdapter.notifyDataSetChanged();
            // Calling setAdapter again after notifyDataSetChanged makes the ListView rebuild its
            // rows from the shared adapter.
            programList.setAdapter(((globalPool) getApplicationContext()).programListAdapter);
        }
    }


    /**
     * Static, so a single ProgramDownloader is shared across instances. Each onCreate replaces it,
     * and onResume, onDestroy, onActivityResult and the download-result observer all read it.
     */
    public static ProgramDownloader transferManager = null;
    boolean isPageChanged = false;
    /**
     * Passed to ProgramDownloader and ProgramPagerAdapter in onCreate, and read for the MTU, the
     * download state and the back-key check.
     */
    BleChairConnection chairController;
    ChairCommands chairCommands;
    ChunkBuffer bitmapFile = new ChunkBuffer();      // Bitmap File controller
    ChunkBuffer programFile = new ChunkBuffer();     // Program File controller
    ChairViewModel chairViewModel;
    /**
     * Reads a program's .dat and bitmap data either from assets or from storage for
     * transferToChair.
     */
    ProgramFiles programFileSource = new ProgramFiles();


    FrameLayout frameContainer;

    Context applicationContext;
    ViewPager viewPager;
    ProgramPagerAdapter pagerAdapter;


    /**
     * Shows the loading dialog, then re-registers refreshReceiver and runs transferManager with
     * the pager adapter. This needs onCreate to have set both transferManager and pagerAdapter
     * first.
     */
    @Override
    public void onResume(){
        super.onResume();

        showDialog( getString( R.string.com_facebook_loading ),true );


        LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, new IntentFilter("DownloadApisBroadcast"));
        transferManager.runWithCallback(pagerAdapter);

    }

    /**
     * Current step, from 1 to 6, of the progress animation drawn by updateProgressIcons.
     * transferToChair and showDownloadingView reset it to 1.
     */
    int progressStep = 1;
    int transferring = 0;
    boolean downloadStarted = false;


    /**
     * startDownload sets preDownload, so the next program UI status is only recorded (setting
     * preDownloadLoaded) instead of redrawing the pager.
     */
    boolean preDownloadLoaded = false;
    boolean preDownload = false;
    /**
     * Last status string from the view model, which is passed to markInChairPrograms.
     */
    String programUiStatus = "";

    /**
     * Registers three observers bound to this activity's lifecycle: program UI status, chair
     * moving state and the app-wide download result. onCreate calls it once after pagerAdapter
     * exists, because the first two observers use that adapter.
     */
    public void observeViewModels() {

        this.chairViewModel.getProgramUiLoadStatus().observe(this, status -> {

            Timber.d("In massageChairVm.getProgramUiLoadStatus().observe...");

            Timber.d("programUiStatus: " + status);
            programUiStatus = status;

            // Outside a pending download, each status marks the programs already in the chair and
            // reapplies trial mode from the shared moving flag. Resetting the adapter on the pager
            // then redraws every card.
            if(!preDownload){
                pagerAdapter.markInChairPrograms(programUiStatus);



                pagerAdapter.setTrialMode(((globalPool)getApplicationContext()).isChairMoving);


                pagerAdapter.notifyDataSetChanged();

                viewPager.setAdapter(pagerAdapter);



            }
            else{
                // The first status after startDownload only clears preDownload, so the status
                // after that redraws the pager again.
                Timber.d("PreDownload program ui status: " + programUiStatus);
                preDownload = false;
                preDownloadLoaded = true;
            }

        });

        // Massage chair moving state listener
        DistinctLiveDataKt.distinctUntilChanged(this.chairViewModel.getChairMoving()).observe(this, isMoving -> {
            // The stream is wrapped in distinctUntilChanged, and the value is stored in
            // globalPool.isChairMoving so the status observer above reuses it.
            Timber.d("Massage chair moving: " + isMoving);
            ((globalPool) getApplicationContext()).isChairMoving = isMoving;

            pagerAdapter.setTrialMode(isMoving);


        });


        ((globalPool)getApplicationContext()).downloadResult.observe(this, result -> {

            Timber.d("Download success... 00");

            // A null or false result only logs, and only a true result is reported.
            if(result != null && result) {

                Timber.d("Download success... 01");


                // isTrial selects the trial event (paid flag false); otherwise the pay event carries
                // isPaid. Without a program id nothing is reported.
                if(transferManager.isTrial) {

                    if(transferManager.programInfo == null || transferManager.programInfo.getNumericProgramId() == null)return;

                    Timber.d("Download success... 02");
                    // Both branches send code 7, the program id, the price, a local timestamp
                    // formatted as yyyy-MM-dd HH:mm:ss, the program name, a tag naming the mode
                    // and the device serial from SharePref. Only the three boolean flags and the
                    // tag differ between them.
                    transferManager.verifyPurchaseAndRetry(
                            7,
                            transferManager.programInfo.getNumericProgramId() ,
                            true,
                            false,
                            false,
                            transferManager.programInfo.getPrice(),
                            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()),
                            " ",
                            transferManager.programInfo.getProgramName(),
                            "TRIAL-FREEDOWNLOADED",
                            " ",
                            SharePref.get_serial_number(DownloadProgramActivity.this)
                    );

                }
                else {


                    if(transferManager.programInfo == null || transferManager.programInfo.getNumericProgramId() == null)return;

                    Timber.d("Download success... 03");
                    // Here the third flag is the program's purchased state, where the trial call
                    // passes false.
                    transferManager.verifyPurchaseAndRetry(
                            7,
                            transferManager.programInfo.getNumericProgramId(),
                            false,
                            true,
                            transferManager.programInfo.isPurchased(),
                            transferManager.programInfo.getPrice(),
                            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()),
                            " ",
                            transferManager.programInfo.getProgramName(),
                            "PAY-FREEDOWNLOADED",
                            " ",
                            SharePref.get_serial_number(DownloadProgramActivity.this)
                    );


                }
            }
            else {
                Timber.d("Download success... 04");

            }


        });


    }

    /**
     * String form of the last id passed to startDownload.
     */
    String programIdText = "";

    /**
     * Records the id and sets preDownload so the next status update is swallowed. It then posts a
     * DownloadProgressPoller with zero delay on a new Handler for the calling thread's looper.
     * That handler is local, unlike the field that onDestroy clears.
     */
    public void startDownload(int programId) {


        Timber.d("programId = " + programId);

        programIdText = String.valueOf(programId);
        preDownload = true;


        Handler handler = new Handler();
        DownloadProgressPoller poller = new DownloadProgressPoller(this, handler, programId);
        handler.postDelayed(poller, 0);



    }


    /**
     * Clears pendingProgramId, then posts a DownloadProgressRunnable on a new Handler kept in the
     * handler field, so onDestroy can remove it if it has not run yet.
     */
    public void scheduleTransfer(int programId){

        pendingProgramId = -1;

        handler = new Handler();
        DownloadProgressRunnable progressRunnable = new DownloadProgressRunnable(this, programId);
        handler.post(progressRunnable);

    }




    /**
     * Picks the source by looking for program_<id>.dat in the assets "pgm" folder. For example, id
     * 12 looks for program_12.dat, and if it is present both files come from assets, otherwise
     * both come from storage. Each file is chunked by ChunkBuffer.load against the chair MTU and
     * attached to the chair connection before monitoring starts.
     */
    public void transferToChair(int programId) {

        Timber.d("Start transferring program to chair...");


        // Start transferring a new program immediately
        transferring = 1;


        // Reset download progress to beginning
        progressStep = 1;


        // getAssets().list can throw IOException, and that or any loader failure lands in the
        // catch below.
        try{

            List<String> bundledFiles = Arrays.asList(getAssets().list("pgm"));


            if (bundledFiles.contains(String.format("program_%d.dat", programId))) {

                Timber.d("Files from assets!!!");
                // Load program data from individual file
                programFile.load( programFileSource.loadDatFromAssets( programId ),   chairController.getMtu());

                // Load Bitmap data from individual file
                bitmapFile.load( programFileSource.loadBmpFromAssets(programId), chairController.getMtu() );

            } else {
                Timber.d("Files from server...");
                // Load program data from individual file
                programFile.load( programFileSource.loadDatFromStorage( programId ),     chairController.getMtu());

                // Load Bitmap data from individual file
                bitmapFile.load( programFileSource.loadBmpFromStorage(programId), chairController.getMtu() );
            }

        }
        catch (Exception e){
            // Files that can't be read fail the download, as in handleDownloadResult; nothing is sent.
            Toast.makeText(this,getString(R.string.download_failed),Toast.LENGTH_SHORT).show();
            ((globalPool) getApplicationContext()).isDownloading = false;
            finish();
            return;
        }

        // Logs the chunk counts of both buffers after loading.
        Timber.d("size dat: " + String.valueOf(programFile.getChunks().size()));

        Timber.d("size bmp: " + String.valueOf(bitmapFile.getChunks().size()));


        // Send program/bitmap files to the chair
        chairController.setDatDownload(programFile);
        chairController.setBmpDownload(bitmapFile);




        ((globalPool) getApplicationContext()).startDownloadMonitoring();

        // Set only after both buffers are attached and monitoring has started, so anything
        // reacting to the init state finds both files in place.
        chairController.getDatDownload().getState().setValue(DownloadState.STATE_DOWNLOAD_INIT);

    }





    /**
     * Shows the progress panel, hides the after-download panel, writes the wait message into
     * please_wait_tv and restarts the animation at step 1.
     */
    final void showDownloadingView(){
        LinearLayout downloadingView = frameContainer.findViewById( R.id.downloading_process_fl );
        downloadingView.setVisibility(View.VISIBLE);
        RelativeLayout infoView = frameContainer.findViewById( R.id.after_download_fl );
        infoView.setVisibility(View.INVISIBLE);
        TextView messageText = frameContainer.findViewById( R.id.downloading_tv );
        messageText = frameContainer.findViewById(R.id.please_wait_tv);
        messageText.setText( applicationContext.getString(R.string.please_wait) );
        progressStep = 1;
    }







    /*
     * Updates the display of the download progress images
     * and advances to the next step
     *
     * deviceType:
     * 0 = Mobile Phone
     * 1 = U Bullet
     */
    final void updateProgressIcons(int deviceType) {
        ImageView rect1 =   frameContainer.findViewById( R.id.download_rect1 );
        ImageView rect2 =   frameContainer.findViewById( R.id.download_rect2 );
        ImageView rect3 =   frameContainer.findViewById( R.id.download_rect3 );
        ImageView rect4 =   frameContainer.findViewById( R.id.download_rect4 );
        ImageView arrow = frameContainer.findViewById( R.id.download_arrow );
        ImageView mobile = frameContainer.findViewById( R.id.download_mobile   );

        // Reset everything back
        // Grey Color
        rect1.setImageDrawable( applicationContext.getDrawable( R.drawable.rectangle_grey ) );
        rect2.setImageDrawable( applicationContext.getDrawable( R.drawable.rectangle_grey ) );
        rect3.setImageDrawable( applicationContext.getDrawable( R.drawable.rectangle_grey ) );
        rect4.setImageDrawable( applicationContext.getDrawable( R.drawable.rectangle_grey ) );
        arrow.setImageDrawable( applicationContext.getDrawable( R.drawable.grey_single_arrow ) );

        // Any other device type leaves the mobile icon as it was.
        if( deviceType == 0)
            mobile.setImageDrawable( applicationContext.getDrawable( R.drawable.mobile_device_graphic ) );
        else if ( deviceType == 1 )
            mobile.setImageDrawable( applicationContext.getDrawable( R.drawable.ubullet_graphic_grey ) );
        // Because every icon was reset to grey above, each call draws a full frame. Steps 1 to 4
        // turn that many rectangles blue, step 5 adds the arrow and step 6 adds the device icon;
        // for example, step 3 shows rect1 to rect3 blue.
        switch( progressStep)
        {
            case 1: rect1.setImageDrawable( applicationContext.getDrawable( R.drawable.rectangle_blue )); // set the rectangle 1 to blue
                break;
            case 2: rect1.setImageDrawable( applicationContext.getDrawable( R.drawable.rectangle_blue)); // set the rectangle 1 to blue
                rect2.setImageDrawable( applicationContext.getDrawable( R.drawable.rectangle_blue ));
                break;
            case 3: rect1.setImageDrawable( applicationContext.getDrawable( R.drawable.rectangle_blue)); // set the rectangle 1 to blue
                rect2.setImageDrawable( applicationContext.getDrawable( R.drawable.rectangle_blue ));
                rect3.setImageDrawable( applicationContext.getDrawable( R.drawable.rectangle_blue ));
                break;
            case 4: rect1.setImageDrawable( applicationContext.getDrawable( R.drawable.rectangle_blue)); // set the rectangle 1 to blue
                rect2.setImageDrawable( applicationContext.getDrawable( R.drawable.rectangle_blue ));
                rect3.setImageDrawable( applicationContext.getDrawable( R.drawable.rectangle_blue ));
                rect4.setImageDrawable( applicationContext.getDrawable( R.drawable.rectangle_blue ));
                break;
            case 5: rect1.setImageDrawable( applicationContext.getDrawable( R.drawable.rectangle_blue)); // set the rectangle 1 to blue
                rect2.setImageDrawable( applicationContext.getDrawable( R.drawable.rectangle_blue ));
                rect3.setImageDrawable( applicationContext.getDrawable( R.drawable.rectangle_blue ));
                rect4.setImageDrawable( applicationContext.getDrawable( R.drawable.rectangle_blue ));
                arrow.setImageDrawable( applicationContext.getDrawable( R.drawable.blue_single_arrow ));
                break;
            case 6: rect1.setImageDrawable( applicationContext.getDrawable( R.drawable.rectangle_blue)); // set the rectangle 1 to blue
                rect2.setImageDrawable( applicationContext.getDrawable( R.drawable.rectangle_blue ));
                rect3.setImageDrawable( applicationContext.getDrawable( R.drawable.rectangle_blue ));
                rect4.setImageDrawable( applicationContext.getDrawable( R.drawable.rectangle_blue ));
                arrow.setImageDrawable( applicationContext.getDrawable( R.drawable.blue_single_arrow ));
                if( deviceType == 0)
                    mobile.setImageDrawable( applicationContext.getDrawable( R.drawable.mobile_device_graphic_blue ) );
                else if ( deviceType == 1 )
                    mobile.setImageDrawable( applicationContext.getDrawable( R.drawable.ubullet_graphic_blue ) );
                break;
            default:  break;

        }

        // After drawing, the step advances and wraps, so once step 6 is drawn progressStep becomes
        // 7 and is reset to 1, and repeated calls cycle through 1 to 6.
        progressStep++;

        if( progressStep == 7)
            progressStep = 1;
    }



    /*
     * Gives the appropriate toast on result of download
     *
     * datSize / bmpSize = sizes of the program and bitmap files
     */
    public void handleDownloadResult(int datSize, int bmpSize, int programId){


        // When either size is zero or less and an asset copy named program_<id>.dat exists, the
        // global downloading flag is set and the download restarts through startDownload. With no
        // asset copy, on an asset listing error, or when both sizes are positive, it shows the
        // failure toast, clears the flag and closes the screen.
        if(!(datSize > 0 && bmpSize > 0)) {
            Timber.d("Got 0 length!");
            try{

                List<String> bundledFiles = Arrays.asList(getAssets().list("pgm"));
                if (bundledFiles.contains(String.format("program_%d.dat", programId))) {

                    ((globalPool) getApplicationContext()).isDownloading = true;
                    startDownload(programId);

                } else {
                    Toast.makeText(this,getString(R.string.download_failed),Toast.LENGTH_SHORT).show();
                    ((globalPool) getApplicationContext()).isDownloading = false;
                    finish();
                }

            }
            catch (Exception e){
                Toast.makeText(this,getString(R.string.download_failed),Toast.LENGTH_SHORT).show();
                ((globalPool) getApplicationContext()).isDownloading = false;
                finish();

            }
        }
        else {
            Toast.makeText(this,getString(R.string.download_failed),Toast.LENGTH_SHORT).show();
            ((globalPool) getApplicationContext()).isDownloading = false;
            finish();
        }
    }



    // Utility functions
    public static float dpToPx(final int dp, Context context) {
        // Multiplies by the display density, so 8 dp at density 2.0 gives 16.0 px. onCreate passes
        // 0, which gives 0.
        return dp * context.getResources().getDisplayMetrics().density;
    }



    int selectedPosition;
    /**
     * Only requestCode 111 is handled. Result code 1 sends program_name to the shared list
     * adapter's sendProgram with false, RESULT_CANCELED cancels transferManager's tasks, and any
     * other result is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){

        if(requestCode == this.requestCode){
            if(resultCode == 1){
                // For result 1 the data intent must be non-null, since its extras are read
                // directly.
                String programName = data.getStringExtra("program_name");
                ((globalPool) getApplicationContext()).programListAdapter.sendProgram(false, programName);
                boolean isFree = data.getBooleanExtra("is_free", false);
            }
            else if(resultCode == RESULT_CANCELED){
                transferManager.cancelTasks();
            }
        }
    }


    /*
     *
     * Activity Lifecycle
     *
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters here: frameContainer is found before the pager adapter that receives it,
        // and transferManager is built before that adapter takes it. observeViewModels runs only
        // after pagerAdapter exists.
        super.onCreate(savedInstanceState);

        applicationContext =  getApplicationContext();
        setContentView(R.layout.download_programs);         // Set content view of the download programs layout
        frameContainer = findViewById(R.id.frag_container);


        ((globalPool) getApplicationContext()).programListAdapter.setHost(this);
        transferManager = new ProgramDownloader("", this, chairController, chairCommands);



        ActionBar actionBar = getSupportActionBar();

        viewPager = findViewById(R.id.viewPager);
        pagerAdapter = new ProgramPagerAdapter(getSupportFragmentManager(), this, dpToPx(0, this), chairController, chairCommands, transferManager, frameContainer, actionBar);


        final CardTransformer cardTransformer = new CardTransformer(viewPager, pagerAdapter);
        cardTransformer.highlightCurrent(true);

        viewPager.setAdapter(pagerAdapter);
        viewPager.setPageTransformer(false, cardTransformer);
        // Keeps up to five pages on each side of the current one alive, so nearby cards are not
        // rebuilt on every swipe.
        viewPager.setOffscreenPageLimit(5);


        viewPager.addOnPageChangeListener(new ProgramPageListener(this));



        /* Setting up toolbar goes in here */
        {
            toolbarLayout = findViewById(R.id.toolbar_main);
            toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

            getSupportActionBar().setHomeAsUpIndicator(R.drawable.backarrow_dark);
        }


        /* Observer View Model in here  */

        observeViewModels();


        // Created last but registered only in onResume, which runs after onCreate, so the receiver
        // exists before it is registered.
        refreshReceiver = new DownloadReceiver(this);


    }

}
