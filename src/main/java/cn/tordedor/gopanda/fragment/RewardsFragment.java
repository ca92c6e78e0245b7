/*
 * Shows the user's discount list in a recycler view with pull-to-refresh and paged load-more.
 * onCreateView binds the views, builds the adapter over discounts and asks for the first page. A
 * pull resets currentIndex to 0 and asks again after one second, and load-more asks for the page
 * at currentIndex after half a second. Each answer replaces or extends discounts, moves
 * currentIndex forward and disables load-more once a page comes back short or empty.
 */
package cn.tordedor.gopanda.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.activity.BaseFragmentActivity;
import cn.tordedor.gopanda.adapter.DiscountAdapter;
import cn.tordedor.gopanda.model.Discount;
import cn.tordedor.gopanda.model.Header;
import cn.tordedor.gopanda.net.GoPandaService;
import cn.tordedor.gopanda.net.NetConstant;
import cn.tordedor.gopanda.net.Request;
import cn.tordedor.gopanda.net.RequestBody;
import cn.tordedor.gopanda.net.Result;
import cn.tordedor.gopanda.util.ToastUtil;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView.OnLoadMoreListener;
import com.marshalchen.ultimaterecyclerview.swipe.SwipeItemManagerInterface.Mode;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RewardsFragment extends Fragment {
	@Bind(R.id.mRecyclerView)
	UltimateRecyclerView mRecyclerView;

	DiscountAdapter adapter;
	LinearLayoutManager layoutManager;

	/**
	 * Handed to the adapter in initViews; answers may swap in the response list, so every change
	 * is passed on through setDiscounts.
	 */
	List<Discount> discounts;

	/**
	 * Offset sent with each request; 0 asks for the first page.
	 */
	int currentIndex;

	public RewardsFragment() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.rewards_fragment, container,
				false);
		// Binding must come before initViews, which uses mRecyclerView.
		ButterKnife.bind(this, view);
		discounts = new ArrayList<Discount>();
		initViews();
		loadDiscounts(false);

		return view;
	}

	private void initViews() {
		mRecyclerView.setHasFixedSize(false);

		adapter = new DiscountAdapter(discounts, getActivity());
		adapter.setMode(Mode.Single);
		layoutManager = new LinearLayoutManager(getActivity());
		mRecyclerView.setLayoutManager(layoutManager);

		mRecyclerView.setAdapter(adapter);

		mRecyclerView.setEmptyView(R.layout.list_empty_status);
		mRecyclerView.enableLoadmore();
		adapter.setCustomLoadMoreView(LayoutInflater.from(getActivity()).inflate(
				R.layout.bottom_progressbar, null));

		mRecyclerView.setDefaultOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				// The Handler is tied to the looper of the thread that calls onRefresh, so the
				// reset runs on that thread one second after the pull.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// The offset is reset and load-more re-enabled before the request, so the
						// fresh page starts at 0 and a later short page can disable load-more
						// again.
						currentIndex = 0;
						mRecyclerView.reenableLoadmore();
						loadDiscounts(false);
						mRecyclerView.setRefreshing(false);
						layoutManager.scrollToPosition(0);
					}
				}, 1000);
			}
		});

		mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {

			@Override
			public void loadMore(int itemsCount, int maxLastVisiblePosition) {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						loadDiscounts(true);
					}
				}, 500);
			}
		});
	}

	/**
	 * Builds a signed request for 20 rows from currentIndex and sends it asynchronously; loadMore
	 * makes the callback append instead of replace.
	 */
	public void loadDiscounts(final boolean loadMore) {
		final Request req = new Request();
		RequestBody requestBody = new RequestBody();
		req.setHeader(new Header(NetConstant.getSubmitTime(),
				NetConstant.genSign("appGetFavouredList.action")));
		requestBody.setPageSize(20);
		requestBody.setCurrentIndex(currentIndex);
		req.setBody(requestBody);
		NetConstant.getRestAdapter().create(GoPandaService.class)
				.getDiscountList(req, new Callback<Result>() {
					public void success(Result result, Response response) {
						handleResult(result, response);
					}

					public void handleResult(Result result, Response response) {
						// Answers are handled only while the fragment is attached to a live
						// activity, as the handler casts and uses getActivity.
						if (getActivity() != null
								&& !getActivity().isFinishing()
								&& isAdded()) {
							((BaseFragmentActivity) getActivity()).dismissLoading();
							Header header = result.getHeader();
							// A missing body or list goes on like an empty list, so the status
							// is still read.
							List<Discount> data = result.getBody() == null ? null
									: result.getBody().getFavList();
							// Statuses other than 0 and 1 change nothing beyond closing the
							// loading view.
							switch (header.getStatus()) {
							case 0:
								// error
								ToastUtil.showToast(getActivity(), true,
										header.getMessage());
								break;
							case 1:
								// success
								if (loadMore) {
									// An empty load-more page stops further load-more and notifies
									// the adapter of the change.
									if (data == null || data.size() == 0) {
										mRecyclerView.disableLoadmore();
										adapter.notifyDataSetChanged();
									} else {
										// With nothing shown yet, the page becomes the list;
										// either way the next offset is the server's lastIndex
										// plus the rows received, e.g. lastIndex 20 and 20 rows
										// give 40.
										if (discounts.size() == 0) {
											discounts = data;
											currentIndex = result.getBody()
													.getLastIndex()
													+ data.size();
										} else {
											discounts.addAll(data);
											currentIndex = result.getBody()
													.getLastIndex()
													+ data.size();
											// A page shorter than the requested 20 disables load-more.
											if (data.size() < 20) {
												mRecyclerView.disableLoadmore();
											}
										}
										adapter.setDiscounts(discounts);
									}
								} else {
									// An empty fresh load clears the shared list in place and
									// shows the empty view.
									if (data == null || data.size() == 0) {
										discounts.clear();
										adapter.setDiscounts(discounts);
										mRecyclerView.showEmptyView();
									} else {
										mRecyclerView.hideEmptyView();
										discounts = data;
										// A fresh page sets the offset to its row count, e.g. 20
										// rows give 20; a page under 20 rows stops load-more.
										currentIndex = data.size();
										if (discounts.size() < 20) {
											mRecyclerView.disableLoadmore();
										}
										adapter.setDiscounts(discounts);
									}
								}
								break;
							}
						}

					}

					@Override
					public void failure(RetrofitError error) {
						if (getActivity() != null
								&& !getActivity().isFinishing()
								&& isAdded()) {
							((BaseFragmentActivity) getActivity()).dismissLoading();
							// The list's change notice ends the load-more in progress, so the
							// next scroll to the end asks for the page again.
							adapter.notifyDataSetChanged();
							ToastUtil.showToastRes(getActivity(), true,
									R.string.net_error);
						}
					}
				});
	}

	@Override
	public void onPause() {
		super.onPause();
		// Page end and start are reported to the analytics agent under the same page name, pairing
		// onPause with onResume.
		MobclickAgent.onPageEnd("我的优惠列表");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("我的优惠列表");
	}

}
