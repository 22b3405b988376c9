package com.quaritec.udivinev.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.quaritec.udivinev.Firebase.MyFirebaseMessagingService;
import com.quaritec.udivinev.TestSupport;
import com.quaritec.udivinev.UI.HomeActivity;
import com.quaritec.udivinev.raynet.globalPool;

import backend.BackendStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HomePushProbe {
    @Test
    public void home() throws Exception {
        BackendStandIn backend = TestSupport.startBackend();
        try {
            ((globalPool) RuntimeEnvironment.getApplication()).initialized = true;
            Robolectric.buildActivity(HomeActivity.class).setup();
            TestSupport.pump(500);
            Intent i = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("title", "T").putExtra("body", "B");
            Robolectric.buildService(MyFirebaseMessagingService.class, i).create().startCommand(0, 1);
            ShadowLooper.idleMainLooper();
            AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("T", shadowOf(alert).getTitle().toString());
            assertEquals("B", shadowOf(alert).getMessage().toString());
        } finally {
            TestSupport.stopBackend(backend);
        }
    }
}
