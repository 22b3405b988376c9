/*
 * Builds the playlist rows and plays tracks with its own MediaPlayer from files under the app's
 * external files directory. getView checks, for each newly built row, whether the track's mp3
 * exists and is free or purchased. That result sets the row's play or download icon and the
 * track's selected flag, which nextPosition uses to skip tracks. Tapping a row downloads, pauses,
 * resumes or switches the track, and resuming or switching also opens MusicPlayer. When a track
 * completes, the player advances to the next selected track and broadcasts
 * UpdatePlaylistUIBroadcast.
 */
package com.quaritec.udivinev.Music;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quaritec.udivinev.R;
import com.quaritec.udivinev.raynet.globalPool;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * songPaths, songs and globalPool.songNames are read at the same index, so they must stay
 * aligned. getCount follows songPaths only.
 */
public class PlaylistAdapter extends BaseAdapter {
    public Context context;
    private List<String> songPaths;
    public List<MusicTrack> songs;
    private LayoutInflater inflater;
    private LocalBroadcastManager broadcastManager;
    private String sourceName = "";
    /**
     * Compared with each row's songPath to choose the highlighted row.
     */
    public String currentSong = "";
    public int currentPosition = 0;
    /**
     * Created in the constructor and owned by this adapter. playSong resets and reloads it.
     */
    public MediaPlayer player;

    // Constructor
    public PlaylistAdapter(Context context, String source) {
        this.context = context;
        sourceName = source;
        songPaths = new ArrayList<String>();
        songs = new ArrayList<>();
        player = new MediaPlayer();

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        broadcastManager = LocalBroadcastManager.getInstance(context);

        // Play the next selected track when the current one completes
        player.setOnCompletionListener(mp -> {
            try{
                Timber.tag("CurrPos before ").d(String.valueOf(currentPosition));

                currentPosition = nextPosition(currentPosition);

                Timber.tag("CurrPos after ").d(String.valueOf(currentPosition));

                // The song name comes from songNames, while the track at the same index
                // comes from songs.
                currentSong = ((globalPool) context.getApplicationContext()).songNames.get(currentPosition);

                Timber.tag("CurrSong after ").d(currentSong);

                playSong(currentSong, songs.get(currentPosition));

                // Fire UpdatePlaylistUIBroadcast so the playlist UI refreshes.
                sendPlaylistUpdate("UpdatePlaylist", true);
            }
            catch(Exception e){
                e.printStackTrace();
            }
        });
    }


    // View Holder class
    class ViewHolder {
        MusicTrack track = null;
        TextView songName;
        LinearLayout background, musicDescription;
        ImageView playImg, downloadImg;
        String songPath;
        boolean selected = false;
    }

    // List view item's getView method
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        // Track path object
        final String songPath = songPaths.get(position);
        // Both lists are read at the same position, so songs must be at least as long as
        // songPaths.
        MusicTrack track = songs.get(position);

        // Check for reuse. A recycled row of another track is inflated afresh, so its holder, icons
        // and selection follow this position's track.
        if (convertView != null && ((ViewHolder) convertView.getTag()).track != track) convertView = null;
        if (convertView == null) {
            // Inflate a new view
            convertView = inflater.inflate(R.layout.song_playlist, null);

            holder = new ViewHolder();

            // Init UI elements
            holder.background = (LinearLayout) convertView.findViewById(R.id.song_background);
            holder.songName = (TextView) convertView.findViewById(R.id.song_name);
            holder.musicDescription = (LinearLayout) convertView.findViewById(R.id.music_description);
            holder.track = songs.get(position);
            holder.playImg = (ImageView) convertView.findViewById(R.id.play_img);

            holder.downloadImg = (ImageView) convertView.findViewById(R.id.download_img);

            // Set music item style.
            List<String> musicList = null;

            // The folder is scanned recursively each time a row is inflated. A track downloaded
            // since then shows as on disk the next time its row is built.
            String musicFolder = context.getApplicationContext().getExternalFilesDir(null).getAbsolutePath() + "/OsimMusic/";
            File folder = new File(musicFolder);
            musicList = listMp3Files(folder, "");

            // containsSong matches only top-level files, because listMp3Files prefixes nested
            // files with their folder. Example: musicId a1 matches A1.mp3 but not extra/a1.mp3.
            if(containsSong(musicList, holder.track.getMusicId())){
                // Free or purchased track.
                if(holder.track.isFree() || holder.track.isPurchased()){
                    holder.playImg.setVisibility(View.VISIBLE);
                    holder.downloadImg.setVisibility(View.GONE);
                    // nextPosition reads this flag, so a track takes part in auto-advance only
                    // after its row has been built with a playable file.
                    holder.track.setSelected(true);
                }
                else{
                    holder.playImg.setVisibility(View.GONE);
                    holder.track.setSelected(false);
                    holder.downloadImg.setVisibility(View.VISIBLE);
                }
            }
            else{
                holder.playImg.setVisibility(View.GONE);
                holder.downloadImg.setVisibility(View.VISIBLE);
                holder.track.setSelected(false);
            }

            convertView.setTag(holder);
        } else {
            // View already defined, get holder instance
            holder = (ViewHolder) convertView.getTag();
        }

        // Check path for null
        if (songPath != null) {
            // Display track name
            if (track.isDownloaded()) {
                // For a downloaded track, the name is written only when songPath is exactly the
                // musicId plus .mp3. Otherwise the label is left unchanged.
                if (songPath.equals(track.getMusicId() + ".mp3"))
                    holder.songName.setText(track.getMusicName());
            } else {
                holder.songName.setText(track.getMusicName());
            }

            // Save current song path
            holder.songPath = songPath;

            // Highlight the current song
            if (currentSong.equals(holder.songPath)) {
                holder.background.setBackgroundColor(ContextCompat.getColor(context, R.color.tinted_black));

                // The current row shows the pause icon only while the player is running.
                if (player.isPlaying())
                    holder.playImg.setImageResource(R.drawable.pause);
                else
                    holder.playImg.setImageResource(R.drawable.play);
            } else {
                holder.background.setBackgroundColor(Color.TRANSPARENT);
                holder.playImg.setImageResource(R.drawable.play);
            }
        }

        // The listener is set on every getView call, so it captures this call's position and
        // holder.
        convertView.setOnClickListener(v -> {
            Timber.d("PlayListAdapter:: " + currentSong);
            // A visible download icon means the file is absent or the track is neither free nor
            // purchased. The tap then starts a download, tells MusicApiBroadcast listeners to show
            // progress, and stops there.
            if(holder.downloadImg.getVisibility() == View.VISIBLE){
                if (context != null) {
                    ((globalPool) context.getApplicationContext()).bluetoothHelper.downloadMusic(holder.track.getMusicUrl(), holder.track.getMusicId());
                    Intent intent = new Intent("MusicApiBroadcast");
                    intent.putExtra("show downloading", true);
                    broadcastManager.sendBroadcast(intent);
                    return;
                }
            }
            // Three cases: tapping the playing current song pauses it, tapping another song
            // switches to it and plays it, and tapping the paused current song resumes it. The
            // last two open MusicPlayer.
            if (player.isPlaying() && currentSong.equals(holder.songPath)) {
                player.pause();
                holder.playImg.setImageResource(R.drawable.play);
            } else if (!currentSong.equals(holder.songPath)) {
                currentSong = holder.songPath;
                currentPosition = position;
                playSong(currentSong, songs.get(position));

                Intent playerActivity = new Intent(PlaylistAdapter.this.context, MusicPlayer.class);
                playerActivity.putExtra("curr_song", currentSong);
                playerActivity.putExtra("curr_song_pos", position);
                // NEW_TASK is needed to start an activity when the context is not an Activity, and
                // the adapter holds only a Context.
                playerActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                PlaylistAdapter.this.context.startActivity(playerActivity);

            } else {
                holder.playImg.setImageResource(R.drawable.pause);

                int playPosition = player.getCurrentPosition();
                player.seekTo(playPosition);
                player.start();

                Intent playerActivity = new Intent(PlaylistAdapter.this.context, MusicPlayer.class);
                playerActivity.putExtra("curr_song", currentSong);
                playerActivity.putExtra("curr_song_pos", position);
                playerActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                PlaylistAdapter.this.context.startActivity(playerActivity);
            }
        });
        return convertView;
    }

    // Get number of songs
    public int getCount() { return songPaths.size(); }

    // Get song path by index
    public Object getItem(int index) { return songPaths.get(index); }


    public boolean isEnabled(int position) { return true; }

    public long getItemId(int position) { return position; }


    /**
     * Only songPaths is cleared, so getCount drops to zero while songs and songNames keep their
     * entries.
     */
    public void clearSongs() {
        songPaths.clear();

        notifyDataSetChanged();
    }

    public void playSong(String songPath, MusicTrack track) {
        if (track != null) {
            if (player != null) {
                // stop and reset return the player to the idle state, where setDataSource is
                // allowed.
                player.stop();
                player.reset();
            }

            try {
                // The path is built from the track's musicId, under the same OsimMusic folder that
                // getView scans.
                String musicFullPath = context.getApplicationContext().getExternalFilesDir(null).getAbsolutePath() + "/OsimMusic/" + track.getMusicId() + ".mp3";
                Timber.tag("OsimMusic path ").d(musicFullPath);
                player.setDataSource(musicFullPath);

                try {
                    player.prepare();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }

            player.setOnPreparedListener(mp -> mp.start());
        }
    }

    /**
     * The flag is stored with the given action name as its extra key. MusicPlayer registers for
     * this broadcast action.
     */
    public void sendPlaylistUpdate(String action, boolean flag) {
        Timber.d(action);

        Intent intent = new Intent("UpdatePlaylistUIBroadcast");
        intent.putExtra(action, flag);
        broadcastManager.sendBroadcast(intent);
    }

    /**
     * Returns paths relative to the starting folder and descends into subfolders; the mp3 check
     * ignores case. Example: a.MP3 plus a folder x holding b.mp3 gives a.MP3 and x/b.mp3. A folder
     * whose listing is null gives an empty list.
     */
    private List<String> listMp3Files(File directory, String prefix) {
        List<String> musicList = new ArrayList<String>();

        String[] items = directory.list();
        if (items != null) {
            for (String item : items) {
                if (item.toLowerCase().endsWith(".mp3")) {
                    // It is mp3 file.
                    musicList.add(prefix + item);
                } else {
                    File toCheck = new File(directory.getPath() + "/" + item);
                    if (toCheck.isDirectory()) {
                        // It is a directory, check inside the directory
                        musicList.addAll(listMp3Files(toCheck, prefix + item + "/"));
                    }
                }
            }
        }

        return musicList;
    }

    /**
     * Makes a case-insensitive exact match of musicId plus .mp3 against each entry. An empty list
     * returns false.
     */
    public boolean containsSong(List<String> musicList, String musicId) {
        musicId = musicId + ".mp3";

        for(int i = 0; i < musicList.size(); i++){
            Timber.tag("MusicList").d(musicId + "  " + musicList.get(i));
            if(musicId.equalsIgnoreCase(musicList.get(i))){
                Timber.d("Free true");
                return true;
            }
        }
        Timber.d("Free false");
        return false;
    }

    /**
     * Steps forward at most songs.size() times, wrapping modulo songNames.size(). It returns
     * the first selected index found. Example: 3 songs, current 1, only 0 selected gives 2, then
     * 0, and returns 0.
     */
    public int nextPosition(int curPos) {
        for (int i = 0; i < songs.size(); i++) {
            curPos++;
            // An empty songNames makes this modulo throw ArithmeticException. When no song
            // is selected and both lists have equal size, the result is curPos unchanged.
            curPos %= ((globalPool) context.getApplicationContext()).songNames.size();
            // Indexing songs with a value taken modulo songNames.size() requires songs to be at
            // least as long as songNames.
            if (songs.get(curPos).isSelected()) {
                break;
            }
        }
        return curPos;
    }
}
