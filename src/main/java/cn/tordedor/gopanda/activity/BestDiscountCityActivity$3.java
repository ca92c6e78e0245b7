/*
 * Parallax-scroll listener for the activity it holds; onParallaxScroll has an empty body, so
 * scrolling triggers nothing extra.
 */
package cn.tordedor.gopanda.activity;

import android.view.View;

class BestDiscountCityActivity$3 implements com.marshalchen.ultimaterecyclerview.UltimateRecyclerView.OnParallaxScroll {

	final BestDiscountCityActivity activity;

	BestDiscountCityActivity$3(BestDiscountCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onParallaxScroll(float v, float v1, View view) {

	}
}
