/*
 * Shows the user's coupon list in a recycler view with pull-to-refresh and paged loading in pages
 * of 20. onCreateView binds the view, sets up the adapter and requests the first page. Refresh
 * resets the page cursor and asks again, and reaching the end asks for the next page. loadCoupons
 * serves both cases, and its response handler updates the shared coupons list, the nextIndex
 * cursor and whether load-more stays on. The host activity must be a BaseFragmentActivity.
 */
package cn.tordedor.gopanda.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.activity.BaseFragmentActivity;
import cn.tordedor.gopanda.adapter.CouponAdapter;
import cn.tordedor.gopanda.model.Coupon;
import cn.tordedor.gopanda.model.Header;
import cn.tordedor.gopanda.net.GoPandaService;
import cn.tordedor.gopanda.net.NetConstant;
import cn.tordedor.gopanda.net.Request;
import cn.tordedor.gopanda.net.RequestBody;
import cn.tordedor.gopanda.net.Result;
import cn.tordedor.gopanda.util.ToastUtil;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CouponsFragment extends Fragment {

    @Bind(R.id.coupons_recycler)
    UltimateRecyclerView mRecyclerView;
    CouponAdapter couponAdapter;
    LinearLayoutManager layoutManager;
    /**
     * List handed to the adapter; a first-page load replaces it with the response list, and later
     * pages are appended to it.
     */
    List<Coupon> coupons;
    /**
     * Start index sent with the next request; it stays 0 until a page arrives and is then set from
     * the response.
     */
    int nextIndex;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        final View contentView = inflater.inflate(R.layout.view_coupons, container, false);
        ButterKnife.bind(this, contentView);
        coupons = new ArrayList<Coupon>();
        setupRecyclerView();
        loadCoupons(false);
        return contentView;
    }

    private void setupRecyclerView() {
        mRecyclerView.setHasFixedSize(false);
        couponAdapter = new CouponAdapter(coupons, getActivity());
        layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(couponAdapter);
        // A first-page load with no coupons shows this view explicitly, and a non-empty one hides
        // it.
        mRecyclerView.setEmptyView(R.layout.view_empty_list);
        mRecyclerView.enableLoadmore();
        couponAdapter.setCustomLoadMoreView(
                LayoutInflater.from(getActivity()).inflate(R.layout.view_ultimate_recycler_view_item_custom, null));
        mRecyclerView.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Runs 500 ms later on a Handler of the calling thread. It resets the cursor and
                // re-enables load-more before asking for page one, then clears the spinner without
                // waiting for the response.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        nextIndex = 0;
                        mRecyclerView.reenableLoadmore();
                        loadCoupons(false);
                        mRecyclerView.setRefreshing(false);
                        layoutManager.scrollToPosition(0);
                    }
                }, 500);
            }
        });
        mRecyclerView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int count, int position) {
                // Load-more also waits 500 ms, then requests the page starting at nextIndex.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadCoupons(true);
                    }
                }, 500);
            }
        });
    }

    public void loadCoupons(final boolean byPage) {
        // The header carries the submit time and a sign built from the action name; the body asks
        // for 20 items starting at nextIndex.
        final Request request = new Request();
        final RequestBody requestBody = new RequestBody();
        request.setHeader(new Header(NetConstant.getSubmitTime(), NetConstant.genSign(
                "appGetMyEcoupon.action")));
        requestBody.setPageSize(20);
        requestBody.setCurrentIndex(nextIndex);
        request.setBody(requestBody);
        NetConstant.getRestAdapter().create(GoPandaService.class).getCouponList(request)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.Observer<Result>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Both handlers check that the fragment is still attached before using the
                        // activity, and both hide the host's loading indicator.
                        if (getActivity() != null && !getActivity().isFinishing() && isAdded()) {
                            ((BaseFragmentActivity) getActivity()).dismissLoading();
                            ToastUtil.showToastRes(getActivity(), true, R.string.net_error_tip);
                        }
                    }

                    @Override
                    public void onNext(Result result) {
                        if (getActivity() != null && !getActivity().isFinishing() && isAdded()) {
                            ((BaseFragmentActivity) getActivity()).dismissLoading();
                            Header header = result.getHeader();
                            // Read before the status switch, so the response must carry a body
                            // whatever its status.
                            List<Coupon> coupons = result.getBody().getCouponList();
                            // Status 0 shows the server message, status 1 applies the list, and
                            // other values change nothing.
                            switch (header.getStatus()) {
                                case 0:
                                    ToastUtil.showToast(getActivity(), true, header.getMessage());
                                    break;
                                case 1:
                                    if (byPage) {
                                        // An empty further page ends paging: load-more is turned
                                        // off and the adapter is refreshed.
                                        if (coupons == null || coupons.size() == 0) {
                                            mRecyclerView.disableLoadmore();
                                            couponAdapter.notifyDataSetChanged();
                                        } else {
                                            // With nothing loaded yet, the response list replaces
                                            // the field; otherwise it is appended. Either way,
                                            // nextIndex becomes the body's lastIndex plus the page
                                            // size: lastIndex 20 with 7 coupons gives 27, and in
                                            // the append case a page under 20 turns load-more off.
                                            if (CouponsFragment.this.coupons.size() == 0) {
                                                CouponsFragment.this.coupons = coupons;
                                                nextIndex =
                                                        result.getBody().getLastIndex() + coupons.size();
                                            } else {
                                                CouponsFragment.this.coupons.addAll(coupons);
                                                nextIndex =
                                                        result.getBody().getLastIndex() + coupons.size();
                                                if (coupons.size() < 20) {
                                                    mRecyclerView.disableLoadmore();
                                                }
                                            }
                                            couponAdapter.setCoupons(CouponsFragment.this.coupons);
                                        }
                                    } else {
                                        // A first-page load with no coupons clears the list in
                                        // place and shows the empty view.
                                        if (coupons == null || coupons.size() == 0) {
                                            CouponsFragment.this.coupons.clear();
                                            couponAdapter.setCoupons(CouponsFragment.this.coupons);
                                            mRecyclerView.showEmptyView();
                                        } else {
                                            mRecyclerView.hideEmptyView();
                                            CouponsFragment.this.coupons = coupons;
                                            // For example, 20 coupons give nextIndex 20 and keep
                                            // load-more on, while 12 coupons give 12 and turn it
                                            // off.
                                            nextIndex = coupons.size();
                                            if (CouponsFragment.this.coupons.size() < 20) {
                                                mRecyclerView.disableLoadmore();
                                            }
                                            couponAdapter.setCoupons(CouponsFragment.this.coupons);
                                        }
                                    }
                                    break;
                            }
                        }
                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();
        // The page name matches the one passed to onPageStart in onResume, so each analytics start
        // has a matching end for this screen.
        com.umeng.analytics.MobclickAgent.onPageEnd("我的优惠列表");
    }

    @Override
    public void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onPageStart("我的优惠列表");
    }
}
