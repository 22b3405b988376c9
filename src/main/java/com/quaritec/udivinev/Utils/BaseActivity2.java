/*
 * Shared activity base that injects the chair objects, starts the chair connection and watches its
 * state, and gives subclasses helpers for network checks, the profile picture, the user name,
 * Crashlytics keys and a loading dialog. onCreate has to inject first, because
 * observeConnectionState reads chairViewModel and the observer later reads chairConnection. When
 * the chair becomes unpaired, the observer clears app-wide state on the globalPool application
 * object and restarts the app at ExploreActivity in a fresh task. Pressing back goes to the
 * launcher home screen instead of closing the activity.
 */
package com.quaritec.udivinev.Utils;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.login.widget.ProfilePictureView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.quaritec.udivinev.R;
import com.quaritec.udivinev.UI.ExploreActivity;
import com.quaritec.udivinev.raynet.globalPool;

import app.chair.viewmodel.ChairConnectionManager;
import app.ble.chair.BleChairConnection;
import app.ble.chair.ChairCommands;
import app.ble.chair.ProgramCatalog;
import app.state.ProgramType;
import app.ble.provider.ChairViewModel;

import dagger.android.AndroidInjection;
import dagger.android.support.DaggerAppCompatActivity;

import timber.log.Timber;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class BaseActivity2 extends DaggerAppCompatActivity {

    /**
     * updateProfileImage shows only one of these two views at a time, the local image or the
     * Facebook picture, and calls setVisibility on both, so both must be assigned before it runs.
     */
    public ImageView profileImage;
    public ProfilePictureView facebookProfilePicture;
    public Dialog loadingDialog;
    public BroadcastReceiver connectionReceiver;
    public LinearLayout contentLayout;
    public Toolbar toolbar;

    /**
     * Package-private so that BaseActivityMembersInjector, in this package, can set them during
     * injection.
     */
    ChairViewModel chairViewModel;
    BleChairConnection chairConnection;
    ChairCommands chairCommands;
    ChairConnectionManager connectionManager;

    public Menu optionsMenu;


    public LinearLayout headerLayout;
    public FrameLayout contentFrame;
    public LinearLayout leftLayout;
    public LinearLayout rightLayout;
    /**
     * Holds the EXIF reader for the last profile file that updateProfileImage opened.
     */
    public ExifInterface exifInterface;

    public FragmentManager fragmentManager = getSupportFragmentManager();
    public FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
    FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();

    @Override
    public void onBackPressed() {
        // super is not called, so back neither finishes nor pops this activity; the user lands on
        // the launcher and the activity stays in its task.
        goToHome();
    }

    public boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The next two calls read chairViewModel and connectionManager, so they must come after
        // injection.
        AndroidInjection.inject(this);
        observeConnectionState();
        connectionManager.connect();
        populateScheduleTitleIdMap();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Kept so other code can change visibility later; group 0 is the default for items
        // declared without a group, so those items start hidden.
        optionsMenu = menu;
        optionsMenu.setGroupVisible(0, false);
        return super.onCreateOptionsMenu(menu);

    }

    public void setCrashlyticsUser(){
        crashlytics.setUserId(SharePref.getUserEmail(BaseActivity2.this));
    }

    /**
     * Returns true only when an active network exists and reports both connected and available;
     * otherwise it shows a long no-internet toast itself and returns false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        if(activeNetworkInfo != null && activeNetworkInfo.isConnected() == true && activeNetworkInfo.isAvailable() == true)
            return true;
        else{
            Toast.makeText(BaseActivity2.this, getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show();
            return false;
        }
    }

    public void goToHome() {
        // ACTION_MAIN with CATEGORY_HOME opens the launcher, and FLAG_ACTIVITY_NEW_TASK lets it
        // start from here.
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
    }

    public void observeConnectionState(){
        // With this activity as lifecycle owner, LiveData delivers changes only while it is
        // started and drops the observer when it is destroyed. A null state is ignored, and only
        // STATE_UNPAIRED has any effect.
        chairViewModel.getConnectionState().observe(this, connectionState ->{
            Timber.d("ConnectionStateChanged " + connectionState);

            if(connectionState == null)
                return;

            switch (connectionState){
                case STATE_UNPAIRED:
                    ((globalPool) this.getApplicationContext()).isChairPaired = false;
                    Intent intent = new Intent(BaseActivity2.this, ExploreActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                    if (chairConnection.getConnectionDisposable() != null)
                        chairConnection.getConnectionDisposable().dispose();

                    if (((globalPool) BaseActivity2.this.getApplicationContext()).musicPagerAdapter != null && ((globalPool) BaseActivity2.this.getApplicationContext()).mediaPlayer != null)
                        ((globalPool) BaseActivity2.this.getApplicationContext()).mediaPlayer.stop();

                    startActivity(intent);

                break;
                case STATE_PAIRED:
                    break;
                default:
                    break;
            }
        });
    }

    /**
     * Does nothing here; a subclass may override it.
     */
    public void onLoadComplete()
    {
    }

    public void setUserName(String userName)
    {
        // The current layout must contain R.id.user_name; otherwise findViewById returns null and
        // setText throws.
        TextView userNameTextView = (TextView) findViewById(R.id.user_name);
        userNameTextView.setText(userName);
        userNameTextView.setTypeface(null, Typeface.BOLD);
    }

    public void setCrashlyticsKey(String key, String value){
        crashlytics.setCustomKey(key,  value);
    }

    /**
     * Resets to the local image view and picks a default drawable from the stored profile's
     * gender; only when isFemale is false does it try the saved picture file. When isFemale is
     * true it returns after the visibility change without setting any image.
     */
    public void updateProfileImage(boolean isFemale)
    {
        //setting profile image
        facebookProfilePicture.setVisibility(View.GONE);
        profileImage.setVisibility(View.VISIBLE);

        Profile profile = ((globalPool) this.getApplicationContext()).userProfile;

        Drawable imageDrawable = getDrawable(R.drawable.male);

        // The match ignores case, so "Female" or "FEMALE" picks the female drawable and any other
        // text keeps the male one.
        if(profile.getGender().toLowerCase().contains("female")){
            imageDrawable = getDrawable(R.drawable.female);
            Timber.d("User is female.");
        }else{
            Timber.d("User is male.");
        }
        if(!isFemale)
        {
            try {
                String email = SharePref.getUserEmail(this);
                // Only the text before the first '@' names the folder, giving files/Profile/<local
                // part>/profile_pic.jpeg.
                if(email.contains("@"))
                    email = email.split("@")[0];

                String path = this.getFilesDir() + "/Profile/" + email + "/profile_pic.jpeg";
                File imageFile = new File(path);

                BitmapRotator bitmapRotator = new BitmapRotator(this);

                // Reading EXIF opens the file, so a missing or unreadable file throws here and
                // lands in the outer catch before any decoding.
                exifInterface = new ExifInterface(path);
                // Falls back to ORIENTATION_UNDEFINED when the tag is absent, and is passed to
                // rotateBitmap with the decoded image.
                int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
                try {
                    Bitmap imageBitmap = bitmapRotator.rotateBitmap(new BitmapRotator.BitmapDecoder().decodeUri(Uri.fromFile(new File(path)), getBaseContext()), orientation);
                    facebookProfilePicture.setVisibility(View.GONE);
                    profileImage.setVisibility(View.VISIBLE);
                    profileImage.setImageBitmap(imageBitmap);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();

                    if (SharePref.getFacebookId(this).length() > 0) {
                        facebookProfilePicture.setProfileId(SharePref.getFacebookId(this));
                        facebookProfilePicture.setVisibility(View.VISIBLE);
                        profileImage.setVisibility(View.GONE);
                    } else {
                        facebookProfilePicture.setVisibility(View.GONE);
                        profileImage.setVisibility(View.VISIBLE);
                        profileImage.setImageDrawable(imageDrawable);
                    }
                } catch (IOException e) {
                    facebookProfilePicture.setVisibility(View.GONE);
                    profileImage.setVisibility(View.VISIBLE);
                    profileImage.setImageDrawable(imageDrawable);
                    e.printStackTrace();
                }
            } catch (IOException e) {
                if (SharePref.getFacebookId(this).length() > 0) {
                    facebookProfilePicture.setProfileId(SharePref.getFacebookId(this));
                    facebookProfilePicture.setVisibility(View.VISIBLE);
                    profileImage.setVisibility(View.GONE);
                } else {
                    facebookProfilePicture.setVisibility(View.GONE);
                    profileImage.setVisibility(View.VISIBLE);
                    profileImage.setImageDrawable(imageDrawable);
                }
                e.printStackTrace();
            }
        }
    }

    public HashMap<ProgramType, Integer> scheduleTitleIdMap = new HashMap<>();

    /**
     * Pairs the two catalog lists by index, so the third type gets the third id. The type list
     * sets the length, so the id list must be at least as long, and a repeated type keeps the id
     * from its last occurrence.
     */
    public void populateScheduleTitleIdMap() {

        List<ProgramType> types = ProgramCatalog.getProgramTypes();
        List<Integer> scheduleTitleIds = ProgramCatalog.getScheduleTitleIds();
        for (int i = 0; i < types.size(); i++)
            scheduleTitleIdMap.put(types.get(i), scheduleTitleIds.get(i));
    }

    /**
     * Builds a new full-screen translucent dialog on every call, which back and outside taps can't
     * dismiss; loadingDialog points only to the latest one.
     */
    public void showLoadingDialog(String text)
    {
        loadingDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        loadingDialog.setCancelable(false);
        loadingDialog.setContentView(R.layout.api_dialog);

        TextView textView = (TextView) loadingDialog.findViewById(R.id.dialog_text);
        textView.setText(text);
        loadingDialog.show();
    }
}
