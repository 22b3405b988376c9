/*
 * Records the selected page and, once scrolling settles, jumps without animation from a padding
 * page to the real page it copies, so the carousel appears endless.
 */
package com.quaritec.udivinev.Music;

import androidx.viewpager.widget.ViewPager;

import timber.log.Timber;

class PageChangeListener implements ViewPager.OnPageChangeListener {

    final OsimMusic music;

    PageChangeListener(OsimMusic music) {
        this.music = music;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        Timber.d("In onPageScrolled...");
    }

    @Override
    public void onPageSelected(int position) {
        Timber.d("Viewpager position: " + position);
        // Set before the idle state arrives, which onPageScrollStateChanged then reads.
        music.selectedPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        Timber.d("viewPager state: " + state);
        if (state == ViewPager.SCROLL_STATE_IDLE){
            Timber.d("Paget state = IDLE");
            int size = music.pagerAdapter.getCount();
            // Jump from a padding page at either end to the real page it copies.
            if (size>1) {
                // With 5 pages, page 4 jumps to 1 and page 0 jumps to 3.
                if (music.selectedPage == size-1) {
                    Timber.d("Right end...");
                    music.pager.setCurrentItem(1, false);
                }
                else if (music.selectedPage == 0) {
                    Timber.d("Left end...");
                    music.pager.setCurrentItem(size - 2, false);
                }
            }
            else if (size == 0) {
                // With no pages the pager is placed on item 0.
                music.pager.setCurrentItem(size, false);
            }
        }
    }
}
