/*
 * Observer that applies one answer of the most-favoured-city request to the activity it holds.
 * Status 0 shows the server message. Status 1 either appends a page (loadMore) or replaces the
 * list (refresh), keeps currentIndex for the next request and may turn paging off. After a refresh
 * it asks for the banners of the first city when the list is non-empty. Other statuses are
 * ignored.
 */
package cn.tordedor.gopanda.activity;

import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.model.City;
import cn.tordedor.gopanda.model.Header;
import cn.tordedor.gopanda.net.Result;
import cn.tordedor.gopanda.util.LogUtil;
import cn.tordedor.gopanda.util.ToastUtil;

import java.util.List;

import rx.Observer;

class BestDiscountCityActivity$1 implements Observer<Result> {
	final BestDiscountCityActivity activity;
	final boolean loadMore;

	BestDiscountCityActivity$1(BestDiscountCityActivity activity, boolean loadMore) {
		this.activity = activity;
		this.loadMore = loadMore;
	}

	@Override
	public void onNext(Result result) {
		Header header = result.getHeader();
		switch (header.getStatus()) {
		case 0:
			ToastUtil.showToast(activity, true, header.getMessage());
			break;
		case 1:
			// The city list is read only on success; an error answer may carry no body.
			List<City> newCities = result.getBody().getCity();

			// An empty page ends paging, and the list is redrawn unchanged.
			if (loadMore) {
				if (newCities == null || newCities.size() == 0) {
					activity.mRecyclerView.disableLoadmore();
					activity.adapter.notifyDataSetChanged();
				} else {
					if (activity.cities.size() == 0) {
						activity.cities = newCities;
						// The next offset is the answer's lastIndex plus the count received:
						// lastIndex 20 with 20 cities gives 40.
						activity.currentIndex = (result.getBody().getLastIndex() + newCities.size());
					} else {
						activity.cities.addAll(newCities);
						activity.currentIndex = (result.getBody().getLastIndex() + newCities.size());
						// Fewer than the 20 requested is taken as the last page.
						if (newCities.size() < 20) {
							activity.mRecyclerView.disableLoadmore();
						}
					}
					activity.adapter.setCities(activity.cities);
				}
			} else {
				if (newCities != null && newCities.size() != 0) {
					activity.cities = newCities;
					activity.currentIndex = (newCities.size());
					if (newCities.size() < 20) {
						activity.mRecyclerView.disableLoadmore();
					}
					activity.adapter.setCities(activity.cities);

					for (City city : newCities) {
						LogUtil.log("bestDiscountCity-->name:", city.getCnName());
					}
				}
				// Banners follow the first city, even when an empty refresh answer kept the older
				// list.
				if (activity.cities.size() > 0) {
					activity.loadBanners(activity.cities.get(0).getCnName());
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCompleted() {
	}

	@Override
	public void onError(Throwable e) {
		ToastUtil.showToastRes(activity, true, R.string.net_error);
	}
}
