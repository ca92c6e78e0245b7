/*
 * Keeps the main banner's dot indicators in step with its ViewPager: on each page selection it
 * lights the dot whose integer tag equals the position modulo the number of dots and darkens the
 * rest.
 */
package cn.tordedor.gopanda.fragment;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import cn.tordedor.gopanda.R;

public class MainBannerPageListener implements ViewPager.OnPageChangeListener {

    final MainFragment fragment;

    public MainBannerPageListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // With no dots nothing happens, which also avoids taking a modulo by zero.
        if (fragment.indicatorViews.size() > 0) {

            for (ImageView indicator : fragment.indicatorViews) {
                // The modulo wraps positions past the dot count; e.g. with 3 dots, page 4 lights
                // the dot tagged 1.
                if ((int) indicator.getTag() == position % fragment.indicatorViews.size()) {
                    indicator.setImageResource(R.drawable.circle_light);
                } else {
                    indicator.setImageResource(R.drawable.circle_dark);
                }

            }

        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
