/*
 * Shows a paged list of discount entries under a header that holds an auto-scrolling banner pager
 * with dot indicators. onCreate binds the views and builds the recycler view and its header
 * through setupRecyclerView. Only after that does it configure the banner pager, because
 * bannerPager is looked up inside that header. Banners come from one request in loadBanners.
 * Discount pages come from loadDiscounts, which pull-to-refresh calls to replace the list and
 * load-more calls to append to it. The shared currentIndex holds the offset of the next page and
 * is reset to zero on resume and on refresh.
 */
package cn.tordedor.gopanda.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.tordedor.gopanda.R;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 
 * 名品折扣列表
 * 
 */
public class SpecialDiscountActivity extends BaseActivity {

	/**
	 * Filled by the generated view binder when ButterKnife.bind runs in onCreate, and cleared to
	 * null by its unbind.
	 */
	@Bind(R.id.mRecyclerView)
	UltimateRecyclerView mRecyclerView;

	CityDiscountAdapter discountAdapter;

	/**
	 * Items shown in the list: the first non-empty page of a load replaces it and later appended
	 * pages extend it.
	 */
	List<CityDiscount> discounts;
	/**
	 * Items requested per page; a page shorter than this turns load-more off.
	 */
	private int pageSize = 20;
	/**
	 * Start offset sent with the next discount request; it starts at zero and is reset on resume
	 * and on refresh.
	 */
	private int currentIndex;
	/**
	 * Found inside the header inflated in setupRecyclerView, so this and indicatorLayout are null
	 * until that method has run.
	 */
	AutoScrollViewPager bannerPager;
	List<Banner> banners;
	BannerAdapter bannerAdapter;
	LinearLayout indicatorLayout;
	/**
	 * One dot image per banner, rebuilt whenever a banner reply has status 1 and a non-null list.
	 */
	List<ImageView> indicators;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city_discount_list);
		ButterKnife.bind(this);
		discounts = new ArrayList<CityDiscount>();
		banners = new ArrayList<Banner>();
		indicators = new ArrayList<ImageView>();
		// Must come before the banner pager setup below, because this call inflates the header
		// that bannerPager is read from.
		setupRecyclerView();
		showProgress();
		// The adapter starts with the empty banners list; loadBanners later hands it the fetched
		// list through setBanners.
		bannerAdapter = new BannerAdapter(this, banners)
				.setLoop(true);
		bannerPager.setAdapter(bannerAdapter);
		bannerPager.setOnPageChangeListener(new BannerPageChangeListener(this));
		bannerPager.setInterval(5000);
		bannerPager.setCurrentItem(52);
		bannerPager.startAutoScroll();
		loadBanners();// 加载轮转图

	}

	/**
	 * Requests pageSize items starting at currentIndex and updates the list in the callback. When
	 * append is true the page is added to what is shown (load-more); when false it replaces it
	 * (refresh).
	 */
	private void loadDiscounts(final boolean append) {
		Request request = new Request();
		request.setHeader(new Header(NetConstant.getSubmitTime(),
				NetConstant.genSign("appMostFavouredPic.action")));
		RequestBody body = new RequestBody();
		body.setPageSize(pageSize);
		body.setCurrentIndex(currentIndex);
		request.setBody(body);
		NetConstant.getRestAdapter().create(GoPandaService.class)
				.getMostDiscount(request, new Callback() {

					@Override
					public void success(Object result, Response response) {
						handleDiscountResult((Result) result, response);
					}

					protected void handleDiscountResult(Result result,
							Response response) {
						Header header = result.getHeader();
						List<CityDiscount> favoured = result.getBody().getFavoured();
						dismissProgress();
						// Status 0 shows the server's message. Status 1 handles the data. Any
						// other status only gets the progress dismissal above.
						switch (header.getStatus()) {
						case 0: {
							ToastUtil.showToast(SpecialDiscountActivity.this, true, header.getMessage());
						}
							break;
						case 1:
							// Example with pageSize 20: a reply of 20 items with lastIndex 40 sets
							// currentIndex to 60, while a reply of 7 items on a non-empty list
							// appends them and turns load-more off.
							if(append){
								if (favoured != null
										&& favoured.size() != 0) {
									// On an empty list the page itself becomes the list, and
									// load-more stays on whatever the page size.
									if(discounts.size() == 0){
										discounts = favoured;
										currentIndex = result.getBody().getLastIndex() + favoured.size();
									}else{
										discounts.addAll(favoured);
										currentIndex = result.getBody().getLastIndex() + favoured.size();
										if(favoured.size()<pageSize){
											mRecyclerView.disableLoadmore();
										}
									}
									
									discountAdapter.setDiscounts(discounts);

								} else {
									mRecyclerView.disableLoadmore();
									discountAdapter.notifyDataSetChanged();
								}
							}else{
								// A fresh load replaces the list and sets currentIndex to the
								// number of items received. For example, 12 items gives 12 and,
								// being under 20, turns load-more off.
								if (favoured != null
										&& favoured.size() != 0) {
									discounts = favoured;
									if(discounts.size()<pageSize){
										mRecyclerView.disableLoadmore();
									}
									currentIndex = favoured.size();
									discountAdapter.setDiscounts(discounts);

								} else {
									ToastUtil.showToast(SpecialDiscountActivity.this, true, "没有查询到数据");
								}
							}
							
							break;
						default:
							break;
						}
					}

					@Override
					public void failure(RetrofitError error) {
						dismissProgress();
						ToastUtil.showToast(SpecialDiscountActivity.this, true, R.string.error_msg);
					}
				});
	}

	/**
	 * Each resume resets paging to the first page, re-enables load-more and scrolls to the top. It
	 * relies on layoutManager having been created in setupRecyclerView.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		currentIndex = 0;
		mRecyclerView.reenableLoadmore();
		mRecyclerView.setRefreshing(false);
		layoutManager.scrollToPosition(0);
	}

	/**
	 * Asks for banners with position "2", passing header and body in a map rather than a Request.
	 * A status 1 reply then rebuilds the indicators and refreshes the pager.
	 */
	private void loadBanners() {

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("header",
				new Header(NetConstant.getSubmitTime(),
						NetConstant.genSign("appBannerPic.action")));
		RequestBody body = new RequestBody();
		body.setPosition("2");
		map.put("body", body);
		NetConstant.getRestAdapter().create(GoPandaService.class)
				.getBannerPic(map, new Callback() {

					@Override
					public void success(Object result, Response response) {
						handleBannerResult((Result) result, response);
					}

					protected void handleBannerResult(Result result,
							Response response) {
						Header header = result.getHeader();
						// The field and the adapter are updated only for status 1.
						switch (header.getStatus()) {
						case 0: {
							ToastUtil.showToast(SpecialDiscountActivity.this, true, header
									.getMessage());
						}
							break;
						case 1:
							banners = result.getBody().getBanner();
							if (banners != null) {
								// Clearing first keeps a repeated reply from adding a second set
								// of dots.
								indicators.clear();
								indicatorLayout.removeAllViews();
								for (int i = 0; i < banners.size(); i++) {
									ImageView ivIndicator = new ImageView(
											SpecialDiscountActivity.this);
									ivIndicator
											.setImageResource(i == 0 ? R.drawable.page_indicator_cur
													: R.drawable.page_indicator_normal);
									ivIndicator.setTag(i);
									// Padding is 4.5 dp left and right and 9 dp top and bottom,
									// converted to pixels.
									ivIndicator.setPadding(
											DensityUtil.dpToPx(
													SpecialDiscountActivity.this,
													4.5f),
											DensityUtil.dpToPx(
													SpecialDiscountActivity.this,
													9.0f),
											DensityUtil.dpToPx(
													SpecialDiscountActivity.this,
													4.5f),
											DensityUtil.dpToPx(
													SpecialDiscountActivity.this,
													9.0f));

									indicators.add(ivIndicator);
									indicatorLayout.addView(ivIndicator);
								}
								bannerAdapter.setBanners(banners);
								bannerAdapter.notifyDataSetChanged();
								bannerPager.setCurrentItem(520);
							}
							break;
						default:
							break;
						}
					}

					@Override
					public void failure(RetrofitError error) {
						// On failure only a toast is shown; the pager keeps whatever banners it
						// already had.
						ToastUtil.showToast(SpecialDiscountActivity.this, true, R.string.error_msg);
					}
				});
	}

	LinearLayoutManager layoutManager;

	/**
	 * Sets up the list: an adapter over the shared discounts list, a sticky-header decoration
	 * built from the same adapter, a load-more footer, the banner header, and the refresh and
	 * load-more listeners.
	 */
	private void setupRecyclerView() {
		mRecyclerView.setHasFixedSize(false);
		discountAdapter = new CityDiscountAdapter(discounts,
				this);
		layoutManager = new LinearLayoutManager(this);
		mRecyclerView.setLayoutManager(layoutManager);
		mRecyclerView.setAdapter(discountAdapter);
		com.marshalchen.ultimaterecyclerview.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration decoration = new com.marshalchen.ultimaterecyclerview.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration(
				discountAdapter);
		mRecyclerView.addItemDecoration(decoration);
		mRecyclerView.enableLoadmore();

		// Inflated without a parent and handed to the adapter as its load-more view.
		View emptyView = LayoutInflater.from(this).inflate(
				R.layout.text_nomore, null);
		discountAdapter.setCustomLoadMoreView(emptyView);

		// Inflated against the inner recycler view without attaching it, so it gets layout params
		// from that parent; it is then added through setNormalHeader.
		View headerView = LayoutInflater.from(this).inflate(
				R.layout.view_banner, mRecyclerView.mRecyclerView, false);
		mRecyclerView.setNormalHeader(headerView);
		bannerPager = (AutoScrollViewPager) headerView
				.findViewById(R.id.pager_banner);
		indicatorLayout = (LinearLayout) headerView
				.findViewById(R.id.ll_indicator);
		mRecyclerView.setOnParallaxScroll(new UltimateRecyclerView.OnParallaxScroll() {

			@Override
			public void onParallaxScroll(float progress, float currentScroll, View parallax) {

			}
		});
		// 下拉刷新
		mRecyclerView.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// After a 1000 ms delay on the calling thread's looper it resets the offset,
				// re-enables load-more, hides the spinner, requests a replacing page and scrolls
				// to the top.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						currentIndex = 0;
						mRecyclerView.reenableLoadmore();
						mRecyclerView.setRefreshing(false);
						loadDiscounts(false);
						layoutManager.scrollToPosition(0);
					}
				}, 1000);
			}
		});
		// 上拉加载更多
		mRecyclerView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {

			@Override
			public void loadMore(int overallItemsCount, int itemsBeforeMore) {
				// Each load-more event appends the page that starts at the current currentIndex.
				loadDiscounts(true);
			}
		});
	}

	
	/**
	 * Builds an explicit intent for this screen with no extras.
	 */
	public static Intent createIntent(Context context) {
		return new Intent(context, SpecialDiscountActivity.class);
	}


	@Override
	public void back(View v) {
		// The isFinishing check means repeated back taps call finish at most once.
		if (!isFinishing()) {
			finish();
		}
	}

}
