/*
 * Shows the member's orders as a paged list, fetched 20 at a time from the order-list service,
 * with currentIndex as the shared offset. onCreate, onNewIntent and pull to refresh reset the
 * offset to 0 and call loadOrders(false), whose reply replaces the list. The load-more listener
 * calls loadOrders(true), whose reply is appended. Each reply moves currentIndex forward and turns
 * load-more off when a page comes back short or empty, so a fresh load must reset the offset and
 * re-enable load-more first.
 */
package cn.tordedor.gopanda.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.adapter.OrderAdapter;
import cn.tordedor.gopanda.model.Header;
import cn.tordedor.gopanda.model.Order;
import cn.tordedor.gopanda.net.Body;
import cn.tordedor.gopanda.net.GoPandaService;
import cn.tordedor.gopanda.net.NetConstant;
import cn.tordedor.gopanda.net.Request;
import cn.tordedor.gopanda.net.RequestBody;
import cn.tordedor.gopanda.net.Result;
import cn.tordedor.gopanda.util.ToastUtil;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

public class MyOrderListActivity extends BaseActivity {

    /**
     * orders backs the adapter, but loadOrders can swap it for the list from a reply, so any code
     * holding this list must read the field again after a load.
     */
    List<Order> orders;
    OrderAdapter adapter;
    @Bind(R.id.recycler_view)
    UltimateRecyclerView mRecyclerView;
    LinearLayoutManager layoutManager;
    //每次获取时 从第几位开始获取 默认0位
    int currentIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        ButterKnife.bind(this);
        orders = new ArrayList<>();
        // initRecyclerView must run after orders is created, because the adapter is built around
        // that list.
        initRecyclerView();
        showLoading(getResources().getString(R.string.loading));
        loadOrders(false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A new intent on the running screen is handled like a pull to refresh, and re-enabling
        // load-more undoes any stop caused by an earlier short page.
        super.onNewIntent(intent);
        showLoading(getResources().getString(R.string.loading));
        currentIndex = 0;
        mRecyclerView.reenableLoadmore();
        mRecyclerView.setRefreshing(false);

        loadOrders(false);
        // This scroll runs as soon as the request is sent, not after its reply arrives.
        layoutManager.scrollToPosition(0);

    }

    private void initRecyclerView() {
        mRecyclerView.setHasFixedSize(false);
        adapter = new OrderAdapter(this, orders);
        layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setEmptyView(R.layout.empty_order_item);
        mRecyclerView.enableLoadmore();
        // add a HeaderView
        adapter.setCustomLoadMoreView(LayoutInflater.from(this).inflate(R.layout.recycler_view_header, null));
        mRecyclerView.setOnParallaxScroll(new UltimateRecyclerView.OnParallaxScroll() {
            @Override
            public void onParallaxScroll(float progress, float currentScroll, View parallax) {
            }
        });
        mRecyclerView.setRecylerViewBackgroundColor(Color.parseColor("#ffffff"));

        mRecyclerView.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reset and reload run one second after the pull, and the spinner is stopped
                // before the request completes.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        currentIndex = 0;
                        mRecyclerView.reenableLoadmore();
                        mRecyclerView.setRefreshing(false);
                        loadOrders(false);
                        layoutManager.scrollToPosition(0);
                    }
                }, 1000);
            }
        });

        mRecyclerView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, int maxLastVisiblePosition) {
                // Load-more waits half a second, then asks for the page at the offset the last
                // reply set.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                         loadOrders(true);
                    }
                }, 500);

            }
        });
    }


    /**
     * Builds a signed request for 20 orders starting at currentIndex and handles the reply on the
     * main thread; isRefresh true appends, false replaces. The 20 here must match the checks for
     * fewer than 20 below, which decide that the last page has arrived.
     */
    public void loadOrders(final boolean isRefresh) {
        Request request = new Request();
        RequestBody body = new RequestBody();
        request.setHeader(new Header(NetConstant.getSubmitTime(), NetConstant.genSign("appGetMemberOrderList.action")));
        body.setPageSize(20);
        body.setCurrentIndex(currentIndex);
        request.setBody(body);
        NetConstant.getRestAdapter()
                .create(GoPandaService.class)
                .getOrderList(request)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result>() {

                    @Override
                    public void onError(Throwable e) {
                        // A failed request only hides the loader and shows the error text, leaving
                        // the list and offset as they were.
                        dismissLoading();
                        ToastUtil.showToast(MyOrderListActivity.this, true, e.getMessage());
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(Result result) {
                        dismissLoading();
                        Header header = result.getHeader();
                        Body body = result.getBody();
                        // A reply without a body only hides the loader, and statuses other than 0
                        // and 1 are ignored.
                        if (body != null) {
                            List<Order> ordertemp =
                                    body.getOrders();
                            switch (header.getStatus()) {
                                case 0:
                                    ToastUtil.showToast(MyOrderListActivity.this, true, header.getMessage());
                                    break;
                                case 1:
                                    if (isRefresh) {
                                        // An empty page while appending means there are no more
                                        // orders, so load-more is switched off.
                                        if (ordertemp == null || ordertemp.size() == 0) {
                                            mRecyclerView.disableLoadmore();
                                            adapter.notifyDataSetChanged();
                                        } else {
                                            if (!(orders.size() == 0)) { //先判断原始数据是否

                                                orders.addAll(ordertemp);
                                                // The next offset is the server's last index plus
                                                // the rows received, e.g. lastIndex 20 with 20 new
                                                // rows gives 40.
                                                currentIndex = body.getLastIndex() + ordertemp.size();
                                                //当返回集合数量小于请求时，不在加载
                                                if (ordertemp.size() < 20) {
                                                    mRecyclerView.disableLoadmore();
                                                }
                                            } else {
                                                // Appending to an empty list adopts the received
                                                // list, and this path does not check for a short
                                                // page.
                                                orders = ordertemp;
                                                currentIndex = result.getBody().getLastIndex() + ordertemp.size();
                                            }

                                            // setOrders passes the adapter the current list, which
                                            // matters when orders was replaced rather than added
                                            // to.
                                            adapter.setOrders(orders);
                                        }

                                    } else {
                                        //等于0的时候为空
                                        if (ordertemp == null || ordertemp.size() == 0) {
                                            orders.clear();
                                            adapter.setOrders(orders);
                                            mRecyclerView.showEmptyView();

                                        } else {
                                            mRecyclerView.hideEmptyView();
                                            orders = ordertemp;
                                            // On a fresh load the offset is the count received,
                                            // e.g. 20 rows give 20, and 7 rows give 7 and also
                                            // stop load-more.
                                            currentIndex = orders.size();

                                            //当返回集合数量小于请求时，不在加载
                                            if (orders.size() < 20) {
                                                mRecyclerView.disableLoadmore();
                                            }
                                            adapter.setOrders(orders);
                                        }
                                    }
                                    break;
                            }

                        }


                    }
                });

    }

    public static Intent createIntent(Context context) {
        return new Intent(context, MyOrderListActivity.class);
    }
}
