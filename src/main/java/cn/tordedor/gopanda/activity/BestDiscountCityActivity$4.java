/*
 * Pull-to-refresh listener that does not reload at once: it posts the refresh runnable on a new
 * Handler, to run 1000 ms later.
 */
package cn.tordedor.gopanda.activity;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;

class BestDiscountCityActivity$4 implements SwipeRefreshLayout.OnRefreshListener {

	final BestDiscountCityActivity activity;

	BestDiscountCityActivity$4(BestDiscountCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		new Handler().postDelayed(new BestDiscountCityActivity$4$1(this), 1000);
	}
}
