/*
 * Backs a ViewPager of card fragments, one page per song, and drives playback through the
 * MediaPlayer held on the globalPool application object. Songs and tracks are collected with
 * addSong, then reloadCards pads both lists with wrap-around copies and grows the fragment list to
 * match, so reloadCards should run once per filled list: each call with more than one song adds
 * two more entries. setupCardView fills a card from tracks and chooses between the play console
 * and the download button by scanning the OsimMusic folder under the app's external files
 * directory. nextPosition and previousPosition walk the padded list and stop only on selected
 * tracks, and PageChangeListener relies on the same padding layout.
 */
package com.quaritec.udivinev.Music;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.quaritec.udivinev.R;
import com.quaritec.udivinev.Utils.CardProvider;
import com.quaritec.udivinev.Utils.CardPageFragment;
import com.quaritec.udivinev.raynet.globalPool;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.MemoryPolicy;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

public class MusicPagerAdapter extends FragmentStatePagerAdapter implements CardProvider {
    public Context context;
    private String pendingName = "";
    public String currentSong = "";
    public int currentPosition = 0;
    private HashMap<String, Boolean> downloadStatus = new HashMap<String, Boolean>();
    private int playingPosition = -1;
    LocalBroadcastManager broadcastManager;
    FrameLayout downloadLayout;
    public enum PlayState {
        STOP,
        PAUSE,
        PLAY
    }
    /**
     * Holds one entry per fragment, appended as STOP whenever reloadCards creates a fragment.
     */
    private ArrayList<PlayState> playStates;

    /**
     * Index equals pager position; instantiateItem overwrites each slot with the fragment the
     * pager actually attached.
     */
    private List<CardPageFragment> fragments;
    private float baseElevation;

    public List<String> songs;
    public List<MusicTrack> tracks;

    private ViewPager viewPager;

    public MusicPagerAdapter(FragmentManager fm, Context context, float baseElevation, FrameLayout downloadLayout, ViewPager viewPager){
        super(fm);
        this.context = context;
        fragments = new ArrayList<>();
        this.baseElevation = baseElevation;
        this.viewPager = viewPager;
        this.downloadLayout = downloadLayout;

        songs = new ArrayList<>();
        tracks = new ArrayList<>();
        playStates = new ArrayList<>();

        broadcastManager = LocalBroadcastManager.getInstance(context);

        String rootPath = context.getApplicationContext().getExternalFilesDir(null).getAbsolutePath() + "/OsimMusic/";
        listMusicFiles(new File(rootPath), "");
    }
    @Override
    public int getCount() {
        // Counts fragments, not songs, so new songs appear as pages only after reloadCards has
        // created fragments for them.
        return fragments.size();
    }


    /**
     * Resets every image in the download panel to its grey, idle graphic.
     */
    final void setDownloadIcons(){
        ((ImageView) downloadLayout.findViewById(R.id.music_icon)).setImageDrawable(context.getDrawable(R.drawable.osim_music_download));
        ((ImageView) downloadLayout.findViewById(R.id.download_rect1)).setImageDrawable(context.getDrawable(R.drawable.rectangle_grey));
        ((ImageView) downloadLayout.findViewById(R.id.download_rect2)).setImageDrawable(context.getDrawable(R.drawable.rectangle_grey));
        ((ImageView) downloadLayout.findViewById(R.id.download_rect3)).setImageDrawable(context.getDrawable(R.drawable.rectangle_grey));
        ((ImageView) downloadLayout.findViewById(R.id.download_rect4)).setImageDrawable(context.getDrawable(R.drawable.rectangle_grey));
        ((ImageView) downloadLayout.findViewById(R.id.download_arrow)).setImageDrawable(context.getDrawable(R.drawable.grey_single_arrow));
        ((ImageView) downloadLayout.findViewById(R.id.download_mobile)).setImageDrawable(context.getDrawable(R.drawable.mobile_device_graphic));

    }
    public MusicTrack getTrack(int position){
        // An index outside the list throws in the log line or the get, and either way the caller
        // receives null instead of an exception.
        try {
            Timber.tag("MusicList ").d(String.valueOf(position) + " " + tracks.get(position).isDownloaded());
            return tracks.get(position);
        }catch (IndexOutOfBoundsException aie){
            return null;
        }

    }

    public void reloadCards(){
        Timber.d("size of songs = " + songs.size());
        Timber.d("size of musics = " + tracks.size());

        // Pad both ends with copies of the opposite end so the pager can wrap around.
        if (songs.size() > 1) {

            // Example: songs [A, B, C] becomes [A, B, C, A], then the entry at size-2 (C) is
            // inserted at the front, giving [C, A, B, C, A]; real songs sit at 1..size-2.
            songs.add(songs.get(0));
            songs.add(0, songs.get(songs.size() - 2));

            // Tracks get the same padding so indexes keep matching songs.
            tracks.add(tracks.get(0));
            tracks.add(0, tracks.get(tracks.size() - 2));
        }

        for (int i=0; i<songs.size(); i++) {

            // Fragments only grow; existing ones are reused and their cards rebound to the now
            // shifted index.
            if (fragments.size()<=i) {
                fragments.add(new CardPageFragment());

                playStates.add(PlayState.STOP);

                Timber.d("New fragment " + i + " created!");
            }

            Timber.d("i = " + i);

            CardView cardView = fragments.get(i).getCardView();
            // The card is null until the fragment's view exists; such cards are bound later
            // through getCardView.
            if (cardView != null)
                setupCardView(cardView, i);
        }

        notifyDataSetChanged();
    }

    public void refreshCards(){
        // Iterates songs.size(), so fragments must already hold at least that many entries, which
        // reloadCards ensures.
        for (int i=0; i<songs.size(); i++){
            CardView cardView = fragments.get(i).getCardView();
            if (cardView != null)
                setupCardView(cardView, i);
        }
    }

    public void stopPlayback(){
        // stop followed by reset returns the shared player to its idle state so a new data source
        // can be set.
        if (((globalPool) context.getApplicationContext()).mediaPlayer != null) {
            ((globalPool) context.getApplicationContext()).mediaPlayer.stop();
            ((globalPool) context.getApplicationContext()).mediaPlayer.reset();
        }
    }

    public void refreshCard(int position){
        Timber.d("In updatePlayerConsole...");
        Timber.d("Pos: " + position);
        // Unlike refreshCards there is no null check, so the fragment's view must already exist.
        CardView cardView = fragments.get(position).getCardView();
        setupCardView(cardView, position);
    }

    public void addSong(String song, MusicTrack musicTrack){
        Timber.d("Calling addSong...");
        Timber.d("Songs size = " + songs.size());
        // Names already present and beep_1.mp3 (any letter case) are ignored.
        if (!songs.contains(song)) {
            if (song.equalsIgnoreCase("beep_1.mp3"))
                return;

            Timber.d("Adding song: " + song);
            Timber.d("Adding music: " + musicTrack.getMusicName() + ", " + musicTrack.getMusicId());
            songs.add(song);
            tracks.add(musicTrack);

            // The two lists are sorted separately, songs by string order and tracks by
            // idComparator, so index i pairs the same song only when both orders agree.
            Collections.sort(songs);
            Collections.sort(tracks, MusicTrack.idComparator);
            // The page count does not change here, because getCount follows fragments.
            notifyDataSetChanged();
        }
    }

    /**
     * Does nothing for a null track. Otherwise resets the shared player, loads <external
     * files>/OsimMusic/<musicId>.mp3 with a synchronous prepare and registers a prepared listener
     * that starts playback.
     */
    public void playTrack(final String songName, MusicTrack track){

        if (track != null) {

            if (((globalPool) context.getApplicationContext()).mediaPlayer != null) {
                ((globalPool) context.getApplicationContext()).mediaPlayer.stop();
                ((globalPool) context.getApplicationContext()).mediaPlayer.reset();
            }

            // IOExceptions from setDataSource (outer) and prepare (inner) are only printed, so a
            // missing file leaves playback stopped while the method returns normally.
            try {
                String rootPath = context.getApplicationContext().getExternalFilesDir(null).getAbsolutePath() + "/OsimMusic/";
                String fileName = track.getMusicId() + ".mp3";
                String mediaFile = rootPath + fileName;
                Timber.tag("OsimMusic path ").d(mediaFile);
                ((globalPool) context.getApplicationContext()).mediaPlayer.setDataSource(mediaFile);

                try {
                    ((globalPool) context.getApplicationContext()).mediaPlayer.prepare();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            ((globalPool) context.getApplicationContext()).mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mediaPlayer.start();
                }
            });
        }
    }

    /**
     * Same loading steps as playTrack, but the prepared listener broadcasts
     * UpdatePlaylistUIBroadcast with UpdatePlaylist=true instead of starting playback;
     * PlaylistReceiver and PlaylistUpdateReceiver both read that extra.
     */
    public void playTrackWithListener(final String songName, MusicTrack track){

        if (track != null) {

            if (((globalPool) context.getApplicationContext()).mediaPlayer != null) {
                ((globalPool) context.getApplicationContext()).mediaPlayer.stop();
                ((globalPool) context.getApplicationContext()).mediaPlayer.reset();
            }

            try {
                String rootPath = context.getApplicationContext().getExternalFilesDir(null).getAbsolutePath() + "/OsimMusic/";
                String fileName = track.getMusicId() + ".mp3";
                String mediaFile = rootPath + fileName;
                Timber.tag("OsimMusic path ").d(mediaFile);
                ((globalPool) context.getApplicationContext()).mediaPlayer.setDataSource(mediaFile);

                try {
                    ((globalPool) context.getApplicationContext()).mediaPlayer.prepare();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            ((globalPool) context.getApplicationContext()).mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer mediaPlayer) {
                    Intent intent = new Intent("UpdatePlaylistUIBroadcast");
                    intent.putExtra("UpdatePlaylist", true);
                    broadcastManager.sendBroadcast(intent);
                }
            });
        }
    }

    /**
     * Moves forward through real pages, wrapping from the last real page (size-2) to the first
     * (1). With size 5, from 3 it goes to 0 and then 1; from 1 it goes to 2. The loop takes at
     * most tracks.size()-1 steps and stops on the first selected track; if none is selected, the
     * position after the last step is returned.
     */
    public int nextPosition(int position){
        for (int i=0; i<tracks.size()-1; i++) {
            if (position == songs.size() - 2)
                position = 0;
            position = (position + 1) % songs.size();

            if (tracks.get(position).isSelected())
                break;
        }
        // A single track has no padding, so its only page is 0.
        if (tracks.size() == 1)
            return 0;



        return position;
    }

    /**
     * Moves backward; stepping below 1 lands on a padding page, so it wraps to the last real page.
     * With size 5, from 1 it goes to 3; from 3 it goes to 2. Step limit and the selection rule are
     * the same as in nextPosition.
     */
    public int previousPosition(int position){
        for (int i=0; i<tracks.size()-1; i++) {
            if (--position < 1)
                position = songs.size() - 2;
            else
                position = position % songs.size();

            if (tracks.get(position).isSelected())
                break;
        }

        if (tracks.size() == 1)
            return 0;

        return position;
    }
    @Override
    public float getScale() {
        Timber.d("baseElevation = " + baseElevation);
        return baseElevation;
    }

    @Override
    public CardView getCardView(int position) {
        Timber.d("==> position = " + position);
        if (fragments.size() == 0)
            return null;

        try {

            CardView cardView = fragments.get(position).getCardView();
            if (cardView != null) {
                setupCardView(cardView, position);

                TextView downloadButton = (TextView) cardView.findViewById(R.id.download_button);
                downloadButton.setOnClickListener(new DownloadClickListener(this, position));

                cardView.setOnClickListener(new OpenPlayerClickListener(this, position));

                ImageView playButton = cardView.findViewById(R.id.play);
                playButton.setOnClickListener(new PlayClickListener(this, position, cardView));
            }
        }catch (Exception e){
            Timber.d("ProgramList is not available yet!");
            return null;
        }

        // Can still be null when the fragment's view has not been created yet.
        return fragments.get(position).getCardView();
    }

    @Override
    public Fragment getItem(int position) {
        return CardPageFragment.newInstance(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        Object item = super.instantiateItem(container, position);
        // set needs the slot to exist already, so reloadCards must have created fragments up to
        // this position.
        fragments.set(position, (CardPageFragment) item);
        return item;
    }

    /**
     * Selection marks a track as downloaded and free or purchased. nextPosition and previousPosition only stop on tracks
     * marked this way.
     */
    public void setupCardView(CardView cardView, int position) {
        Timber.d("In setupCardView...");

        TextView name = (TextView) cardView.findViewById(R.id.item_name);
        TextView description = (TextView) cardView.findViewById(R.id.item_description);
        TextView details = (TextView)cardView.findViewById(R.id.item_details);

        name.setText(tracks.get(position).getMusicName());
        description.setText(tracks.get(position).getMusicDescription());
        details.setVisibility(View.GONE);

        ImageView icon = (ImageView) cardView.findViewById(R.id.sub_image);
        icon.setVisibility(View.INVISIBLE);

        ImageView bannerImage = cardView.findViewById(R.id.main_image);

        // NO_CACHE skips reading and writing Picasso's memory cache, and fit waits until the image
        // view has been measured; PicassoCallback receives the outcome.
        RequestCreator request = Picasso.get().load(tracks.get(position).getBannerUrl());
        request.memoryPolicy(MemoryPolicy.NO_CACHE);
        request.fit();
        request.into(bannerImage, new PicassoCallback(this));

        String rootPath = context.getApplicationContext().getExternalFilesDir(null).getAbsolutePath() + "/OsimMusic/";
        // The folder tree is rescanned on every card setup. Paths are relative to the root, so a
        // file in a subfolder (for example "a/12.mp3") never equals "12.mp3" in isDownloaded.
        List<String> songList = listMusicFiles(new File(rootPath), "");

        {

            Timber.d("Setup play console where applicable!");
            Timber.d("Song position: " + position);

            // Three outcomes: downloaded and free or purchased shows the play console; downloaded
            // but neither shows the download button; not downloaded shows the download button.
            if (isDownloaded(songList, tracks.get(position).getMusicId())) {
                if (tracks.get(position).isFree() || tracks.get(position).isPurchased()) {
                    // This method only ever sets the flag to true, never clears it.
                    tracks.get(position).setSelected(true);
                    LinearLayout playConsole = cardView.findViewById(R.id.play_layout);
                    ImageView playButton = playConsole.findViewById(R.id.play);
                    // Shows the pause icon only on the card at musicTrackNo, and only while
                    // playbackCommand is "play".
                    if (((globalPool) context.getApplicationContext()).musicTrackNo == position) {
                        Timber.d("musicTrackState: " + ((globalPool) context.getApplicationContext()).playbackCommand);
                        if (((globalPool) context.getApplicationContext()).playbackCommand.equalsIgnoreCase("play")) {
                            playButton.setImageDrawable(context.getDrawable(R.drawable.music_pause));
                            // currentSong receives the track's display name here, whereas
                            // PlaybackCompletionListener stores an entry from songs in it.
                            currentSong = tracks.get(position).getMusicName();
                        }
                        else
                            playButton.setImageDrawable(context.getDrawable(R.drawable.play_music_button));
                    }
                    else {
                        playButton.setImageDrawable(context.getDrawable(R.drawable.play_music_button));
                    }

                    playConsole.setVisibility(View.VISIBLE);
                    ((TextView) cardView.findViewById(R.id.download_button)).setVisibility(View.GONE);
                }
                else {

                    // Downloaded but neither free nor purchased, so the track stays unselected and
                    // the download button is offered.
                    Timber.d("Position: " + position + ", not yet downloaded!");
                    ((LinearLayout)cardView.findViewById(R.id.play_layout)).setVisibility(View.GONE);
                    TextView downloadButton = cardView.findViewById(R.id.download_button);
                    downloadButton.setVisibility(View.VISIBLE);
                }
            }
            else {
                Timber.d("Position: " + position + ", not downloaded yet!");
                ((LinearLayout)cardView.findViewById(R.id.play_layout)).setVisibility(View.GONE);
                TextView downloadButton = cardView.findViewById(R.id.download_button);
                downloadButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns an empty list when root.list() gives null, for example when the folder does not
     * exist. Names ending in .mp3 (any case) are kept with their relative prefix; other entries
     * are searched only if they are directories. Example: root/x.mp3 and root/a/y.MP3 give "x.mp3"
     * and "a/y.MP3", in the order File.list returns.
     */
    private List<String> listMusicFiles(File root, String relativePath) {
        List<String> result = new ArrayList<>();
        String[] fileNames = root.list();
        if(fileNames != null) {
            for (String file : fileNames) {
                if(file.toLowerCase().endsWith(".mp3")){
                    result.add(relativePath + file);
                } else {
                    File subFolder = new File(root.getPath()+"/"+file);
                    if (subFolder.isDirectory()) {
                        result.addAll(listMusicFiles(subFolder, relativePath + file + "/"));
                    }
                }
            }
        }
        return result;
    }

    /**
     * Linear, case-insensitive exact match against musicId + ".mp3"; an empty list gives false.
     */
    public boolean isDownloaded(List<String> fileList, String musicId){
        String toFind = musicId + ".mp3";

        for (int i=0; i<fileList.size(); i++){

            Timber.tag("MusicList").d(toFind + "  " + fileList.get(i));
            if (toFind.equalsIgnoreCase(fileList.get(i))) {
                Timber.d("Free true");
                return true;
            }
        }
        Timber.d("Free false");
        return false;
    }

}
