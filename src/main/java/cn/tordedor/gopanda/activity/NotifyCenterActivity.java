/*
 * Shows the notification message list with pull-to-refresh and paging. onCreate binds views, shows
 * a loading indicator, sets up the recycler and requests the first page. Refresh resets
 * currentIndex to 0 and reloads, while load-more requests from currentIndex. loadNotifyMsg sends a
 * signed header and a body with the offset and a page size of 20. Its callback either replaces or
 * appends to notifyList, advances currentIndex, and turns off load-more when a page comes back
 * empty or short. The two listeners and the callback share notifyList and currentIndex.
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

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.adapter.NotifyAdapter;
import cn.tordedor.gopanda.model.Header;
import cn.tordedor.gopanda.model.Notify;
import cn.tordedor.gopanda.net.Body;
import cn.tordedor.gopanda.net.GoPandaService;
import cn.tordedor.gopanda.net.NetConstant;
import cn.tordedor.gopanda.net.RequestBody;
import cn.tordedor.gopanda.net.Result;
import cn.tordedor.gopanda.util.ToastUtil;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 通知中心
 */
public class NotifyCenterActivity extends BaseActivity {

	@Bind(R.id.recycler_view)
	UltimateRecyclerView mRecyclerView;
	/**
	 * Reassigned to the server's list on a replace, so the adapter is given it again through
	 * setData each time.
	 */
	List<Notify> notifyList;
	NotifyAdapter adapter;
	/**
	 * Offset sent as currentIndex in the next request; 0 means the first page.
	 */
	int currentIndex;
	LinearLayoutManager layoutManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notify_center);
		logAccess("通知页面", "", "");
		ButterKnife.bind(this);

		notifyList = new ArrayList<Notify>();

		// Dismissed in both the success and the failure callback.
		showLoading(getResources().getString(R.string.loadingBeans));

		initRecyclerView();

		loadNotifyMsg(false);
	}

	private void initRecyclerView() {
		mRecyclerView.setHasFixedSize(false);
		adapter = new NotifyAdapter(notifyList, this);
		adapter.setSwipeMode(com.marshalchen.ultimaterecyclerview.swipe.SwipeItemManagerInterface.Mode.Single);
		layoutManager = new LinearLayoutManager(this);
		mRecyclerView.setLayoutManager(layoutManager);
		mRecyclerView.setAdapter(adapter);
		mRecyclerView.setEmptyView(R.layout.layout_empty_view);
		// Enabled up front, turned off by empty or short pages, and re-enabled by a refresh.
		mRecyclerView.enableLoadmore();

		View headerView = LayoutInflater.from(this).inflate(R.layout.layout_header_view, null);
		adapter.setHeaderView(headerView);

		mRecyclerView.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Waits 1000 ms, then sends the request and stops the spinner at once, not when
				// the response arrives.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {

						// With the offset back at 0 the reload replaces the list, and
						// reenableLoadmore undoes any earlier stop caused by a short page.
						currentIndex = 0;
						mRecyclerView.reenableLoadmore();

						loadNotifyMsg(false);

						mRecyclerView.setRefreshing(false);
						layoutManager.scrollToPosition(0);
					}
				}, 1000);
			}
		});

		mRecyclerView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {

			@Override
			public void loadMore(int itemsCount, int maxLastVisiblePosition) {
				// loading more; asked as soon as the empty list is laid out, when offset 0 is the
				// first page again, which replaces instead of appending
				loadNotifyMsg(currentIndex > 0);
			}
		});
	}

	/**
	 * loadMore true appends the page to the list, and false replaces the list with it.
	 */
	private void loadNotifyMsg(final boolean loadMore) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("header",
				new Header(NetConstant.getSubmitTime(), NetConstant.genSign("appGetMsgList.action")));
		RequestBody body = new RequestBody();
		body.setCurrentIndex(currentIndex);
		// Pairs with the size < 20 checks below: a page with fewer than 20 rows is treated as the
		// last one.
		body.setPageSize(20);
		params.put("body", body);
		GoPandaService service = NetConstant.getRestAdapter().create(GoPandaService.class);
		service.getNotifyMsg(params, new Callback<Result>() {
			@Override
			public void success(Result result, Response response) {
				dismissLoading();
				Header header = result.getHeader();
				Body b = result.getBody();
				List<Notify> list = null;
				if (b != null) {
					list = b.getMsgList();
				}
				// Status 0 shows the server's message and status 1 is success; any other status
				// only dismisses the loading indicator.
				switch (header.getStatus()) {
				case 0:
					ToastUtil.showToast(NotifyCenterActivity.this, true, header.getMessage());
					break;
				case 1:
					if (loadMore) {
						// An empty page during load-more stops paging but keeps the rows already
						// shown.
						if (list == null || list.size() == 0) {
							mRecyclerView.disableLoadmore();
							adapter.notifyDataSetChanged();
							return;
						}
						// Example: getLastIndex() 20 and 15 new rows give currentIndex 35, and
						// because 15 < 20 load-more stops. When the list was empty it takes the
						// page as it is and does not check the size.
						if (notifyList.size() == 0) {
							notifyList = list;
							currentIndex = result.getBody().getLastIndex() + list.size();
						} else {
							notifyList.addAll(list);
							currentIndex = result.getBody().getLastIndex() + list.size();
							if (list.size() < 20) {
								mRecyclerView.disableLoadmore();
							}
						}
						adapter.setData(notifyList);
					} else {
						// An empty first page clears the list and shows the empty view; load-more
						// is not turned off here.
						if (list == null || list.size() == 0) {
							notifyList.clear();
							adapter.setData(notifyList);
							mRecyclerView.showEmptyView();
							return;
						}
						mRecyclerView.hideEmptyView();
						notifyList = list;
						// A replaced page sets the offset to its own size, so 20 rows mean the
						// next request starts at 20.
						currentIndex = list.size();
						adapter.setData(notifyList);
						if (list.size() < 20) {
							mRecyclerView.disableLoadmore();
						}
					}
					break;
				}
			}

			@Override
			public void failure(RetrofitError retrofitError) {
				// The list and offset stay as they were, so the next load asks for the same offset
				// again.
				dismissLoading();
				ToastUtil.showToastRes(NotifyCenterActivity.this, true, R.string.toastConnectFail);
			}
		});
	}

	public static Intent newIntent(Context context) {
		return new Intent(context, NotifyCenterActivity.class);
	}
}
