/*
 * Load-more listener that requests the next page of cities for the activity's country; the offset
 * is whatever currentIndex the last answer left.
 */
package cn.tordedor.gopanda.activity;

class BestDiscountCityActivity$5 implements com.marshalchen.ultimaterecyclerview.UltimateRecyclerView.OnLoadMoreListener {

	final BestDiscountCityActivity activity;

	BestDiscountCityActivity$5(BestDiscountCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void loadMore(int i, int i1) {
		activity.loadCities(activity.country, true);
	}
}
