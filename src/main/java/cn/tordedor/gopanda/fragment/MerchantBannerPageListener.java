/*
 * Syncs the merchant list banner's dots with its ViewPager: the selected position, taken modulo
 * the dot count, lights the dot with that integer tag and every other dot is darkened.
 */
package cn.tordedor.gopanda.fragment;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import cn.tordedor.gopanda.R;

public class MerchantBannerPageListener implements ViewPager.OnPageChangeListener {

    final MerchantListFragment fragment;

    public MerchantBannerPageListener(MerchantListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // An empty dot list skips the loop, which also avoids a modulo by zero.
        if (fragment.dotViews.size() > 0) {
            for (ImageView indicator : fragment.dotViews) {
                // E.g. with 4 dots, position 6 matches the dot tagged 2.
                if ((int) indicator.getTag() == position % fragment.dotViews.size()) {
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
