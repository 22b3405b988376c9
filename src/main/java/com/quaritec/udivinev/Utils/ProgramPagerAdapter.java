/*
 * Backs a card carousel of massage programs in a fragment state pager and lets the user send one
 * program to the chair. setPrograms sorts and pads the program list and keeps a parallel list of
 * CardPageFragment objects, which instantiateItem replaces with the fragments the pager actually
 * creates. getCardView binds a card's text, images and download button from the program at the
 * same index. A download click shows a dialog in trial mode; otherwise it switches the root layout
 * to its downloading view, broadcasts on "DownloadApisBroadcast" and calls startProgramDownload,
 * which configures the static DownloadProgramActivity.transferManager or uses a bundled asset.
 */
package com.quaritec.udivinev.Utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.ble.chair.BleChairConnection;
import app.ble.chair.ChairCommands;
import com.quaritec.udivinev.Utils.ProgramDownloader;

import com.quaritec.udivinev.R;
import com.quaritec.udivinev.UI.DownloadProgramActivity;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.MemoryPolicy;

import app.rx.view.ViewClicksKt;
import io.reactivex.android.schedulers.AndroidSchedulers;
import timber.log.Timber;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ProgramPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter implements CardProvider {
    private float cardScale;
    private androidx.appcompat.app.ActionBar actionBar;
    private List<ProgramItem> programs;
    private List<CardPageFragment> fragments;
    private LocalBroadcastManager broadcastManager;
    /**
     * Set in the constructor; startProgramDownload reads the static
     * DownloadProgramActivity.transferManager instead of this field.
     */
    private ProgramDownloader transferManager;
    public Context context;
    private BleChairConnection chairConnection;
    private ChairCommands chairCommands;
    private boolean trialMode;
    private FrameLayout rootLayout;
    /**
     * Maps numeric program ids to the file name handed to the transfer manager.
     */
    public ProgramNames programNames = new ProgramNames();

    public ProgramPagerAdapter(FragmentManager fm, Context cx, float cardScale, BleChairConnection chairConnection, ChairCommands chairCommands, ProgramDownloader downloader, FrameLayout root, androidx.appcompat.app.ActionBar supportActionBar) {
        super(fm);
        context = cx;
        fragments = new ArrayList<>();
        this.cardScale = cardScale;
        this.chairConnection = chairConnection;
        this.chairCommands = chairCommands;
        transferManager = downloader;
        rootLayout = root;
        actionBar = supportActionBar;
        programs = new ArrayList<>();
        broadcastManager = LocalBroadcastManager.getInstance(context);
    }

    public int requestCode = 111;
    public View currentView = null;
    private void downloadProgram(String program) {
        startProgramDownload(false,program);
    }

    /**
     * programs becomes the caller's own list, so the sort, the rotation and the two inserts change
     * that list too; at least one program is required. Trace with ids 1,2,3: sorting gives 1,2,3,
     * rotating by -1 gives 2,3,1, and appending element 0 gives 2,3,1,2. size()-2 is then index 2
     * (id 1), which is inserted at the front to give 1,2,3,1,2. The padding entries are the same
     * ProgramItem objects, so setSelection on one also shows on its twin.
     */
    public void setPrograms(List<ProgramItem> fetchedPrograms){
        programs = fetchedPrograms;
        Collections.sort(programs, new ProgramNumberComparator());
        Collections.rotate(programs, -1);
        // add wrap-around copies at both ends of the list
        programs.add(fetchedPrograms.get(0));
        programs.add(0, fetchedPrograms.get(fetchedPrograms.size() - 2));
        Timber.d("Fragment size = "+fragments.size());
        Timber.d("ProgramList size = "+programs.size());
        for (int i = 0; i < programs.size(); i++) {
            Timber.d("=> " + programs.get(i).getProgramName());
            // Fragments are only ever added, never removed, so getCount stays at the largest list
            // length seen so far.
            if (fragments.size() <= i) {
                fragments.add(new CardPageFragment());
                Timber.d("New fragment "+i+" created!");
            }
            // Cards whose fragment has no view yet are bound later, in getCardView.
            CardView view = fragments.get(i).getCardView();
            if (view != null) {
                setupCardView(view, i);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // instantiateItem swaps the new fragment into fragments, which needs fragments to hold an
        // entry at this position already.
        return CardPageFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        // Counts fragment slots, which setPrograms sizes to match the padded program list.
        return fragments.size();
    }

    // programBinary holds one '0'/'1' flag per program slot
    public void markInChairPrograms(String programBinary){
        for (int i = 0; i < programs.size(); i++) {
            if(programs.get(i).getNumericProgramId() != null) {
                // Program ids are 1-based: id 5 reads character index 4. Ids above 18 are skipped,
                // and a flag only ever switches selection to "1"; a '0' leaves the current value.
                int bin = Integer.parseInt(programs.get(i).getNumericProgramId()) - 1;
                if(bin < 18) {
                    if(programBinary.charAt(bin) == '1') {
                        programs.get(i).setSelection("1");
                        Timber.d("Program no. " + bin + " in chair");
                    }
                }
            }
        }
    }

    public void setTrialMode(boolean mode) {
        this.trialMode = mode;
    }
    @Override
    public float getScale() {
        return cardScale;
    }

    @Override
    public CardView getCardView(int position) {
        Timber.d("In getCardViewAt: position = " + position);

        // Before setPrograms runs there are no fragments and therefore no card.
        if (fragments.size() == 0) {
            return null;
        }

        try {
            // An index past the end of the list lands in the catch below and returns null, as does
            // any other exception raised while binding.
            CardView cardView = fragments.get(position).getCardView();
            if (cardView != null) {

                TextView tvDownload = cardView.findViewById(R.id.download_button);
                setupCardView(cardView, position);
                // Subscribes to the download button's clicks each time this runs, with a 1000 ms
                // window, on the main-thread scheduler.
                ViewClicksKt.clicks(tvDownload)
                        .throttleFirst(1000, TimeUnit.MILLISECONDS)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe(unit -> {
                            // Outside trial mode, creates a logs folder under the app's external
                            // files directory, switches the root layout from main_ll to the
                            // downloading panel showing the program's name, and starts the
                            // download.
                            if (!trialMode) {
                                File root = new File(context.getExternalFilesDir(null).getAbsolutePath(), "logs");
                                if(!root.exists()) {
                                    Timber.d("Create log dir... ");
                                    root.mkdir();
                                }
                                DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd-HHmmss");
                                String date = dateFormat.format(new Date());
                                dateFormat = new SimpleDateFormat("yyyyMMdd");
                                date = dateFormat.format(new Date());
                                Timber.d("date: " + date);
                                String logFile = "logs/" + "download_program.log";

                                ImageView sub_image = cardView.findViewById(R.id.sub_image);
                                ImageView download_type_icon = rootLayout.findViewById(R.id.download_type_icon);

                                Handler handler = new Handler();
                                // Hands the card's sub image and the root's type icon to
                                // ImageRetryRunnable, whose first run is 100 ms later on this
                                // thread's looper.
                                handler.postDelayed(new ImageRetryRunnable(this, sub_image, download_type_icon, handler), 100);


                                LinearLayout mainLayout = rootLayout.findViewById(R.id.main_ll);
                                LinearLayout downloadLayout = rootLayout.findViewById(R.id.download_program_to_phone_ll);
                                mainLayout.setVisibility(View.GONE);
                                TextView tv = rootLayout.findViewById(R.id.downloading_tv);
                                tv.setText(context.getString(R.string.downloading_specific_massage_program, programs.get(position).getProgramName()));
                                downloadLayout.setVisibility(View.VISIBLE);

                                // downloadLayout was made visible just above, so in effect this is
                                // a context check before the broadcast and the download.
                                if (downloadLayout.getVisibility() == View.VISIBLE && context != null) {
                                    Intent intent = new Intent("DownloadApisBroadcast");
                                    // add data
                                    intent.putExtra("show downloading", true);
                                    broadcastManager.sendBroadcast(intent);
                                    // Goes through downloadProgram, which passes isTrial as false.
                                    downloadProgram(programs.get(position).getProgramName());
                                }
                            } else {
                                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
                                builder.setTitle(context.getString(R.string.download_program_without_newline));
                                builder.setMessage(context.getString(R.string.massage_chair_moving));
                                builder.setPositiveButton(context.getString(R.string.btn_ok), new DialogClickListener(this));
                                androidx.appcompat.app.AlertDialog newDialog = builder.create();
                                newDialog.show();
                            }
                        });
            }
        } catch (Exception e) {
            Timber.d("ProgramList is not available yet!");
            return null;
        }
        return fragments.get(position).getCardView();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object fragment = super.instantiateItem(container, position);
        // Keeps fragments pointing at the instance the pager created or restored, so getCardView
        // and setPrograms bind that fragment's card.
        fragments.set(position, (CardPageFragment) fragment);
        return fragment;
    }

    /**
     * Both banners are requested with MemoryPolicy.NO_CACHE every time a card is bound.
     */
    public void setupCardView(CardView cardView, int position) {
        Timber.d("In setupCardView...");
        TextView nameTextView = cardView.findViewById(R.id.item_name);
        TextView descriptionTextView = cardView.findViewById(R.id.item_description);
        TextView detailsTextView = cardView.findViewById(R.id.item_details);

        // Every lookup uses position as an index into programs, so fragments and programs must
        // stay the same length.
        nameTextView.setText(programs.get(position).getProgramName());
        descriptionTextView.setText(programs.get(position).getShortDescription());
        detailsTextView.setText(programs.get(position).getLongDescription());

        ImageView imageView = cardView.findViewById(R.id.sub_image);
        ImageView bgView = cardView.findViewById(R.id.main_image);
        TextView downloadView = cardView.findViewById(R.id.download_button);

        RequestCreator subImageRequest = Picasso.get().load(programs.get(position).getDatBanner2());
        subImageRequest.memoryPolicy(MemoryPolicy.NO_CACHE);
        subImageRequest.noFade();
        subImageRequest.into(imageView, new Picasso2LoggingCallback(this));

        RequestCreator bgRequest = Picasso.get().load(programs.get(position).getDatBanner());
        bgRequest.memoryPolicy(MemoryPolicy.NO_CACHE);
        bgRequest.noFade();
        bgRequest.into(bgView, new PicassoLoggingCallback(this));

        ProgramItem program = programs.get(position);
        // Both branches give the same result: the download button is visible only when selection
        // is "0", which markInChairPrograms changes to "1" for programs already in the chair. Any
        // other value hides the button but keeps its space.
        if (!program.isPurchased()) {
            if (program.getSelection().equals("0")) {
                downloadView.setVisibility(View.VISIBLE);
            } else {
                downloadView.setVisibility(View.INVISIBLE);
            }
        } else {
            if (program.getSelection().equals("0")) {
                downloadView.setVisibility(View.VISIBLE);
            } else {
                downloadView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Acts on the first program whose name matches exactly; the loop stops at that hit, so a later
     * padding duplicate is never reached. Nothing happens when no name matches, and when the
     * static transfer manager is null the match is found but skipped.
     */
    public void startProgramDownload(boolean isTrial, String progName) {
        for (int i = 0; i < programs.size(); i++) {
            if (programs.get(i).getProgramName().equals(progName)) {
                if (DownloadProgramActivity.transferManager != null) {
                    Timber.d("Downloading " + programs.get(i).getProgramName() + "...");
                    DownloadProgramActivity.transferManager.programInfo = programs.get(i);
                    // Records the pending send with success set to false before any transfer
                    // starts.
                    SharePref.set_last_send_program(context, progName);
                    SharePref.set_last_send_success(context, false);
                    SharePref.set_is_last_send_trial(context, isTrial);
                    DownloadProgramActivity.transferManager.isTrial = isTrial;
                    DownloadProgramActivity.transferManager.datUrl = programs.get(i).getDatFile();
                    DownloadProgramActivity.transferManager.bmpUrl = programs.get(i).getDatBmp();
                    Timber.d(DownloadProgramActivity.transferManager.datUrl.toString() + ", " + DownloadProgramActivity.transferManager.bmpUrl.toString());
                    int newProgramId;
                    Timber.d("=> " + programs.get(i).getNumericProgramId());
                    try {
                        Timber.d("=> " + programs.get(i).getNumericProgramId());
                        // A null or non-numeric id throws here and aborts, after the SharePref
                        // values and transfer manager fields above are already set.
                        DownloadProgramActivity.transferManager.fileName = programNames.programNameById.get(Integer.parseInt(programs.get(i).getNumericProgramId()));
					newProgramId = Integer.valueOf(programs.get(i).getNumericProgramId());
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    try {

					// For id 7 this looks for "program_7.dat" in the pgm assets folder. A bundled
					// file skips the network and reports the result straight to the activity, so
					// context must be a DownloadProgramActivity.
					if (Arrays.asList(context.getAssets().list("pgm")).contains(String.format("program_%d.dat", newProgramId))) {
						Timber.d("Found in assets folder!");
						// Receivers must listen for "DownloadApisBroadcast", the action the click
						// handler sends too.
						Intent intent = new Intent("DownloadApisBroadcast");
						intent.putExtra("updateProgressDAT", 0);
						broadcastManager.sendBroadcast(intent);
						((DownloadProgramActivity) context).handleDownloadResult(0, 0, newProgramId);
					} else {
                            Timber.d("New download program!");
                            // Otherwise the DAT download starts with the URLs and file name set
                            // above.
                            DownloadProgramActivity.transferManager.startDatDownload();
                        }
                    } catch (Exception e) {
                        // failures here are ignored
                    }
                }
                break;
            }
        }
    }

    /**
     * Orders by numeric program id. A pair where either id is null compares as equal, and a
     * non-numeric id throws NumberFormatException.
     */
    public class ProgramNumberComparator implements Comparator<ProgramItem> {

        @Override
        public int compare(ProgramItem t0, ProgramItem t1) {
            if (t0.getNumericProgramId() != null && t1.getNumericProgramId() != null) {
                if (Integer.valueOf(t0.getNumericProgramId()) < Integer.valueOf(t1.getNumericProgramId())) {
                    return -1;
                } else if (Integer.valueOf(t0.getNumericProgramId()) > Integer.valueOf(t1.getNumericProgramId())) {
                    return +1;
                } else {
                    return 0;
                }
            } else {
                return 0;
            }
        }
    }
}
