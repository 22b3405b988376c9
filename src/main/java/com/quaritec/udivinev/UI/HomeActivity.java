/*
 * Runs the home screen. onCreate opens the local database, sets up the toolbar, the locked side
 * drawer and its navigation list, then fetches the user profile and registers the push device
 * token. Push broadcasts are received from onCreate until onDestroy, while "UserApiBroadcast" is
 * received only between onResume and onPause. Each onResume refreshes the greeting and profile
 * picture and binds the two throttled home tiles, music and program download, both gated on
 * storage permission and network. Drawer entries open the profile, device, website and more
 * screens or log out, all guarded by the navigating flag.
 */
package com.quaritec.udivinev.UI;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.data.DatabaseAccess;
import app.ble.chair.BleChairConnection;
import app.ble.chair.ChairCommands;
import app.ble.provider.ChairViewModel;

import com.facebook.login.widget.ProfilePictureView;
import com.google.android.material.navigation.NavigationView;
import com.quaritec.udivinev.R;
import com.quaritec.udivinev.Api.UserApi;
import com.quaritec.udivinev.Music.OsimMusic;
import com.quaritec.udivinev.Utils.BaseActivity2;
import com.quaritec.udivinev.Utils.DateFormatter;
import com.quaritec.udivinev.Utils.NavigationItem;
import com.quaritec.udivinev.Utils.NavigationListAdapter;
import com.quaritec.udivinev.Utils.SharePref;
import com.quaritec.udivinev.raynet.globalPool;

import app.rx.view.ViewClicksKt;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import timber.log.Timber;

public class HomeActivity extends BaseActivity2
        implements DrawerLayout.DrawerListener {
    private UserApi api;
    private ActionBarDrawerToggle drawerToggle;
    public DrawerLayout drawerLayout;
    Context context;
    ExpandableListView navigationList;
    HashMap<NavigationItem, List<String>> childItems;
    NavigationListAdapter navigationAdapter;
    List<NavigationItem> navigationItems;
    TextView greetingText;
    public TextView menuText = null;
    public boolean drawerClosed = true;
    /**
     * Set when a drawer entry starts a screen or logout and cleared in onResume, so further taps
     * do nothing until this screen is shown again.
     */
    public boolean navigating = false;
    /**
     * The state animateDrawerIcon last animated to, so a repeated open or close event does not
     * restart the animation.
     */
    public boolean drawerOpen = false;
    public LinearLayout menuButton = null;
    private DatabaseAccess database;
    private String todayText;
    private String tomorrowText;
    private DateFormatter dateFormatter = new DateFormatter();
    boolean drawerEnabled = true;
    int menuMode = 1;
    BleChairConnection bleChairConnection;
    ChairViewModel chairViewModel;
    ChairCommands chairCommands;

    /**
     * Built with the activity so that onCreate registers, and onDestroy unregisters, the same
     * instance.
     */
    BroadcastReceiver firebaseReceiver = new HomeFirebasePushReceiver(this);
    /**
     * Answers the account api's "UserApiBroadcast" (HomeProfileBroadcastReceiver).
     */
    public BroadcastReceiver userApiReceiver;

    /**
     * True only when both write and read external storage are granted; either one missing gives
     * false.
     */
    private boolean hasStoragePermissions() {
        int permWrite = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permRead = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        return (permWrite == PackageManager.PERMISSION_GRANTED &&
                permRead == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Adds the five top-level entries in display order; an entry's index is the group position the
     * click listener in onResume switches on, so reordering here changes which screen each entry
     * opens.
     */
    private void initNavigationItems() {
        List<String> ubulletItemList;
        List<String> aboutAppList;
        navigationItems = new ArrayList<>();
        childItems = new HashMap<>();

        //-------First Level of Navigation List---------//

        NavigationItem profileItem = new NavigationItem();
        profileItem.setTitle(getString(R.string.profile));
        profileItem.setIcon(R.drawable.sidebar_profile_icon);
        navigationItems.add(profileItem);

        NavigationItem ubulletItem = new NavigationItem();
        ubulletItem.setTitle(getString(R.string.ubullet));
        ubulletItem.setIcon(R.drawable.ubullet_udivine4_icon);
        navigationItems.add(ubulletItem);

        NavigationItem siteItem = new NavigationItem();
        siteItem.setTitle(getString(R.string.osim_site));
        siteItem.setIcon(R.drawable.sidebar_osim_dot_com);
        navigationItems.add(siteItem);


        NavigationItem moreItem = new NavigationItem();
        moreItem.setTitle(getString(R.string.more));
        moreItem.setIcon(R.drawable.sidebar_more_icon);
        navigationItems.add(moreItem);

        NavigationItem logOutItem = new NavigationItem();
        logOutItem.setTitle(getString(R.string.logout));
        logOutItem.setIcon(R.drawable.sidebar_logout_icon);
        navigationItems.add(logOutItem);



        //-----Second-Level - Child---------//
        ubulletItemList = new ArrayList<>();
        ubulletItemList.add(getString(R.string.operations_manual));
        ubulletItemList.add(getString(R.string.tutorial_guide));
        ubulletItemList.add(getString(R.string.unpair_ubullet));


        aboutAppList = new ArrayList<>();
        aboutAppList.add(getString(R.string.terms_of_service));
        aboutAppList.add(getString(R.string.about_app));
    }

    /**
     * Asks for read and write together under request code 1, but only when no rationale is due for
     * either; if one is due, the method returns without asking.
     */
    private void requestStoragePermissions() {
        if (!ActivityCompat.shouldShowRequestPermissionRationale(HomeActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) &&
                !ActivityCompat.shouldShowRequestPermissionRationale(HomeActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(HomeActivity.this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1 /*STORAGE_REQ*/);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homepage);
        context = this;
        this.database = new DatabaseAccess(this);
        this.database.open();
        initBase();
        // initViews creates drawerLayout, navigationList and navigationAdapter, which onResume
        // uses, so it must run here before the first onResume.
        initViews();
        initPresenters();
        this.api = new UserApi(this);
        // The api is given this activity before any request below is made.
        api.activity = this;
        todayText = dateFormatter.formatToday(2);
        tomorrowText = dateFormatter.formatTomorrow(2);
        api.fetchUserProfile();
        Timber.d("Firebase RegisterDeviceToken...");
        api.registerDeviceToken(SharePref.get_device_token(this));
        // Only created here; it is registered in onResume, so account broadcasts are handled only
        // while the screen is in the foreground.
        userApiReceiver = new HomeProfileBroadcastReceiver(this);
        // Stays registered for the whole life of the activity, unlike userApiReceiver, and is
        // removed in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(this.firebaseReceiver,
                new IntentFilter("MyFirebaseMessagingBroadcast"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes the api's pending subscription, if any, when the activity is destroyed.
        if (api.getDisposable() != null) {
            api.getDisposable().dispose();
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.firebaseReceiver);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        // animateDrawerIcon ignores this when the icon is already in the closed state.
        animateDrawerIcon(false);
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        animateDrawerIcon(true);
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed by returning true, so pressing Back never leaves this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Timber.d("Back button clicked!");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // initViews locks the drawer closed, which blocks swipes, so this toolbar button opens
            // and closes it in code.
            case android.R.id.home:
                setCrashlyticsKey("last_UI_action", "home_button onclick");

                if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout.closeDrawers();
                } else {
                    drawerLayout.openDrawer(GravityCompat.START);
                }
                return true;
            case R.id.pause_button:
                setCrashlyticsKey("last_UI_action", "pause_button onclick");

                return true;
            case R.id.stop_button:
                setCrashlyticsKey("last_UI_action", "stop_button onclick");

                // Invalidating makes onPrepareOptionsMenu run again and hide group 0.
                invalidateOptionsMenu();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        drawerClosed = true;
        setCrashlyticsKey("last_background_action", "unRegisterReceiver userApiReceiver");
        // Undoes the registration in onResume; each pause and resume removes and adds the same
        // receiver instance.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(this.userApiReceiver);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Group 0 is hidden both in the menu passed in and in the stored optionsMenu.
        menu.setGroupVisible(0, false);
        optionsMenu.setGroupVisible(0, false);
        return super.onPrepareOptionsMenu(menu);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Code 1 is the storage request. When the first result is granted but
            // hasStoragePermissions still finds one missing, requestStoragePermissions runs again;
            // below API 23 nothing more happens.
            case 1:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!hasStoragePermissions()) {
                            requestStoragePermissions();
                        }
                    }
                }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Timber.d("In onResume " + this.toString());
        navigating = false;
        updateGreeting();
        // An id matching the email pattern marks an email account: the stored profile image is
        // shown and the name is built from the application's userProfile.
        if (Patterns.EMAIL_ADDRESS.matcher(SharePref.getUserEmail(this).toString()).matches()) {
            Timber.d("Update profile pic...");
            updateProfileImage(false);
            ((TextView) findViewById(R.id.user_name)).setText(((globalPool) getApplicationContext()).userProfile.getFirstName() + " " + ((globalPool) getApplicationContext()).userProfile.getLastName());
        } else {
            Timber.d("FacebookId " + SharePref.getUserEmail(this));

            try {
                // Other ids are split on "_" and the second part is the Facebook user id, e.g.
                // "fb_12345" gives "12345". With no underscore, index 1 throws and the catch falls
                // back to the stored image.
                String facebookUserId = SharePref.getUserEmail(HomeActivity.this).split("_")[1];
                facebookProfilePicture.setPresetSize(ProfilePictureView.NORMAL);
                facebookProfilePicture.setProfileId(facebookUserId);
                facebookProfilePicture.setVisibility(View.VISIBLE);
                profileImage.setVisibility(View.GONE);
            } catch (ArrayIndexOutOfBoundsException e) {
                updateProfileImage(false);
            }
        }
        setCrashlyticsKey("last_background_action", "RegisterReceiver userApiReceiver");
        LocalBroadcastManager.getInstance(context).registerReceiver(userApiReceiver,
                new IntentFilter("UserApiBroadcast"));
        // throttleFirst drops clicks within 1000 ms of an accepted one, so a double tap opens
        // music once; without storage permission it asks for it, and without network nothing
        // happens.
        ViewClicksKt.clicks(rightLayout)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<Unit>) ignored -> {
                    if (hasStoragePermissions()) {
                        Timber.d("Check permission for music...");

                        if (isNetworkAvailable()) {
                            Timber.d("Go to music...");
                            Intent i = new Intent(HomeActivity.this, OsimMusic.class);
                            startActivity(i);
                        }

                    } else {
                        Timber.d("Check permission failed...");

                        requestStoragePermissions();
                    }
                });
        // Same gating as the music tile, but opens the program download screen.
        ViewClicksKt.clicks(leftLayout)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<Unit>) ignored -> {
                    if (hasStoragePermissions()) {
                        if (isNetworkAvailable()) {
                            startActivity(new Intent(HomeActivity.this, DownloadProgramActivity.class));
                        }
                    } else {
                        requestStoragePermissions();
                    }
                });
        // Each entry checks navigating first, so a quick second tap starts no second screen.
        navigationList.setAdapter(navigationAdapter);
        // Positions 0 to 3 open the profile, device, website and more screens, and position 4 logs
        // out.
        navigationList.setOnGroupClickListener((parent, v, position, id) -> {
            if (position == 0) {
                if (!navigating) {
                    navigating = true;
                    Intent i = new Intent(this, ProfileActivity.class);
                    startActivity(i);
                }

            } else if (position == 1) {
                if (!navigating) {
                    navigating = true;
                    Intent i = new Intent(this, DrawerDeviceActivity.class);
                    startActivity(i);
                }
            } else if (position == 2) {
                if (!navigating) {
                    navigating = true;
                    startActivity(new Intent(this, OsimWebsiteActivity.class));
                }
            } else if (position == 3) {
                if (!navigating) {
                    navigating = true;
                    startActivity(new Intent(HomeActivity.this, DrawerMoreActivity.class));
                }

            } else if (position == 4) {
                // Logout disables the push endpoint when a device token is stored, otherwise signs
                // out directly; then it shows the loading dialog, clears the logged-in flag and
                // stops music.
                if (!navigating) {
                    setCrashlyticsKey("last_UI_action", " Logout api");
                    if (SharePref.get_device_token(context).length() > 0) {
                        api.disableEndpoint(SharePref.get_device_token(context));
                    } else {
                        api.signOut();
                    }
                    showLoadingDialog(getString(R.string.loggin_out));
                    navigating = true;
                    SharePref.set_is_logged_in(HomeActivity.this, false);
                    // Music is stopped only when the application holds both a music pager adapter
                    // and a media player, and playbackCommand records the stop in the application
                    // object.
                    if (((globalPool) getApplicationContext()).musicPagerAdapter != null) {
                        if (((globalPool) getApplicationContext()).mediaPlayer != null) {
                            ((globalPool) getApplicationContext()).mediaPlayer.stop();
                            ((globalPool) getApplicationContext()).playbackCommand = "stop";
                        }
                    }
                }
            } else if (position == 14) {
                if (!navigating) {
                    navigating = true;
                    Intent i = new Intent(HomeActivity.this, AboutAppActivity.class);
                    startActivity(i);
                }
            }
            // Returning false leaves normal handling, such as expanding a group, to the list.
            return false;
        });

        // Each resume starts with the drawer closed.
        drawerLayout.closeDrawers();
    }

    public void initPresenters() {
    }

    /**
     * Base setup of this screen: Crashlytics reports carry the signed-in user.
     */
    public void initBase() {
        setCrashlyticsUser();
    }

    /**
     * Closes the loading dialog showLoadingDialog opened, when it is showing.
     */
    public void dismissDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }


    public void initViews() {
        headerLayout = findViewById(R.id.homepage_layout);
        contentFrame = findViewById(R.id.frag_container);
        leftLayout = findViewById(R.id.download_program_ll);
        rightLayout = findViewById(R.id.osim_music_ll);
        greetingText = findViewById(R.id.greeting_msg);
        contentLayout = findViewById(R.id.toolbar_main);
        toolbar = findViewById(R.id.toolbar);
        // The toolbar becomes the action bar with the title hidden and the home button shown, and
        // that button arrives as android.R.id.home in onOptionsItemSelected.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        this.menuButton = findViewById(R.id.menu_button);
        if (this.menuButton != null) {
            this.menuButton.setVisibility(View.GONE);
        }
        this.drawerLayout = findViewById(R.id.drawable_id);
        this.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        this.drawerToggle = new ActionBarDrawerToggle
                (this, this.drawerLayout, R.string.Open, R.string.Close);
        // The activity, not the toggle, is the listener, so the toggle icon moves only through
        // animateDrawerIcon.
        this.drawerLayout.addDrawerListener(this);

        this.drawerToggle.syncState();
        this.navigationList = findViewById(R.id.navigationmenu);
        NavigationView navigationView = findViewById(R.id.nav_view);
        if (navigationView != null) {
            setupNavigationView(navigationView);
        }
        // navigationItems and childItems must be filled before the adapter is built from them.
        initNavigationItems();
        this.navigationAdapter =
                new NavigationListAdapter(HomeActivity.this, navigationItems, childItems,
                        navigationList);

        // Looked up here because onResume shows one of these two views and hides the other.
        profileImage = findViewById(R.id.profile_pic);
        facebookProfilePicture = findViewById(R.id.facebook_profile_pic);
    }


    public void updateGreeting() {

        Calendar rightNow = new GregorianCalendar();
        rightNow.get(Calendar.HOUR_OF_DAY);

        TextView greetingText = findViewById(R.id.greeting_msg);
        greetingText.setText(getString(R.string.hello));

    }

    public void animateDrawerIcon(boolean open) {
        // Feeds the toggle offsets over 200 ms with deceleration, 0 to 1 when opening and 1 to 0
        // when closing; at 100 ms an opening offset is 0.75, since 1 - (1 - 0.5)^2.
        if (this.drawerOpen != open) {
            this.drawerOpen = open;
            ValueAnimator animator;
            if (open) {
                animator = ValueAnimator.ofFloat(0, 1);
            } else {
                animator = ValueAnimator.ofFloat(1, 0);
            }
            animator.addUpdateListener(animation -> {
                float offset = (float) animation.getAnimatedValue();
                this.drawerToggle.onDrawerSlide(this.drawerLayout, offset);
            });
            animator.setInterpolator(new DecelerateInterpolator());
            animator.setDuration(200);
            animator.start();
        }
    }

    private void setupNavigationView(NavigationView view) {

        view.setNavigationItemSelectedListener(
                menuItem -> {
                    // Only marks the item checked and returns true so it shows as selected; no
                    // screen is opened from here.
                    menuItem.setChecked(true);
                    return true;
                });
    }
}
