/*
 * Merchant search list built on FilterFragment. Three title views open the area, category and
 * offer-type menus, and each pick stores the filter, resets the offset and reloads the first page.
 * loadMerchants fills one shared request with the current filters and offset and asks the server
 * for a page of 20. The reply either replaces the list or appends to it, sets the next offset and
 * turns load-more off once a page comes back short. The host activity decides the city, the empty
 * view, whether search text or the favourites flag is sent, and which analytics page name is
 * timed.
 */
package cn.tordedor.gopanda.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.activity.BaseFragmentActivity;
import cn.tordedor.gopanda.activity.MerchantListActivity;
import cn.tordedor.gopanda.activity.MyFavoritesActivity;
import cn.tordedor.gopanda.adapter.MerchantAdapter;
import cn.tordedor.gopanda.model.Header;
import cn.tordedor.gopanda.model.Merchant;
import cn.tordedor.gopanda.net.GoPandaService;
import cn.tordedor.gopanda.net.NetConstant;
import cn.tordedor.gopanda.net.Request;
import cn.tordedor.gopanda.net.RequestBody;
import cn.tordedor.gopanda.net.Result;
import cn.tordedor.gopanda.util.PrefsUtil;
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

public class MerchantSearchFragment extends FilterFragment implements View.OnClickListener {


    /**
     * Opens menu 0, the area menu, and then shows the chosen area.
     */
    private TextView areaTextView;
    private TextView categoryTextView;

    UltimateRecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    /**
     * The shown list; a first-page reply swaps in the server's list object, so the adapter is
     * handed the new reference through setMerchants each time.
     */
    List<Merchant> merchants;
    /**
     * Offset sent with the next request; 0 means the first page. It is reset on pull-to-refresh
     * and on every filter change.
     */
    int currentIndex;
    MerchantAdapter adapter;
    /**
     * Filter values sent with every request; an "all" pick is stored as an empty string, and
     * before any pick category, favorableType and area are null.
     */
    private String category, favorableType, city, area;
    private TextView favorableTextView;
    /**
     * Reused for every request, so a value set once stays in the body until it is overwritten.
     */
    private Request request;
    private RequestBody requestBody;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_merchant_search, null);

        recyclerView = (UltimateRecyclerView) rootView.findViewById(R.id.ultimate_recycler_view);
        areaTextView = (TextView) rootView.findViewById(R.id.sortTv);
        categoryTextView = (TextView) rootView.findViewById(R.id.filterTv);
        favorableTextView = (TextView) rootView.findViewById(R.id.favourableTv);

        areaTextView.setOnClickListener(this);
        categoryTextView.setOnClickListener(this);
        favorableTextView.setOnClickListener(this);

        merchants = new ArrayList<>();

        getActivity().setTitle(getResources().getString(R.string.str_search));

        request = new Request();
        requestBody = new RequestBody();

        setupRecyclerView();

        // Under MerchantListActivity the search is limited to the saved city; under any other host
        // the city is blank and a different empty view is used.
        if (getActivity() instanceof MerchantListActivity) {
            city = PrefsUtil.getString(getActivity(), "location", "opened_city");
            recyclerView.setEmptyView(R.layout.empty_merchant_search2);
        } else {
            city = "";
            recyclerView.setEmptyView(R.layout.empty_merchant_search);
        }
        // The first page is requested right away, before any filter is picked.
        loadMerchants(false);

        return rootView;
    }

    /**
     * Only defers to FilterFragment.onCreate, which starts loading the dynamic menus.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void setupRecyclerView() {
        recyclerView.setHasFixedSize(false);

        // init custom adapter
        adapter = new MerchantAdapter(merchants, getActivity());
        adapter.setMode(Mode.Single);
        // init ListView/Recycler view
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Load-more starts enabled; loadMerchants turns it off after a short or empty page, and
        // pull-to-refresh turns it back on.
        recyclerView.enableLoadmore();
        adapter.setCustomLoadMoreView(LayoutInflater.from(getActivity()).inflate(R.layout.progressbar_loadmore, null));

        recyclerView.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Waits one second before reloading; the spinner stops as soon as the request is
                // sent, not when the reply arrives.
                new Handler().postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                // Resets the offset and re-enables load-more, because an earlier
                                // short page may have turned it off.
                                currentIndex = 0;
                                recyclerView.reenableLoadmore();
                                loadMerchants(false);
                                recyclerView.setRefreshing(false);
                                layoutManager.scrollToPosition(0);
                            }
                        }, 1000);

            }
        });

        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsBeforeStart, int itemsFinish) {
                // The list asks for more as soon as it is laid out empty; before the first page
                // (offset 0) that request is the first page again and replaces instead of appending.
                loadMerchants(currentIndex > 0);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sortTv:
                // Each title opens its own menu index; menu 2, the sort menu, has no title on this
                // screen.
                toggleMenu(city, 0, v, true);
                break;
            case R.id.filterTv:
                toggleMenu("", 1, v, false);
                break;
            case R.id.favourableTv:
                toggleMenu("", 3, v, false);
                break;
        }
    }

    @Override
    public void onFilterSelected(int index, String name, int pos) {
        // Any pick restarts paging at offset 0.
        currentIndex = 0;
        switch (index) {
            case 1:
                category = name;
                // Choosing the "all" category clears the filter, while the title still shows the
                // picked label.
                if (category.equals("全部分类")) {
                    category = "";
                }
                categoryTextView.setText(name);
                break;
            case 0:
                area = name;
                areaTextView.setText(name);
                // The title is set before the check, so "全部" is still shown while the area filter
                // becomes empty.
                if (area.equals("全部")) {
                    area = "";
                }
                break;
            case 3:
                favorableType = name;
                // Either the placeholder label or the default "all" label clears the offer filter.
                if (name.equals("优惠类型") || name.equals("全部 类型")) {
                    favorableType = "";
                }
                favorableTextView.setText(name);

                break;
        }
        getActivity().setTitle(getResources().getString(R.string.str_search));
        // Passes false, so the reply replaces the list rather than appending.
        loadMerchants(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page started in onResume, using the name chosen by the host activity.
        if (getActivity() instanceof MerchantListActivity) {
            MobclickAgent.onPageEnd("搜索结果页面");
        } else if (getActivity() instanceof MyFavoritesActivity) {
            MobclickAgent.onPageEnd("收藏商户列表");
        }
    }

    /**
     * loadMore false restarts at offset 0 and replaces the list; true asks from currentIndex and
     * appends. The callback returns early once the fragment is detached or its activity is
     * finishing.
     */
    public void loadMerchants(final boolean loadMore) {
        if (!loadMore) {
            currentIndex = 0;
        }
        request.setHeader(new Header(NetConstant.getSubmitTime(), NetConstant.genSign("appMerInfoSearchIntegration.action")));

        // Location is sent as empty strings and sort as 1 on every request.
        requestBody.setLongitude("");
        requestBody.setLatitude("");
        // A page size of 20 matches the short-page checks below: fewer than 20 rows means no
        // further pages.
        requestBody.setPageSize(20);
        requestBody.setCurrentIndex(currentIndex);
        requestBody.setSort(1);
        requestBody.setCardOrg(favorableType);
        requestBody.setClassify(category);
        requestBody.setArea(area);
        requestBody.setCityName(city);
        // Search text is added only under MerchantListActivity and the favourites flag only under
        // MyFavoritesActivity; since the body is reused, both stay set for later requests.
        if (getActivity() instanceof MerchantListActivity) {
            requestBody.setConcern(((MerchantListActivity) getActivity()).searchContent);
        }
        if (getActivity() instanceof MyFavoritesActivity) {
            requestBody.setUseFavList("1");
        }

        request.setBody(requestBody);

        NetConstant.getRestAdapter().create(GoPandaService.class).getMerchantList(request, new Callback() {
            @Override
            public void success(Object result, Response response) {
                onMerchantsLoaded((Result) result, response);
            }

            public void onMerchantsLoaded(Result result, Response response) {
                if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
                    return;
                }
                ((BaseFragmentActivity) getActivity()).dismissLoading();

                Header header = result.getHeader();
                List<Merchant> moreMerchants = result.getBody().getMerchant();

                // Status 1 fills the list and status 0 shows the server's message; any other
                // status changes nothing.
                switch (header.getStatus()) {
                    case 1:
                        if (loadMore) {
                            // An empty appended page ends paging, and the adapter is refreshed so
                            // the load-more footer updates.
                            if (moreMerchants == null || moreMerchants.size() == 0) {
                                recyclerView.disableLoadmore();
                                adapter.notifyDataSetChanged();
                            } else {
                                if (merchants.size() == 0) {
                                    merchants = moreMerchants;
                                    // The next offset is the server's lastIndex plus the rows
                                    // received; e.g. lastIndex 20 with 20 rows gives 40.
                                    currentIndex = result.getBody().getLastIndex() + moreMerchants.size();
                                } else {
                                    merchants.addAll(moreMerchants);
                                    currentIndex = result.getBody().getLastIndex() + moreMerchants.size();
                                    // A page of fewer than 20 rows means the server has no more,
                                    // so load-more is switched off.
                                    if (moreMerchants.size() < 20) {
                                        recyclerView.disableLoadmore();
                                    }
                                }
                                adapter.setMerchants(merchants);
                            }
                        } else {
                            // An empty first page clears the list in place and shows the empty
                            // view.
                            if (moreMerchants == null || moreMerchants.size() == 0) {
                                merchants.clear();
                                adapter.setMerchants(merchants);
                                recyclerView.showEmptyView();

                            } else {
                                recyclerView.hideEmptyView();
                                merchants = moreMerchants;
                                // After a first page the next offset is its size, e.g. 20 after a
                                // full page.
                                currentIndex = moreMerchants.size();
                                adapter.setMerchants(merchants);
                                if (moreMerchants.size() < 20) {
                                    recyclerView.disableLoadmore();
                                }

                            }
                        }

                        break;
                    case 0:
                        ToastUtil.showToast(getActivity(), true, header.getMessage());
                        break;
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
                    return;
                }
                ((BaseFragmentActivity) getActivity()).dismissLoading();
                // A network failure shows a fixed error message and leaves the current list
                // unchanged.
                ToastUtil.showToastRes(getActivity(), true, R.string.error_load_merchants);
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Starts the analytics page that onPause ends; other host activities record nothing.
        if (getActivity() instanceof MerchantListActivity) {
            MobclickAgent.onPageStart("搜索结果页面");
        } else if (getActivity() instanceof MyFavoritesActivity) {
            MobclickAgent.onPageStart("收藏商户列表");
        }

    }
}
