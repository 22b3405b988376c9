/*
 * Launch screen. It sets up Firebase push notifications and records screen-size and storage
 * details in the globalPool application object. After two seconds it opens ExploreActivity and
 * finishes. A duplicate launcher start on an existing task finishes at once, and an EXIT extra set
 * to true leaves the splash without forward navigation.
 */
package com.quaritec.udivinev.UI;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.quaritec.udivinev.R;
import com.quaritec.udivinev.Utils.SharePref;
import com.quaritec.udivinev.Utils.StorageHelper;
import com.quaritec.udivinev.raynet.globalPool;

import timber.log.Timber;

public class SplashActivity extends AppCompatActivity {
public void setupPushNotifications(){
    FirebaseApp.initializeApp(this);

    // The token arrives asynchronously, and only a successful fetch is stored; this code attaches
    // no failure handler.
    FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(task -> {
        final String token = task.getToken();
        Timber.d("FireBase DeviceToken received");
        SharePref.set_device_token(SplashActivity.this,token);
    });
        // NotificationChannel exists only from API 26, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        // Create channel to show notifications.
        String channelId  = getString(R.string.default_notification_channel_id);
        String channelName = getString(R.string.app_name);
        NotificationManager notificationManager =
                getSystemService(NotificationManager.class);
        notificationManager.createNotificationChannel(new NotificationChannel(channelId,
                channelName, NotificationManager.IMPORTANCE_HIGH));
    }


    // Each extra of the launch intent is logged as a key and value.
    if (getIntent().getExtras() != null) {
        for (String key : getIntent().getExtras().keySet()) {
            Object value = getIntent().getExtras().get(key);
            Timber.tag("FireBase")
                    .d("Key: " + key + " Value: " + value);
        }
    }
}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.d("In onCreate " + this.toString());
        setContentView(R.layout.splash_activity);


        Timber.d("FireBase Init");
        setupPushNotifications();
        // This check runs after setupPushNotifications, so even a duplicate instance that closes
        // here has already initialized Firebase. When the launcher starts a splash that is not the
        // task root, finishing removes only this duplicate and leaves the existing task as it was.
        if (!isTaskRoot()
                && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)
                && getIntent().getAction() != null
                && getIntent().getAction().equals(Intent.ACTION_MAIN)) {

            finish();
            return;
        }


        DisplayMetrics dm = getResources().getDisplayMetrics();
        // This uses the nominal dpi from the density bucket, not the physical xdpi. For example,
        // 1440×2560 px at density 3.5 gives dpi 560 and sides of 2.571 and 4.571 inches, so the
        // diagonal is about 5.24 inches and isSyncing becomes true. 1080×1920 at density 3.0 gives
        // about 4.59 inches and false.
        double dpi = dm.density * 160.0f;
        double x = Math.pow(dm.widthPixels/dpi,2);
        double y = Math.pow(dm.heightPixels/dpi,2);
        double screenInches = Math.sqrt(x+y);
        ((globalPool) this.getApplicationContext()).isSyncing = ((screenInches > 5) && (screenInches < 7));

        StorageHelper storageHelper = new StorageHelper(this);
        ((globalPool) this.getApplicationContext()).programDirectory = storageHelper.getProgramDirectory(this);

        // With EXIT set to true, nothing is scheduled and the splash stays on screen.
        if(!getIntent().getBooleanExtra("EXIT", false)) {
            // 핸들러를 이용
            new Handler().postDelayed(() -> {
                SharePref.set_remove_audio_jack(SplashActivity.this,true);
                Intent exploreIntent = new Intent(SplashActivity.this, ExploreActivity.class);
                startActivity(exploreIntent);
                // finish() 함수를 호출해서 액티비티를 종료
                finish();
            }, 2000);
        }

    }
    @Override
    public void onDestroy(){
        super.onDestroy();

    }
}
