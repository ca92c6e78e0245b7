package cn.tordedor.gopanda.activity;

import android.view.View;
import android.widget.ImageView;

import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.model.Header;
import cn.tordedor.gopanda.net.Result;
import cn.tordedor.gopanda.util.DensityUtil;
import cn.tordedor.gopanda.util.ToastUtil;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Banner callback for loadBanners. On status 1 it rebuilds the indicator dots and hands the list
 * to the banner adapter.
 */
class BestDiscountCityActivity$2 implements Callback {
	final BestDiscountCityActivity activity;

	BestDiscountCityActivity$2(BestDiscountCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void success(Object o, Response response) {
		handleResult((Result) o, response);
	}

	public void handleResult(Result result, Response response) {
		Header header = result.getHeader();
		switch (header.getStatus()) {
		case 0:
			ToastUtil.showToast(activity, true, header.getMessage());
			break;
		case 1:
			activity.banners = result.getBody().getBanner();
			if (activity.banners != null && activity.banners.size() > 0) {
				if (activity.headerView != null) {
					activity.headerView.setVisibility(View.VISIBLE);
				}
				// Cleared first so a second load doesn't add dots to the old ones.
				activity.indicators.clear();
				activity.indicatorLayout.removeAllViews();

				// No indicators are made for one banner, so the page listener skips highlighting.
				if (activity.banners.size() > 1) {
					for (int i = 0; i < activity.banners.size(); i++) {
						ImageView indicator = new ImageView(activity);
						indicator.setImageResource(i == 0 ? R.drawable.indicator_selected2 : R.drawable.indicator_normal2);
						indicator.setTag(Integer.valueOf(i));
						indicator.setPadding(DensityUtil.dpToPx(activity, 4.5f), DensityUtil.dpToPx(activity, 9f),
								DensityUtil.dpToPx(activity, 4.5f), DensityUtil.dpToPx(activity, 9f));
						activity.indicators.add(indicator);
						activity.indicatorLayout.addView(indicator);
					}
				}
			} else {
				if (activity.headerView != null) {
					activity.headerView.setVisibility(View.GONE);
				}
			}
			activity.bannerAdapter.setBanners(activity.banners);
			activity.bannerAdapter.notifyDataSetChanged();
			// Only the first successful load jumps to item 520; later loads keep the current page.
			if (!activity.bannerInitialized) {
				activity.viewPager.setCurrentItem(520);
			}
			activity.bannerInitialized = true;
			break;
		default:
			break;
		}
	}

	@Override
	public void failure(RetrofitError error) {
		// A network failure only shows a toast; the header stays as it was.
		ToastUtil.showToastRes(activity, true, R.string.net_error);
	}
}
