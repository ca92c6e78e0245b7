/*
 * Shows city discounts in a recycler view with sticky section headers, under an auto-scrolling
 * banner header with page indicators. onCreateView binds the views, builds the header and both
 * adapters, starts the banner pager and asks for banners and the first discount page.
 * Pull-to-refresh and refresh reset currentIndex and ask for both again, and load-more asks for
 * the next page. Both requests add the city from MainActivity when it is set, and every callback
 * drops answers once the fragment is detached. The discount answer replaces or extends discounts
 * and moves currentIndex; the banner answer rebuilds the indicators and the banner adapter's data.
 */
package cn.tordedor.gopanda.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.activity.BaseActivity;
import cn.tordedor.gopanda.activity.MainActivity;
import cn.tordedor.gopanda.adapter.BannerAdapter;
import cn.tordedor.gopanda.adapter.CityDiscountAdapter;
import cn.tordedor.gopanda.model.Banner;
import cn.tordedor.gopanda.model.CityDiscount;
import cn.tordedor.gopanda.model.Header;
import cn.tordedor.gopanda.net.GoPandaService;
import cn.tordedor.gopanda.net.NetConstant;
import cn.tordedor.gopanda.net.Request;
import cn.tordedor.gopanda.net.RequestBody;
import cn.tordedor.gopanda.net.Result;
import cn.tordedor.gopanda.util.DensityUtil;
import cn.tordedor.gopanda.util.ToastUtil;
import cn.tordedor.gopanda.view.AutoScrollViewPager;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView.OnLoadMoreListener;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView.OnParallaxScroll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SpecialDiscountFragment extends Fragment {

	CityDiscountAdapter adapter;

	@Bind(R.id.specialDiscountRecyclerView)
	UltimateRecyclerView mRecyclerView;

	/**
	 * Found inside bannerHeader by initViews, so it is null until that runs.
	 */
	AutoScrollViewPager bannerPager;
	LinearLayout indicatorContainer;

	LinearLayoutManager layoutManager;
	List<CityDiscount> discounts;
	List<Banner> banners;
	/**
	 * Holds one view per banner when there are two or more banners, and is empty otherwise.
	 */
	List<ImageView> indicators;
	BannerAdapter bannerAdapter;

	/**
	 * Rows asked for per discount request.
	 */
	private int pageSize = 20;
	int currentIndex = 0;

	View bannerHeader;
	/**
	 * Turns true after the first successful banner answer, so the jump to item 520 happens once
	 * per fragment instance.
	 */
	boolean bannerInitialized = false;

	public SpecialDiscountFragment() {
		super();
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.special_discount_fragment,
				container, false);
		
		ButterKnife.bind(this, view);
		discounts = new ArrayList<CityDiscount>();
		banners=new ArrayList<Banner>();
		indicators = new ArrayList<ImageView>();
		// initViews must run before the banner setup below, because it creates bannerHeader and
		// finds bannerPager in it.
		initViews();
		

		((BaseActivity) getActivity()).dismissLoading();

		// With looping on, the pager starts at item 52 and advances every 5000 ms, and the first
		// banner answer moves it to 520.
		bannerAdapter = new BannerAdapter(getActivity(), banners)
				.setLoop(true);
		bannerPager.setAdapter(bannerAdapter);
		bannerPager
				.setOnPageChangeListener(new PageIndicatorListener(this));
		bannerPager.setInterval(5000);
		bannerPager.setCurrentItem(52);
		bannerPager.startAutoScroll();

		// Banners and the first page of discounts; refresh and load-more fetch them again.
		loadBanners();
		loadDiscounts(false);

		return view;
	}

	/**
	 * Builds a signed request for pageSize rows from currentIndex, adds the city when MainActivity
	 * has one, and sends it asynchronously; loadMore makes the callback append rather than
	 * replace.
	 */
	final void loadDiscounts(final boolean loadMore) {
		// A delayed refresh can run after the fragment is detached; nothing is asked then.
		if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
			return;
		}
		Request req = new Request();
		req.setHeader(new Header(NetConstant.getSubmitTime(), NetConstant
				.genSign("appMostFavouredPic.action")));
		RequestBody body = new RequestBody();
		body.setPageSize(pageSize);
		body.setCurrentIndex(currentIndex);
		// The host activity must be a MainActivity for this cast.
		String cityName = ((MainActivity) getActivity()).city;

		if (!TextUtils.isEmpty(cityName)) {
			body.setCnName(cityName);
		}
		req.setBody(body);
		NetConstant
				.getRestAdapter()
				.create(GoPandaService.class)
				.getMostDiscount(req, new Callback<Result>() {
					public void success(Result result, Response response) {
						handleResult(result, response);
					}

					public void handleResult(Result result, Response response) {
						// Answers that arrive after the fragment is detached are dropped.
						if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
							return;
						}
						Header header = result.getHeader();
						List<CityDiscount> data = result.getBody()
								.getFavoured();
						((BaseActivity) getActivity()).dismissLoading();
						// Loading is dismissed before the status is read, so statuses other than 0
						// and 1 only close the loading view.
						switch (header.getStatus()) {
						case 0:
							// error
							ToastUtil.showToast(getActivity(), true,
									header.getMessage());
							break;
						case 1:
							// success
							if (loadMore) {
								// An empty load-more page stops further load-more and notifies the
								// adapter.
								if (data == null || data.size() == 0) {
									mRecyclerView.disableLoadmore();
									adapter.notifyDataSetChanged();
								} else {
									// Into an empty list the page becomes the list; otherwise it
									// is appended, and a page under 20 rows ends load-more. The
									// next offset is lastIndex plus the rows received, e.g. 40 and
									// 20 give 60.
									if (discounts.size() == 0) {
										discounts = data;
										currentIndex = result.getBody()
												.getLastIndex() + data.size();
									} else {
										discounts.addAll(data);
										currentIndex = result.getBody()
												.getLastIndex() + data.size();
										if (data.size() < 20) {
											mRecyclerView.disableLoadmore();
										}
									}

									adapter.setDiscounts(discounts);

								}

							} else {

								if (data == null || data.size() == 0) {
									discounts.clear();
									// An empty fresh load disables load-more, as a fresh page under
									// 20 rows does.
									mRecyclerView.disableLoadmore();
									adapter.setDiscounts(discounts);
								} else {
									// The list reference is swapped for the response list, so
									// setDiscounts passes the new one to the adapter, and the
									// offset becomes the row count, e.g. 20.
									discounts = data;
									if (discounts.size() < 20) {
										mRecyclerView.disableLoadmore();
									}
									currentIndex = data.size();
									adapter.setDiscounts(discounts);
								}
							}
							break;
						}

					}

					@Override
					public void failure(RetrofitError error) {
						if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
							return;
						}
						((BaseActivity) getActivity()).dismissLoading();
						ToastUtil.showToastRes(getActivity(), true,
								R.string.net_error);
					}
				});
	}

	/**
	 * Sends a map keyed header and body rather than a Request; the body asks for position "2" and
	 * adds the city when MainActivity has one.
	 */
	final void loadBanners() {
		if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
			return;
		}
		Map<String, Object> reqMap = new HashMap<String, Object>();
		reqMap.put("header", new Header(NetConstant.getSubmitTime(),
				NetConstant.genSign("appBannerPic.action")));
		RequestBody body = new RequestBody();
		body.setPosition("2");

		String cityName = ((MainActivity) getActivity()).city;
		if (!TextUtils.isEmpty(cityName)) {
			body.setCnName(cityName);
		}

		reqMap.put("body", body);
		NetConstant.getRestAdapter().create(GoPandaService.class)
				.getBannerPic(reqMap, new Callback<Result>() {
					public void success(Result result, Response response) {
						handleBanners(result, response);
					}

					public void handleBanners(Result result, Response response) {
						if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
							return;
						}
						Header header = result.getHeader();

						switch (header.getStatus()) {
						case 0:
							// error
							ToastUtil.showToast(getActivity(), true,
									header.getMessage());
							break;
						case 1:
							// success
							banners = result.getBody().getBanner();
							if (banners != null && banners.size() > 0) {
								if (bannerHeader != null) {
									bannerHeader.setVisibility(View.VISIBLE);
								}
								indicators.clear();
								indicatorContainer.removeAllViews();
								// Indicators are built only for two or more banners. Each is
								// tagged with its index, the first starts selected, and padding is
								// 4.5 dp at the sides and 9 dp above and below.
								if (banners.size() > 1) {
									for (int i = 0; i < banners.size(); i++) {
										ImageView indicator = new ImageView(
												getActivity());
										indicator.setImageResource(i == 0 ? R.drawable.photo_page_indicator_select
												: R.drawable.photo_page_indicator_unselect);
										indicator.setTag(i);
										indicator.setPadding(DensityUtil.dpToPx(getActivity(), 4.5f), DensityUtil.dpToPx(getActivity(), 9f), DensityUtil.dpToPx(getActivity(), 4.5f), DensityUtil.dpToPx(getActivity(), 9f));
										indicators.add(indicator);
										indicatorContainer.addView(indicator);
									}
								}
							} else {
								if (bannerHeader != null) {
									bannerHeader.setVisibility(View.GONE);
								}
							}
							// The adapter takes the new list even when it is null or empty; the
							// header is hidden in that case.
							bannerAdapter.setBanners(banners);
							bannerAdapter.notifyDataSetChanged();
							if (!bannerInitialized) {
								bannerPager.setCurrentItem(520);
							}
							bannerInitialized = true;
							break;

						}

					}

					@Override
					public void failure(RetrofitError error) {
						if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
							return;
						}
						ToastUtil.showToastRes(getActivity(), true,
								R.string.net_error);
					}
				});
	}

	/**
	 * Reloads without the pull's one-second delay: it resets the offset and load-more, asks for
	 * discounts and banners again and scrolls to the top. Call only after onCreateView, as it uses
	 * the views and layoutManager.
	 */
	public void refresh() {
		currentIndex = 0;
		mRecyclerView.reenableLoadmore();
		loadDiscounts(false);
		loadBanners();
		mRecyclerView.setRefreshing(false);
		layoutManager.scrollToPosition(0);
	}

	private void initViews() {
		mRecyclerView.setHasFixedSize(false);

		adapter = new CityDiscountAdapter(discounts, getActivity());
		layoutManager = new LinearLayoutManager(getActivity());

		mRecyclerView.setLayoutManager(layoutManager);
		mRecyclerView.setAdapter(adapter);

		// The adapter is also the source of the sticky headers drawn by this decoration.
		StickyRecyclerHeadersDecoration headersDecoration = new StickyRecyclerHeadersDecoration(adapter);

		mRecyclerView.addItemDecoration(headersDecoration);

		mRecyclerView.enableLoadmore();

		View bottomView = LayoutInflater.from(getActivity()).inflate(
				R.layout.bottom_progressbar, null);
		adapter.setCustomLoadMoreView(bottomView);

		// Inflated with the inner RecyclerView as parent for its layout params but not attached;
		// setNormalHeader places it above the rows.
		bannerHeader = LayoutInflater.from(getActivity()).inflate(
				R.layout.banner_header, mRecyclerView.mRecyclerView, false);

		mRecyclerView.setNormalHeader(bannerHeader);

		bannerPager = (AutoScrollViewPager) bannerHeader
				.findViewById(R.id.bannerPager);
		indicatorContainer = (LinearLayout) bannerHeader
				.findViewById(R.id.indicatorContainer);

		mRecyclerView.setOnParallaxScroll(new OnParallaxScroll() {
			@Override
			public void onParallaxScroll(float percentage, float offset, View
                                parallaxView) {
			}
		});

		mRecyclerView.setDefaultOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				// One second after the pull, the spinner is stopped and banners and discounts are
				// requested with the offset at 0.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						currentIndex = 0;
						mRecyclerView.reenableLoadmore();
						mRecyclerView.setRefreshing(false);
						loadBanners();
						loadDiscounts(false);
						layoutManager.scrollToPosition(0);

					}
				}, 1000);
			}
		});

		mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {

			@Override
			public void loadMore(int itemsCount, int maxLastVisiblePosition) {
				// Load-more requests start immediately with the current offset, once a first page
				// is in: the list asks for more as soon as it is laid out empty.
				if (discounts.size() > 0) {
					loadDiscounts(true);
				}
			}
		});

	}

}
