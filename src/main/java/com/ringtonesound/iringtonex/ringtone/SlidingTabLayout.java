/*
 * Shows a horizontally scrollable row of page titles for a ViewPager. setViewPager registers a
 * PageListener and adds one centred, equally weighted TextView per adapter page to a
 * SlidingTabStrip, and the listener moves the strip's indicator as the pager scrolls. Colour
 * settings go straight through to the strip. setViewPager reads the adapter only once, so the
 * pager needs its adapter first.
 */
package com.ringtonesound.iringtonex.ringtone;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.SlidingTabStrip;

/**
 * One title per page of a ViewPager above a strip whose indicator follows the pager.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Lets callers choose the indicator and divider colour for each tab position.
     */
    public interface TabColorizer {
        int getIndicatorColor(int position);

        int getDividerColor(int position);
    }

    private static final int TITLE_PADDING_DIPS = 16;

    private final SlidingTabStrip tabStrip;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Filling the viewport stretches the strip to full width when few tabs exist, so the
        // weighted titles share the whole width.
        setFillViewport(true);
        tabStrip = new SlidingTabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        tabStrip.setCustomTabColorizer(tabColorizer);
    }

    public void setSelectedIndicatorColors(int... colors) {
        tabStrip.setSelectedIndicatorColors(colors);
    }

    public void setViewPager(ViewPager viewPager) {
        viewPager.setOnPageChangeListener(new PageListener());

        // Converts dips to pixels; 16 dp at density 2 gives 32 px of padding on each side.
        int padding = (int) (TITLE_PADDING_DIPS * getResources().getDisplayMetrics().density);
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView title = new TextView(getContext());
            title.setText(adapter.getPageTitle(i));
            title.setGravity(Gravity.CENTER);
            title.setPadding(padding, padding, padding, padding);
            // A copy of the loop index, because the click lambda needs an effectively final value.
            int position = i;
            title.setOnClickListener(v -> viewPager.setCurrentItem(position));
            // Zero width with weight 1 splits the strip evenly; two tabs in 200 px get 100 px
            // each.
            tabStrip.addView(title, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        /**
         * Holds the last scroll state reported by the pager, which onPageSelected reads.
         */
        private int scrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // positionOffset runs from 0 to 1 between position and position + 1, so the strip can
            // place the indicator between two tabs.
            tabStrip.onPageScrolled(position, positionOffset);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            scrollState = state;
        }

        @Override
        public void onPageSelected(int position) {
            // A tap moves the pager without scroll callbacks while idle, so the strip jumps here.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                tabStrip.onPageScrolled(position, 0f);
            }
        }
    }
}
