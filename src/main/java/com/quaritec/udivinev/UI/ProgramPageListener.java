package com.quaritec.udivinev.UI;

import androidx.viewpager.widget.ViewPager;

/**
 * Keeps the program cards endless: ProgramPagerAdapter puts a copy of the last card at position 0
 * and a copy of the first card at the end, and once a swipe settles on one of those copies the
 * pager jumps, without animation, to the card it copies.
 */
class ProgramPageListener implements ViewPager.OnPageChangeListener {
    final DownloadProgramActivity activity;

    ProgramPageListener(DownloadProgramActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.selectedPosition = position;
        activity.isPageChanged = true;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE && activity.isPageChanged) {
            activity.isPageChanged = false;
            int count = activity.pagerAdapter.getCount();
            if (activity.selectedPosition == 0) {
                activity.viewPager.setCurrentItem(count - 2, false);
            } else if (activity.selectedPosition == count - 1) {
                activity.viewPager.setCurrentItem(1, false);
            }
        }
    }
}
