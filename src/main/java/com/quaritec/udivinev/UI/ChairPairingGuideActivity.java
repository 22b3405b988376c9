/*
 * Shows a two-page pairing guide in a ViewPager. onCreate logs a "tutorial_begin" analytics event
 * through the application object, sets up the toolbar, reads the "is_normal_guide" extra and
 * builds one shared press listener. onResume then attaches a fresh inner adapter. Its
 * instantiateItem inflates a page and hooks that page's start button to the shared listener. The
 * adapter writes each inflated page and button into the activity's fields, so currentPageView
 * holds whichever page was built last.
 */
package com.quaritec.udivinev.UI;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.quaritec.udivinev.R;
import com.quaritec.udivinev.Utils.BaseActivity;
import com.quaritec.udivinev.Utils.PressEffectListener;
import com.quaritec.udivinev.raynet.globalPool;

public class ChairPairingGuideActivity extends BaseActivity {

    ViewPager pager;
    ChairPairingGuidePagerAdapter pagerAdapter;
    TextView startButtonPage1;
    TextView startButtonPage2;
    TabLayout tabDots;
    /**
     * Starts as true, but onCreate overwrites it with the intent extra, which falls back to false
     * when absent.
     */
    boolean isNormalGuide = true;
    /**
     * Built in onCreate and shared by the start buttons of both pages; pages are only inflated
     * from onResume onward, so they always receive the built listener.
     */
    PressEffectListener touchListener = null;
    public View currentPageView;

    public void init_listeners(View startButton) {

        startButton.setOnTouchListener(touchListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.chair_pairing_guide);
        appContext = this;
        globalPool pool = (globalPool) this.getApplicationContext();
        pool.getAnalytics().logEvent("tutorial_begin", new Bundle());
        toolbarLayout = findViewById(R.id.toolbar_main);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.backarrow_dark);
        pager = findViewById(R.id.pager);
        isNormalGuide = getIntent().getBooleanExtra("is_normal_guide", false);
        touchListener = new ChairPairingNextAction(this, R.drawable.img_row_bg_long_rounded_corners, R.drawable.capsule_button);
        tabDots = findViewById(R.id.tabDots);
    }

    public class ChairPairingGuidePagerAdapter extends PagerAdapter {
        private Context context;
        LayoutInflater inflater;

        int[] pageIds = new int[] {};

        public ChairPairingGuidePagerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // Fixed at two, matching the two page layouts that instantiateItem picks between by
            // position.
            return 2;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);

            switch (position) {
                case 0:
                    currentPageView = inflater.inflate(R.layout.chair_pairing_guide_page1, container, false);
                    startButtonPage1 = currentPageView.findViewById(R.id.btn_start_page1);
                    init_listeners(startButtonPage1);
                    container.addView(currentPageView);
                    return currentPageView;

                case 1:
                    currentPageView = inflater.inflate(R.layout.chair_pairing_guide_page2, container, false);
                    startButtonPage2 = currentPageView.findViewById(R.id.btn_start_page2);
                    init_listeners(startButtonPage2);
                    container.addView(currentPageView);
                    return currentPageView;

                    default:
                        currentPageView = inflater.inflate(R.layout.chair_pairing_guide_page1, container, false);
                        startButtonPage1 = currentPageView.findViewById(R.id.btn_start_page1);
                        init_listeners(startButtonPage1);
                        container.addView(currentPageView);
                        return currentPageView;
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns each page's own view as its key, so identity comparison is
            // what ties a key to its page.
            return view==object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((LinearLayout) object);
            View view = (View) object;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new adapter is made and attached on every resume, so the pages are inflated again and
        // the pager goes back to page 0.
        pagerAdapter = new ChairPairingGuidePagerAdapter(this);
        pager.setVisibility(View.VISIBLE);
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(0);
        // With only two pages, a limit of 2 keeps both pages attached while the user swipes
        // between them.
        pager.setOffscreenPageLimit(2);
        pager.setOnTouchListener(new ChairGuideTouchListener(this));
        hideMenuButton = true;
    }
}
