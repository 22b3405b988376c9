/*
 * Robolectric tests that start the app's messaging service with intents shaped like FCM
 * deliveries, then check the posted notification, its tap target, the alert dialog, the stored
 * device token and the local broadcast. Each test first builds the activity the message should
 * find in front, if any, because the alert and tap target depend on that screen and on the app's
 * isChairPaired flag. deliver is the one entry point; tapTarget and the assertions read what it
 * left behind in the shadow notification manager and the latest shadow dialog.
 */
package com.quaritec.udivinev.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import backend.BackendStandIn;

import com.google.firebase.database.FirebaseDatabase;
import com.quaritec.udivinev.Firebase.MyFirebaseMessagingService;
import com.quaritec.udivinev.TestSupport;
import com.quaritec.udivinev.UI.ExploreActivity;
import com.quaritec.udivinev.UI.HomeActivity;
import com.quaritec.udivinev.Utils.SharePref;
import com.quaritec.udivinev.raynet.globalPool;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** J25: push messages reach MyFirebaseMessagingService the way FCM starts it. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final globalPool app = (globalPool) RuntimeEnvironment.getApplication();
    private final NotificationManager notifications =
            (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /** Starts the app's service with an FCM intent, as the push stand-in delivers it. */
    private void deliver(Intent intent) {
        // startCommand(0, 1) passes no flags and start id 1; the looper is then drained so the
        // service's posted work (dialog, broadcast) runs before any assertion.
        Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();
    }

    private static Intent message(String... extras) {
        // The sender is set once here, so every test message carries only "from" plus the given
        // extras.
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("from", "/topics/all");
        // Extras come in key, value pairs: message("title", "A", "body", "B") adds two extras; an
        // odd count throws ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return intent;
    }

    private String tapTarget() {
        // Reads the notification posted under id 0, so each delivery that should notify must use
        // that id.
        Notification posted = shadowOf(notifications).getNotification(0);
        // The content intent's saved intent names the activity a tap would open.
        return shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void pushShowsNotificationAndAlertOnExploreAndNewTokenIsStored() {
        Robolectric.buildActivity(ExploreActivity.class).setup();

        deliver(message("title", "Chair news", "body", "A new program is ready"));

        // A null here means the service posted nothing for a message with a title and body.
        Notification posted = shadowOf(notifications).getNotification(0);
        assertNotNull(posted);
        assertNotNull("posted on a channel that exists", notifications.getNotificationChannel(posted.getChannelId()));
        assertEquals("Chair news", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("A new program is ready", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(ExploreActivity.class.getName(), tapTarget());

        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals("Chair news", shadowOf(alert).getTitle().toString());
        assertEquals("A new program is ready", shadowOf(alert).getMessage().toString());

        deliver(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "fcm-token-25"));
        assertEquals("fcm-token-25", SharePref.get_device_token(app));
        // The database's contents are read from its private "root" map, so token nodes can be
        // checked without a listener.
        Map<String, Object> root = ReflectionHelpers.getField(FirebaseDatabase.getInstance(), "root");
        Map<String, Object> tokens = (Map<String, Object>) root.get("FCM_Device_Tokens");
        boolean stored = false;
        // Tokens sit under generated child keys, so any child whose "token" matches passes.
        for (Object node : tokens.values()) {
            stored |= "fcm-token-25".equals(((Map<String, Object>) node).get("token"));
        }
        assertTrue("token written as an FcmDeviceToken under FCM_Device_Tokens", stored);
    }

    @Test
    public void pairedPushOpensHomeAndAlertsThereUnpairedOpensExplore() throws Exception {
        BackendStandIn backend = TestSupport.startBackend();
        try {
            Robolectric.buildActivity(HomeActivity.class).setup();
            // Home is given time to finish its backend start-up before the pairing flag is set,
            // since Home clears the flag on start.
            TestSupport.pump(300);
            // Home with no chair link drops the flag (J22), so the pairing is marked once Home is up.
            app.isChairPaired = true;
            // "gcm.n.title" makes this a notification message as well as carrying the data title.
            deliver(message("gcm.n.title", "Paired", "title", "Paired", "body", "Home"));
            assertEquals(HomeActivity.class.getName(), tapTarget());
            AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(alert.isShowing());
            assertEquals("Paired", shadowOf(alert).getTitle().toString());
            assertEquals("Home", shadowOf(alert).getMessage().toString());
        } finally {
            TestSupport.stopBackend(backend);
        }

        // The flag is cleared after the backend is stopped, so the unpaired delivery runs with no
        // Home startup left to change it.
        app.isChairPaired = false;
        deliver(message("title", "Unpaired", "body", "Explore"));
        assertEquals(ExploreActivity.class.getName(), tapTarget());
    }

    @Test
    public void messageWithNeitherNotificationNorDataShowsNoNotification() {
        List<Intent> sent = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent.add(intent);
            }
        }, new IntentFilter("MyFirebaseMessagingBroadcast"));
        // With no extras the intent holds only "from", so neither a notification payload nor data
        // is present.
        deliver(message());
        assertEquals(0, shadowOf(notifications).size());
        assertEquals("the message was handled: its broadcast still goes out", 1, sent.size());
    }
}
