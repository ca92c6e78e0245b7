/*
 * Lights the indicator dot for the ViewPager page selected in SpecialDiscountFragment and dims all
 * the others. The scroll callbacks do nothing.
 */
package cn.tordedor.gopanda.fragment;

import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.widget.ImageView;

import cn.tordedor.gopanda.R;

public class PageIndicatorListener implements OnPageChangeListener {
	final SpecialDiscountFragment fragment;

	public PageIndicatorListener(SpecialDiscountFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// 更新索引卡的图标
		if (this.fragment.indicators.size() > 0) {
			for (ImageView imageView : this.fragment.indicators) {
				// Each tag must hold the dot's Integer index. The size check above rules out a
				// modulo by zero. Taking position modulo the dot count wraps extra pages: with 5
				// dots, position 7 lights dot 2.
				imageView
						.setImageResource(((Integer) imageView.getTag()) == position
								% this.fragment.indicators.size() ? R.drawable.guide_on
								: R.drawable.guide_off);
			}
		}
	}

}
