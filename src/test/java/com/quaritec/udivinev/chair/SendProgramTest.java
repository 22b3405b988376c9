package com.quaritec.udivinev.chair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import backend.BackendStandIn;
import chair.ChairStandIn;

import com.quaritec.udivinev.Api.UserApi;
import com.quaritec.udivinev.R;
import com.quaritec.udivinev.TestSupport;
import com.quaritec.udivinev.UI.DownloadProgramActivity;
import com.quaritec.udivinev.UI.LoginActivity;
import com.quaritec.udivinev.Utils.ProgramPagerAdapter;
import com.quaritec.udivinev.Utils.SharePref;
import com.quaritec.udivinev.Utils.StorageHelper;
import com.quaritec.udivinev.raynet.globalPool;

import java.util.Arrays;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * J18, the chair side: a card's Download fetches the DAT and BMP from the backend stand-in, frames them,
 * writes them to the chair in chunks with its acks, ends the transfer and reports it with verifypurchase.
 */
@RunWith(RobolectricTestRunner.class)
public class SendProgramTest {
    private BackendStandIn backend;
    private final globalPool app = (globalPool) Chair.app();
    private ChairStandIn chair;
    private DownloadProgramActivity screen;

    @Before
    public void up() throws Exception {
        backend = TestSupport.startBackend();
        TestSupport.facebookSdkOnThisApplication();
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, app.getPackageName() + ".com.squareup.picasso");
        shadowOf((Application) app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        chair = Chair.inRange();
        Chair.pair(chair);
        // Signed in by the app's own login call, which keeps the session where the Cognito SDK reads it.
        backend.addUser("sam@example.com", "abc12345");
        new UserApi(Robolectric.buildActivity(LoginActivity.class).setup().get()).login("sam@example.com", "abc12345");
        assertTrue(TestSupport.pumpUntil(15000, () -> SharePref.get_is_logged_in(app)));
        // As SplashActivity leaves it: the folder the program files are kept in.
        app.programDirectory = new StorageHelper(app).getProgramDirectory(app);
        screen = Robolectric.buildActivity(DownloadProgramActivity.class).setup().get();
        assertTrue(TestSupport.pumpUntil(20000, () -> pager().getAdapter().getCount() > 0));
    }

    @After
    public void down() {
        TestSupport.stopBackend(backend);
    }

    private ViewPager pager() {
        return screen.findViewById(R.id.viewPager);
    }

    /** Taps Download on the card at position (cards 1..4 hold programs 2, 3, 4, 1). */
    private void download(int position) {
        pager().setCurrentItem(position, false);
        TestSupport.pump(200);
        CardView card = ((ProgramPagerAdapter) pager().getAdapter()).getCardView(position);
        TestSupport.pump(200);
        card.findViewById(R.id.download_button).performClick();
    }

    private String resultText() {
        return ((TextView) screen.findViewById(R.id.download_result_tv)).getText().toString();
    }

    @Test
    public void downloadFramesChunksAndEndsTheTransferThenReportsIt() {
        download(1); // "Stretch", program 2, free
        assertTrue(TestSupport.pumpUntil(40000, () -> app.downloadState == globalPool.downloadComplete
                && screen.findViewById(R.id.main_ll).getVisibility() == View.VISIBLE));
        assertEquals(Arrays.asList("DAT 2 ok", "BMP 2 ok"), chair.frames);
        assertTrue(chair.held.contains(2));
        assertTrue(chair.wrote(chair.commands().getReservedCommandJ()));
        // The chunks were no bigger than the link's payload (MTU 512 -> 80, plus the first chunk's extra byte).
        assertTrue(chair.written.stream().allMatch(w -> w.length <= 81));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.main_ll).getVisibility());

        // Seven seconds after the chair's last ack the download counts as done and is reported.
        assertTrue(TestSupport.pumpUntil(15000, () -> backend.purchaseRecords().size() == 1));
        Map<String, Object> record = backend.purchaseRecords().get(0);
        assertEquals("2", record.get("programId"));
        assertEquals(true, record.get("freeDownloaded"));
        assertEquals("PAY-FREEDOWNLOADED", record.get("receiptNumber"));
        assertEquals(false, app.isDownloading);
    }

    @Test
    public void aFrameTheChairRejectsShowsTheFailureScreen() {
        chair.garbleNextFrame();
        download(1);
        assertTrue(TestSupport.pumpUntil(40000, () -> screen.findViewById(R.id.after_download_fl).getVisibility() == View.VISIBLE));
        assertEquals(Arrays.asList("DAT 2 bad"), chair.frames);
        assertTrue(app.hasDownloadFailed);
        assertEquals(screen.getString(R.string.download_failed), resultText());
        assertTrue(chair.held.isEmpty());
        TestSupport.pump(8000);
        assertEquals(0, backend.purchaseRecords().size());
    }
}
