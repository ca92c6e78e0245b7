/*
 * Delayed refresh step. It zeroes currentIndex before loadCities reads it, re-enables paging that
 * a short page may have turned off, hides the spinner, reloads the first page and scrolls to the
 * top.
 */
package cn.tordedor.gopanda.activity;

class BestDiscountCityActivity$4$1 implements Runnable {

	final BestDiscountCityActivity$4 listener;

	BestDiscountCityActivity$4$1(BestDiscountCityActivity$4 listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.activity.currentIndex = 0;
		listener.activity.mRecyclerView.enableLoadmore();
		listener.activity.mRecyclerView.setRefreshing(false);
		listener.activity.loadCities(listener.activity.country, false);
		listener.activity.layoutManager.scrollToPosition(0);
	}

}
