/*
 * Keeps the banner indicators in step with the pager: on each page selection it marks one
 * indicator of the owning BannerFragment as selected and the rest as unselected.
 */
package cn.tordedor.gopanda.fragment;

import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.widget.ImageView;

import cn.tordedor.gopanda.R;

public class BannerPageChangeListener implements OnPageChangeListener {

	final BannerFragment fragment;
	
	public BannerPageChangeListener(BannerFragment fragment) {
		super();
		this.fragment=fragment;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		if (fragment.pointViews.size()>0) {
			for (ImageView imageView : fragment.pointViews) {
				// Tags hold Integer indices, and taking the position modulo the indicator count
				// maps a looping pager back to them, e.g. 3 indicators and position 52 select tag
				// 1.
				imageView
						.setImageResource(((Integer) imageView.getTag() == position
								% fragment.pointViews.size()) ? R.drawable.photo_page_indicator_select
								: R.drawable.photo_page_indicator_unselect);
			}
		}
	}

}
