/*
 * Binds a sorted list of ProgramItem rows, each with a name, thumbnail and status icon; tapping a
 * row expands it into a description with trial, buy, free, download, cancel or start buttons.
 * Which buttons appear depends on the program's selection flag, purchase state and price, and on
 * whether the static DownloadProgramActivity.transferManager already lists it in its histories.
 * setupButtons reads each button's label to choose its listener, and sendProgram loads the chosen
 * program into the shared transferManager and starts its download. Button actions need a host set
 * with setHost; without one they do nothing.
 */
package com.quaritec.udivinev.Utils;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.FacebookSdk;
import com.quaritec.udivinev.R;
import com.quaritec.udivinev.UI.DownloadProgramActivity;
import com.quaritec.udivinev.raynet.globalPool;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.ble.chair.BleChairConnection;
import app.ble.chair.ChairCommands;
import app.ble.provider.ChairViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import androidx.core.content.ContextCompat;

import app.rx.view.ViewClicksKt;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Adapter for the program list. Each row expands in place to show a description and action
 * buttons, and whether a row is open is kept on ProgramItem.checked, not on the view.
 */
public class ProgramListAdapter extends BaseAdapter {
    private ChairCommands chairCommands;
    /**
     * Numeric id of the last tapped row that had one; start buttons and the trial dialog read this
     * field, not their own row's id, at the moment they fire.
     */
    public int programId;
    private BleChairConnection chairConnection;
    private ChairViewModel chairViewModel;
    /**
     * Point to the views of the most recently expanded row; each expansion overwrites them.
     */
    public ImageView mockPicture;
    public TextView descriptionText;
    public int selectedPosition;
    public Context context;
    /**
     * Supplies the file name sendProgram gives the transfer manager, looked up by numeric program
     * id.
     */
    public ProgramNames programNames = new ProgramNames();
    public int requestCode = 111;
    public View currentView = null;
    private LayoutInflater inflater;
    /**
     * Must be a BaseActivity when set, because button listeners cast it; while it is null they
     * skip their work.
     */
    private AppCompatActivity host;
    private List<ProgramItem> programs;


    /**
     * Starts with an empty list; rows arrive through addProgram.
     */
    public ProgramListAdapter(Context context, String titleBarColor, BleChairConnection chairConnection, ChairCommands chairCommands, ChairViewModel chairViewModel) {
        this.context = context;
        this.chairConnection = chairConnection;
        this.chairCommands = chairCommands;
        this.chairViewModel = chairViewModel;
        programs = new ArrayList<>();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void clearPrograms() {
        programs.clear();
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ProgramItem program = programs.get(position);
        final String programName = program.getProgramName();
        ProgramViewHolder viewHolder;
        // A new row caches its child views in a ProgramViewHolder stored as the view's tag and
        // hides the delete icon; a recycled row reuses that holder.
        if(convertView==null) {
            convertView = inflater.inflate(R.layout.program_list_item, null);
            viewHolder = new ProgramViewHolder();

            viewHolder.nameView = (TextView)convertView.findViewById(R.id.program_name);
            viewHolder.imageView = (ImageView)convertView.findViewById(R.id.program_img);
            viewHolder.downloadImage =  (ImageView)convertView.findViewById(R.id.download_img);
            viewHolder.deleteImage =  (ImageView)convertView.findViewById(R.id.delete_img);
            viewHolder.deleteImage.setVisibility(View.INVISIBLE);
            viewHolder.descriptionContainer =  (LinearLayout)convertView.findViewById(R.id.program_description);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ProgramViewHolder)convertView.getTag();
        }
        // Every row is bound closed: a recycled view drops the description of the program it
        // showed before, and the open state on this program matches the view again.
        viewHolder.descriptionContainer.removeAllViews();
        program.checked = false;
        final ProgramViewHolder holder = viewHolder;
        // A row with a null name skips this block, so its name, thumbnail and icon are not set
        // here.
        if (programName != null) {
            holder.nameView.setText(programName);
            RequestCreator creator = Picasso.get().load(program.getDatBanner2());
            // Thumbnails are scaled to 135 by 135 pixels before they go into the image view.
            creator.resize(135 , 135);
            creator.into(holder.imageView);
            // Status icon rule, shared with the collapse branch and the cancel button: with
            // selection "1", an arrow if the program is purchased, already queued or priced at
            // zero, otherwise the download icon; any other selection hides the delete icon and
            // shows the download icon.
            if(program.getSelection().equals("1")){
                if(program.isPurchased()){
                    holder.downloadImage.setImageResource(R.drawable.arrow);
                }else{
                    if(isInQueue(program)){
                        holder.downloadImage.setImageResource(R.drawable.arrow);
                    }else{
                        // Free means the price string parses to zero, so "0" or "0.00" is free and
                        // "1.99" is not. The price must be numeric text, or Float.valueOf throws.
                        if(program.getSelection().equals("1") && ((Float.valueOf(program.getPrice())-0f)==0)){
                            holder.downloadImage.setImageResource(R.drawable.arrow);
                        }else{
                            holder.downloadImage.setImageResource(R.drawable.download_program);
                            holder.downloadImage.setAdjustViewBounds(true);
                        }
                    }
                }
            }else{
                holder.deleteImage.setVisibility(View.GONE);
                holder.downloadImage.setImageResource(R.drawable.download_program);
                holder.downloadImage.setAdjustViewBounds(true);
            }
        }

        // The listener captures this program and position at bind time, and every rebind replaces
        // it, so a recycled view acts for the row it currently shows. Each tap toggles between
        // expanding and collapsing.
        convertView.setOnClickListener(v -> {
            selectedPosition = position;
            if(program.getNumericProgramId()!=null){
                // Throws NumberFormatException if the id is not an integer string; a null id
                // leaves programId at the previous tap's value.
                programId = Integer.parseInt(program.getNumericProgramId());
            }
            if(!program.checked)
            {
                holder.downloadImage.setImageResource(R.drawable.down_arrow);
                // The expansion is inflated fresh each time the row opens, so its buttons carry no
                // listeners from an earlier opening.
                View descView = inflater.inflate(R.layout.program_description, null);
                holder.descriptionContainer.removeAllViews();
                holder.descriptionContainer.addView(descView);
                descriptionText = (TextView) holder.descriptionContainer.findViewById(R.id.program_description_tv);
                mockPicture = (ImageView) holder.descriptionContainer.findViewById(R.id.program_description_mock_pic);
                TextView trialButton = (TextView) holder.descriptionContainer.findViewById(R.id.left_button);
                TextView buyButton = (TextView) holder.descriptionContainer.findViewById(R.id.right_button);
                TextView startButton = (TextView) holder.descriptionContainer.findViewById(R.id.start_button);
                LinearLayout buttonLL1 = (LinearLayout) holder.descriptionContainer.findViewById(R.id.button_ll_1);
                LinearLayout buttonLL2 = (LinearLayout) holder.descriptionContainer.findViewById(R.id.button_ll_2);

                descriptionText.setText(program.getShortDescription() + "\n\n" + program.getLongDescription());

                RequestCreator creator = Picasso.get().load(program.getDatBanner());
                // A width of 0 makes Picasso keep the aspect ratio while scaling to a height of
                // 300. Inside the lambda this is the adapter, and that is what ImageLoadCallback
                // receives.
                creator.resize(0 , 300);
                creator.into(mockPicture, new ImageLoadCallback(this));

                // Button layout by state: unpurchased with selection "0" gets trial plus free or
                // buy in the first row; other unpurchased programs get start when queued or free,
                // else trial and buy; purchased with selection "0" gets cancel and download; other
                // purchased programs get start.
                if(!program.isPurchased())
                {
                    if(program.getSelection().equals("0")){
                        trialButton.setText(context.getString(R.string.trial));
                        holder.deleteImage.setVisibility(View.GONE);

                        if((Float.valueOf(program.getPrice())-0f)==0)
                            buyButton.setText(context.getString(R.string.free));
                        else
                            buyButton.setText(context.getString(R.string.buy));

                        buttonLL2.setVisibility(View.GONE);
                        buttonLL1.setVisibility(View.VISIBLE);

                        // The labels are set before this call because setupButtons chooses each
                        // button's listener by its text.
                        setupButtons(holder, trialButton, buyButton, program);

                    }
                    else
                    {
                        trialButton.setText(context.getString(R.string.trial));

                        // A queued program asks for confirmation in a dialog before the trial is
                        // marked started; a free one is marked at once.
                        if(isInQueue(program)){
                            buttonLL1.setVisibility(View.GONE);
                            buttonLL2.setVisibility(View.VISIBLE);
                            startButton.setOnClickListener(view -> {

                                showTrialDialog(programName, program.getDatBanner());

                            });
                        }else{
                            if((Float.valueOf(program.getPrice())-0f)==0)
                            {
                                buttonLL1.setVisibility(View.GONE);
                                buttonLL2.setVisibility(View.VISIBLE);

                                startButton.setOnClickListener(view -> {
                                    markTrialStarted(programId, programName, program.getDatBanner());
                                });
                            }
                            else
                            {
                                buyButton.setText(context.getString(R.string.buy));
                                buttonLL2.setVisibility(View.GONE);
                                buttonLL1.setVisibility(View.VISIBLE);
                                setupButtons(holder, trialButton, buyButton, program);
                            }

                        }
                    }
                }
                else{
                    if(program.getSelection().equals("0"))
                    {
                        trialButton.setText(context.getString(R.string.cancel));
                        buyButton.setText(context.getString(R.string.download));
                        buttonLL2.setVisibility(View.GONE);
                        buttonLL1.setVisibility(View.VISIBLE);
                        holder.deleteImage.setVisibility(View.GONE);
                        setupButtons(holder, trialButton, buyButton, program);
                    }
                    else{
                        buttonLL1.setVisibility(View.GONE);
                        buttonLL2.setVisibility(View.VISIBLE);
                        startButton.setOnClickListener(view -> {
                            // Clears the app-wide busy flag before marking the trial started; the
                            // dialog path sets it to true instead.
                            globalPool gPool = (globalPool) context.getApplicationContext();
                            gPool.isBusy = false;
                            markTrialStarted(programId, programName, program.getDatBanner());
                        });
                        // Here the first button row is hidden and both labels keep the inflated
                        // layout's text, so whether setupButtons wires them depends on that text.
                        setupButtons(holder, trialButton, buyButton, program);
                    }
                }

                // Marks the row open, so the next tap on it takes the collapse branch.
                program.checked = true;

            }
            else{

                // close the program description view
                if(program.getSelection().equals("1")){
                    if(program.isPurchased()){
                        holder.downloadImage.setImageResource(R.drawable.arrow);
                        holder.downloadImage.setAdjustViewBounds(true);
                    }else{
                        if(isInQueue(program)){
                            holder.downloadImage.setImageResource(R.drawable.arrow);
                            holder.downloadImage.setAdjustViewBounds(true);
                        }else{
                            if(program.getSelection().equals("1") && ((Float.valueOf(program.getPrice())-0f)==0)){
                                holder.downloadImage.setImageResource(R.drawable.arrow);
                            }else{
                                holder.downloadImage.setImageResource(R.drawable.download_program);
                                holder.downloadImage.setAdjustViewBounds(true);
                            }
                        }
                    }
                }else{
                    holder.deleteImage.setVisibility(View.GONE);
                    holder.downloadImage.setImageResource(R.drawable.download_program);
                    holder.downloadImage.setAdjustViewBounds(true);
                }
                // Removing the description and resetting checked puts the row back in its bound,
                // closed state.
                holder.descriptionContainer.removeAllViews();
                program.checked = false;
            }
        });

        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public int getCount() {
        return programs.size();
    }

    @Override
    public Object getItem(int i) {
        return programs.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position, so it changes when addProgram sorts a new item ahead of this
        // one.
        return i;
    }

    public void clearHost() {
        host = null;
    }

    public void setHost(AppCompatActivity host) {
        this.host = host;
    }

    /**
     * Re-sorts the whole list by numeric id after each add. It does not call notifyDataSetChanged,
     * so the list shows the change only after that is called.
     */
    public void addProgram(ProgramItem program) {
        programs.add(program);
        Collections.sort(programs, new ProgramComparator());
    }

    /**
     * True when any transfer history entry's parseDeviceId equals this program's numeric id
     * string; false when the manager or its histories are null.
     */
    public boolean isInQueue(ProgramItem program){
        if(DownloadProgramActivity.transferManager!=null && DownloadProgramActivity.transferManager.histories!=null)
            for(int i=0; i< DownloadProgramActivity.transferManager.histories.size(); i++){
                if(program.getNumericProgramId().equals(DownloadProgramActivity.transferManager.histories.get(i).parseDeviceId())){
                    return true;
                }
            }
        return false;
    }

    /**
     * Chooses listeners from labels the caller has already set, matching with contains, so the
     * labels must be set first; a label that matches none of trial, cancel, download or free gets
     * no listener here.
     */
    public void setupButtons(ProgramViewHolder viewHolder, TextView trialButton, TextView buyButton, ProgramItem program){
        if(trialButton.getText().toString().contains(context.getString(R.string.trial)))
        {
            // Same as not available or already availed; the button is greyed and disabled, so it
            // ignores taps even though it still gets the listener below.
            if(!program.isTrialAvailable() || (program.isTrialAvailable() && program.isTrialAvailed())){
                trialButton.setTextColor(ContextCompat.getColor(context, R.color.grey));
                trialButton.setEnabled(false);
            }

            trialButton.setOnClickListener(v -> {
                if(host!=null){
                    BaseActivity baseActivity = (BaseActivity) host;
                    if(baseActivity.isNetworkAvailable() == true) {

                        // Sends the program as a trial and then logs a trial_program analytics
                        // event with its name; both are skipped when the network check fails.
                        sendProgram(true, program.getProgramName());

                        Bundle params = new Bundle();
                        params.putString("name", program.getProgramName());

                        ((globalPool) FacebookSdk.getApplicationContext()).getAnalytics().logEvent("trial_program", params);
                    }
                }
            });
        }else if(trialButton.getText().toString().contains(context.getString(R.string.cancel))){
            // Cancel collapses the row the same way a second tap does: it clears the description,
            // restores the status icon and resets checked.
            trialButton.setOnClickListener(v -> {
                viewHolder.descriptionContainer.removeAllViews();
                if(program.getSelection().equals("1")){
                    if(program.isPurchased()){
                        viewHolder.downloadImage.setImageResource(R.drawable.arrow);
                    }else{
                        if(isInQueue(program)){
                            viewHolder.downloadImage.setImageResource(R.drawable.arrow);
                        }else{
                            if(program.getSelection().equals("1") && ((Float.valueOf(program.getPrice())-0f)==0)){
                                viewHolder.downloadImage.setImageResource(R.drawable.arrow);
                            }else{
                                viewHolder.downloadImage.setImageResource(R.drawable.download_program);
                                viewHolder.downloadImage.setAdjustViewBounds(true);
                            }
                        }                    }
                }else{
                    viewHolder.deleteImage.setVisibility(View.GONE);
                    viewHolder.downloadImage.setImageResource(R.drawable.download_program);
                    viewHolder.downloadImage.setAdjustViewBounds(true);
                }
                program.checked = false;
            });
        }

        // A download label gets a throttled Rx click stream, so a double tap starts only one
        // transfer; each accepted tap sends a non-trial program and logs a download_program event.
        if(buyButton.getText().toString().contains(context.getString(R.string.download))){
            // ignore repeated taps within 1.5 seconds
            ViewClicksKt.clicks(buyButton)
                    .throttleFirst(1500, TimeUnit.MILLISECONDS)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(__ -> {
                        if(host!=null){
                            BaseActivity baseActivity = (BaseActivity) host;
                            if(baseActivity.isNetworkAvailable() == true){

                                sendProgram(false, program.getProgramName());

                                Bundle params = new Bundle();
                                params.putString("name", program.getProgramName());

                                ((globalPool) FacebookSdk.getApplicationContext()).getAnalytics().logEvent("download_program", params);
                            }
                        }
                    });
        }else if(buyButton.getText().toString().contains(context.getString(R.string.free))){
            // Free sends a non-trial program like download does, but without throttling and
            // without an analytics event.
            buyButton.setOnClickListener(v -> {
                if(host!=null){
                    BaseActivity baseActivity = (BaseActivity) host;
                    if(baseActivity.isNetworkAvailable() == true){

                        sendProgram(false, program.getProgramName());
                    }
                }
            });
        }
    }

    /**
     * Posts false to the app-wide downloadResult first, then finds the first program with this
     * name. If a transfer manager exists, it records the send in SharePref, fills the manager's
     * fields and only then calls startDatDownload. A name with no match only posts false.
     */
    public void sendProgram(boolean trial, String programName){
        globalPool gPool = (globalPool)context.getApplicationContext();
        gPool.downloadResult.postValue(false);

        for(int i = 0; i<programs.size(); i++){
            if(programs.get(i).getProgramName().equals(programName)){

                if(DownloadProgramActivity.transferManager!=null) {
                    DownloadProgramActivity.transferManager.programInfo = programs.get(i);
                    SharePref.set_last_send_program(context, programName);
                    SharePref.set_last_send_success(context, false);
                    SharePref.set_is_last_send_trial(context, trial);
                    // The manager's isTrial flag takes the trial flag: true for trials, false for
                    // purchases and free programs.
                    DownloadProgramActivity.transferManager.isTrial = trial;
                    DownloadProgramActivity.transferManager.datUrl = programs.get(i).getDatFile();
                    DownloadProgramActivity.transferManager.bmpUrl = programs.get(i).getDatBmp();
                    // The file name comes from the numeric id, so id "7" gives "program_7"; an id
                    // outside 1 to 18 gives null.
                    DownloadProgramActivity.transferManager.fileName = programNames.programNameById.get(Integer.parseInt(programs.get(i).getNumericProgramId()));
                    DownloadProgramActivity.transferManager.startDatDownload();
                }
                break;
            }
        }
    }

    /**
     * Its only effect is setting isConnected to true on the host; with no host it does nothing.
     */
    public void markTrialStarted(int programId, String programName, String datBanner){
        if(host != null){
            BaseActivity baseActivity = (BaseActivity) host;
            baseActivity.isConnected = true;
        }
    }

    /**
     * Yes sets the app-wide busy flag, marks the trial started with the adapter's current
     * programId and closes the dialog; No only closes it.
     */
    public void showTrialDialog(String programName, String datBanner){
        AlertDialog.Builder trialDialog = new AlertDialog.Builder(context);

        trialDialog.setTitle(context.getString(R.string.start_trial));
        trialDialog.setMessage(context.getString(R.string.trial_start));
        trialDialog.setPositiveButton(context.getString(R.string.yes), (dialog, which) -> {
            globalPool gPool = (globalPool) context.getApplicationContext();
            gPool.isBusy = true;
            markTrialStarted(programId, programName, datBanner);
            dialog.dismiss();
        });
        trialDialog.setNegativeButton(context.getString(R.string.no), (dialog, which) -> {
            dialog.dismiss();
        });
        trialDialog.create().show();
    }

    /**
     * Child views of one row, cached in the view's tag so a recycled row skips findViewById.
     */
    class ProgramViewHolder
    {
        TextView nameView;
        ImageView imageView;
        ImageView downloadImage;
        ImageView deleteImage;
        LinearLayout descriptionContainer;

    }

    /**
     * Orders by numeric id parsed as an integer, so "9" comes before "10", the reverse of text
     * order. If either id is null the pair counts as equal, and a non-numeric id throws
     * NumberFormatException.
     */
    public class ProgramComparator implements java.util.Comparator<ProgramItem> {

        @Override
        public int compare(ProgramItem first, ProgramItem second) {
            if(first.getNumericProgramId() != null && second.getNumericProgramId() != null){
                if( Integer.valueOf(first.getNumericProgramId()) < Integer.valueOf(second.getNumericProgramId()))
                    return -1;
                else if(Integer.valueOf(first.getNumericProgramId()) > Integer.valueOf(second.getNumericProgramId()))
                    return 1;
                else
                    return 0;
            }else{
                return 0;
            }
        }
    }
}
