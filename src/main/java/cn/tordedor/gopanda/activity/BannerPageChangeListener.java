/*
 * ViewPager listener that, on each page selection, marks the one indicator whose Integer tag
 * equals the position modulo the indicator count; scroll events are ignored.
 */
package cn.tordedor.gopanda.activity;

import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.widget.ImageView;

import cn.tordedor.gopanda.R;

/**
 * Highlights SpecialDiscountActivity's indicator that matches the selected banner page.
 */
public class BannerPageChangeListener implements OnPageChangeListener {

    final SpecialDiscountActivity activity;

    public BannerPageChangeListener(SpecialDiscountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The size check avoids a modulo by zero; with 3 indicators, position 4 highlights the one
        // tagged 1 and resets the other two.
        if (activity.indicators.size() > 0) {
            for (ImageView imageView : activity.indicators) {
                imageView.setImageResource((Integer) imageView.getTag() == position
                        % activity.indicators.size() ? R.drawable.page_indicator_cur
                        : R.drawable.page_indicator_normal);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
