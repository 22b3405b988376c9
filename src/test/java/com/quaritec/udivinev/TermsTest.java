/*
 * Tests the terms flow and its language handling under Robolectric. On a first run the explore
 * screen hands off to the terms screen, whose WebView carries the terms HTML and whose accept
 * button clears the first-terms flag. The sign-up screen's terms line links three policies through
 * ClickableSpans. The app language code and the terms font follow the locale set by @Config
 * qualifiers.
 */
package com.quaritec.udivinev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.quaritec.udivinev.UI.ExploreActivity;
import com.quaritec.udivinev.UI.RegisterActivity;
import com.quaritec.udivinev.UI.TermsAndCondsActivity;
import com.quaritec.udivinev.Utils.SharePref;
import com.quaritec.udivinev.raynet.globalPool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class TermsTest {
    @Test
    public void firstRunShowsTermsAndAcceptClearsTheFlag() {
        ExploreActivity explore = Robolectric.buildActivity(ExploreActivity.class).setup().get();
        // On a fresh Robolectric application, explore is expected to start the terms screen as
        // soon as it is set up.
        Intent terms = shadowOf(explore).getNextStartedActivity();
        assertEquals(TermsAndCondsActivity.class.getName(), terms.getComponent().getClassName());

        TermsAndCondsActivity screen = Robolectric.buildActivity(TermsAndCondsActivity.class, terms).setup().get();
        WebView page = screen.findViewById(R.id.webView);
        // The page is loaded as data with a base URL, so the shadow's last loadDataWithBaseURL
        // call holds the HTML that is checked here.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Terms of Service"));

        View accept = screen.findViewById(R.id.accept_button);
        long now = SystemClock.uptimeMillis();
        // A raw down and up are dispatched, the same pair as TestSupport.tap, because the accept
        // button reacts to touch events.
        accept.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        accept.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        assertFalse(SharePref.get_first_terms(screen));
        assertTrue(screen.isFinishing());

        // With the flag cleared, a second explore must start nothing, so the application shadow
        // has no next started activity.
        Robolectric.buildActivity(ExploreActivity.class).setup();
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void signUpTermsLineLinksTheThreePolicies() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        Spanned line = (Spanned) ((TextView) register.findViewById(R.id.terms_text)).getText();
        List<String> linked = new ArrayList<>();
        // Each ClickableSpan's covered text is collected in the order getSpans returns, so the
        // expected list fixes both the linked words and their order.
        for (ClickableSpan link : line.getSpans(0, line.length(), ClickableSpan.class)) {
            linked.add(line.subSequence(line.getSpanStart(link), line.getSpanEnd(link)).toString());
        }
        assertEquals(Arrays.asList("Terms of Service", "Privacy Policy", "Personal Data Policy"), linked);
    }

    @Test
    @Config(qualifiers = "ko-rKR")
    public void termsFollowTheAppLanguage() {
        globalPool app = (globalPool) RuntimeEnvironment.getApplication();
        // A Korean device locale maps to the app's own code "kr".
        assertEquals("kr", app.getAppLanguage());
        TermsAndCondsActivity screen = Robolectric.buildActivity(TermsAndCondsActivity.class).setup().get();
        WebView page = screen.findViewById(R.id.webView);
        String korean = shadowOf(page).getLastLoadDataWithBaseURL().data;
        // Only the absence of the English heading is checked, which shows that the English terms
        // were not loaded.
        assertFalse(korean.contains("Terms of Service"));
    }

    @Test
    @Config(qualifiers = "zh-rTW")
    public void taiwanChineseIsTraditional() {
        globalPool app = (globalPool) RuntimeEnvironment.getApplication();
        assertEquals("tc", app.getAppLanguage());
        // The terms screen's font follows the locale's region: traditional Chinese here.
        TermsAndCondsActivity screen = Robolectric.buildActivity(TermsAndCondsActivity.class).setup().get();
        TextView accept = screen.findViewById(R.id.accept_button);
        // The typeface's shadow keeps the asset path as its family name, so this checks which font
        // file was used.
        assertEquals("fonts/heitasc_Medium.otf", shadowOf(accept.getTypeface()).getFontDescription().getFamilyName());
    }
}
