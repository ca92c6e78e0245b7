package cn.tordedor.gopanda.activity;

import android.view.View;

/**
 * Registered through setOnParallaxScroll. The empty body means scrolling triggers nothing here.
 */
class BestDiscountCityActivity$3 implements com.marshalchen.ultimaterecyclerview.h {

	final BestDiscountCityActivity activity;

	BestDiscountCityActivity$3(BestDiscountCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(float v, float v1, View view) {

	}
}
