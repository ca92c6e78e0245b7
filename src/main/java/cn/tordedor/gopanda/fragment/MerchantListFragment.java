/*
 * Shows a paged, filterable list of merchants for a city. The list header holds a banner carousel
 * and filter tabs, and a sticky copy of those tabs can sit above the list. onCreateView binds the
 * views, builds the list and its header in initRecyclerView, then starts loadBanners and
 * loadMerchants. Pull-to-refresh, load-more, city changes and filter picks each reset or advance
 * currentIndex and call loadMerchants again. Filter state (cityName, area, classify, sortIndex,
 * cardOrg) lives in fields and is copied into the shared requestBody on every request. Tab clicks
 * open menus through toggleMenu, and the choices come back through onFilterSelected.
 */
package cn.tordedor.gopanda.fragment;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.activity.BaseActivity;
import cn.tordedor.gopanda.activity.MainActivity;
import cn.tordedor.gopanda.activity.NearbyActivity;
import cn.tordedor.gopanda.adapter.BannerAdapter;
import cn.tordedor.gopanda.adapter.MerchantCardAdapter;
import cn.tordedor.gopanda.model.Banner;
import cn.tordedor.gopanda.model.Header;
import cn.tordedor.gopanda.model.Merchant;
import cn.tordedor.gopanda.net.GoPandaService;
import cn.tordedor.gopanda.net.NetConstant;
import cn.tordedor.gopanda.net.Request;
import cn.tordedor.gopanda.net.RequestBody;
import cn.tordedor.gopanda.net.Result;
import cn.tordedor.gopanda.util.DensityUtil;
import cn.tordedor.gopanda.util.LogUtil;
import cn.tordedor.gopanda.util.PrefsUtil;
import cn.tordedor.gopanda.util.ToastUtil;
import cn.tordedor.gopanda.view.AutoScrollViewPager;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.ObservableScrollState;
import com.marshalchen.ultimaterecyclerview.ObservableScrollViewCallbacks;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView.OnLoadMoreListener;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView.OnParallaxScroll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MerchantListFragment extends FilterFragment implements View.OnClickListener {
    private String cityName;

    //header views
    AutoScrollViewPager bannerPager;

    TextView headerArea;
    private TextView headerCategory;
    private TextView headerSort;
    private TextView headerCoupon;

    TextView stickyArea;
    private TextView stickyCategory;
    private TextView stickySort;
    private TextView stickyCoupon;


    //item views
    @Bind(R.id.recycler_view)
    UltimateRecyclerView mRecyclerView;

    //data
    List<Merchant> merchants;
    /**
     * Created in initRecyclerView around the initial merchants list. Later results go in through
     * setMerchants, because the callback may replace merchants with the server's own list.
     */
    MerchantCardAdapter adapter = null;

    private GoPandaService service;
    private Request request;
    private RequestBody requestBody;

    private String area;
    private String classify;
    private String cardOrg;
    /**
     * Starts at 1. onFilterSelected stores the chosen menu index plus one, and changeCity puts it
     * back to 1 along with the default sort label.
     */
    private int sortIndex = 1;

    /**
     * Paging offset sent as the next request's currentIndex, where 0 means the first page. The
     * sticky-tab scroll rule also reads it and keeps the tabs hidden while it is below 6.
     */
    int currentIndex;

    public MerchantListFragment() {
    }

    /**
     * Returns a new instance of this fragment for the given section
     * number.
     */
    public static MerchantListFragment newInstance(int sectionNumber) {
        MerchantListFragment fragment = new MerchantListFragment();
        Bundle args = new Bundle();
        args.putInt("section_number", sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Set after the first successful banner load. The jump to item 520 therefore happens once, and
     * later reloads leave the pager where it is.
     */
    boolean bannerInitialized;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_merchant_list, container, false);
        ButterKnife.bind(this, rootView);

        // In MainActivity its handler receives message 100 after banners reload; NearbyActivity,
        // the other host, has none, so a plain handler takes the message there.
        handler = getActivity() instanceof MainActivity ? ((MainActivity) getActivity()).handler : new Handler();

        windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        screenWidth = windowManager.getDefaultDisplay().getWidth();

        // Sticky tabs start hidden. Only the scroll callback set up in initRecyclerView shows
        // them.
        stickyTabs = (ViewGroup)rootView.findViewById(R.id.stickyTabs);
        stickyTabs.setVisibility(View.GONE);

        stickyArea = (TextView) rootView.findViewById(R.id.stickyArea);
        stickyCategory = (TextView) rootView.findViewById(R.id.stickyCategory);
        stickyCoupon = (TextView) rootView.findViewById(R.id.stickyCoupon);
        stickySort = (TextView) rootView.findViewById(R.id.stickySort);

        stickyArea.setOnClickListener(this);
        stickyCategory.setOnClickListener(this);
        stickySort.setOnClickListener(this);
        stickyCoupon.setOnClickListener(this);

        // Both objects are reused by every loadMerchants call, so filter values carry over between
        // requests. They must exist before the first loadMerchants below.
        request = new Request();
        requestBody = new RequestBody();

        // Banner and merchant lists are created before initRecyclerView and BannerAdapter take
        // references to them.
        banners = new ArrayList<>();

        merchants = new ArrayList<Merchant>();

        // Registered on the activity here and unregistered in onDestroyView.
        focusReceiver = new WindowFocusReceiver(this);
        IntentFilter filter = new IntentFilter("cn.tordedor.gopanda.window.focus");
        getActivity().registerReceiver(focusReceiver, filter);



        // A null or empty city from the host (MainActivity or NearbyActivity) leaves cityName as
        // it was.
        String city = getActivity() instanceof MainActivity ? ((MainActivity) getActivity()).city
                : ((NearbyActivity) getActivity()).openedCity;
        if (!TextUtils.isEmpty(city)) {
            cityName = city;
        }

        // initRecyclerView inflates the header that holds bannerPager and dotContainer, so it must
        // run before bannerPager is used on the next lines.
        initRecyclerView();
        bannerAdapter = new BannerAdapter(getActivity(), this.banners).setLoop(true);
        bannerPager.setAdapter(bannerAdapter);

        // Must exist before loadBanners, whose callback clears it and fills it with dot views.
        dotViews = new ArrayList<>();

        bannerPager.setOnPageChangeListener(new MerchantBannerPageListener(this));

        bannerPager.setInterval(2000);
        bannerPager.startAutoScroll();

        loadBanners();

        ((BaseActivity) getActivity()).showLoading(getResources().getString(R.string.loading_data));
        // First load with currentIndex 0, replacing the list instead of appending to it.
        loadMerchants(false);

        return rootView;
    }

    /**
     * Resets every filter and both sets of tab labels to their defaults, then reloads the menu,
     * merchants and banners for the new city. currentIndex 0 makes loadMerchants fetch the first
     * page.
     */
    public void changeCity(String cityName) {
        ((BaseActivity) getActivity()).showLoading(getResources().getString(R.string.loading_data));

        this.cityName = cityName;

        currentIndex = 0;

        headerArea.setText("全部商区");
        area = "";

        headerCategory.setText("分类");
        classify = "";

        headerSort.setText("智能排序");
        sortIndex = 1;

        headerCoupon.setText("优惠类型");
        cardOrg = "";

        stickyArea.setText("全部商区");
        stickyCategory.setText("分类");
        stickySort.setText("智能排序");
        stickyCoupon.setText("优惠类型");

        // Undoes any disableLoadmore left over from a short or empty last page in the previous
        // city.
        mRecyclerView.reenableLoadmore();

        loadDynamicMenu(cityName);

        loadMerchants(false);
        loadBanners();
        mRecyclerView.setRefreshing(false);
        layoutManager.scrollToPosition(0);
        // Makes the next scroll event at or past tabTop hide the sticky tabs once, after the jump
        // back to the top.
        needsTabHide = true;
    }

    /**
     *
     * @param loadmore 加载更多标志位
     */
    public void loadMerchants(final boolean loadmore) {
        // Skips the request when the fragment has no live host, because prefs and the loading
        // dialog both need the activity.
        if(getActivity() == null || getActivity().isFinishing() || !isAdded()){
            return;
        }
        // Each request carries a fresh submit time and a signature built from the action name.
        Header header = new Header(NetConstant.getSubmitTime(), NetConstant.genSign("appMerInfoSearchIntegration.action"));

        request.setHeader(header);
        String lat = PrefsUtil.getString(getActivity(), "location", "latitude");
        String lng = PrefsUtil.getString(getActivity(), "location", "longitude");


        requestBody.setMerChannel("");
        requestBody.setLongitude(lng);
        requestBody.setLatitude(lat);
        // Page size 20. The callback's checks for fewer than 20 items rely on this value to detect
        // the last page.
        requestBody.setPageSize(20);
        requestBody.setCurrentIndex(currentIndex);

        requestBody.setCityName(cityName);
        requestBody.setSort(sortIndex);
        requestBody.setCardOrg(cardOrg);
        requestBody.setClassify(classify);
        requestBody.setArea(area);

        request.setBody(requestBody);

        service = NetConstant.getRestAdapter().create(GoPandaService.class);
        service.getMerchantList(request, new Callback<Result>() {
            @Override
            public void success(Result result, Response response) {
                // The reply can arrive after the fragment was detached or its activity finished,
                // so it is dropped in that case.
                if(getActivity() == null || getActivity().isFinishing() || !isAdded()){
                    return;
                }
                ((BaseActivity) getActivity()).dismissLoading();
                Header header = result.getHeader();

                List<Merchant> merchantList = null;
                // merchantList stays null when the body or its merchant list is missing, and the
                // branches below treat that as an empty page.
                if (result.getBody() != null && result.getBody().getMerchant() != null) {
                    merchantList = result.getBody().getMerchant();
                }

                // Only statuses 1 and 0 are handled. Any other status ends after the loading
                // dialog is dismissed above.
                switch (header.getStatus()) {
                    case 1:
                        if (loadmore) {
                            // Load more got an empty page, so no further pages are requested.
                            if (merchantList == null || merchantList.size() == 0) {
                                mRecyclerView.disableLoadmore();
                                adapter.notifyDataSetChanged();
                                return;
                            }

                            if (merchants.size() == 0) {
                                merchants = merchantList;
                                // The next offset is the server's lastIndex plus the page size.
                                // For example, lastIndex 20 with 20 new merchants gives
                                // currentIndex 40.
                                currentIndex = result.getBody().getLastIndex() + merchantList.size();
                            } else {
                                merchants.addAll(merchantList);
                                currentIndex = result.getBody().getLastIndex() + merchantList.size();

                                // A page shorter than 20 marks the end of the data.
                                if (merchantList.size() < 20) {
                                    mRecyclerView.disableLoadmore();
                                }
                            }

                            adapter.setMerchants(merchants);


                        } else {
                            // A fresh load with no results clears the list, stops load-more and
                            // shows the empty view set in initRecyclerView.
                            if (merchantList == null || merchantList.size() == 0) {
                                merchants.clear();
                                mRecyclerView.disableLoadmore();
                                adapter.setMerchants(merchants);
                                mRecyclerView.showEmptyView();
                                return;
                            }
                            mRecyclerView.hideEmptyView();

                            merchants = merchantList;

                            // For example, 13 merchants give currentIndex 13, and load-more is
                            // turned off because 13 < 20. With a full page of 20, load-more stays
                            // on.
                            currentIndex = merchantList.size();

                            if (merchants.size() < 20) {
                                mRecyclerView.disableLoadmore();
                            }
                            adapter.setMerchants(merchants);
                        }
                        break;
                    // Shows the server's message text as a toast.
                    case 0:
                        ((BaseActivity) getActivity()).dismissLoading();
                        ToastUtil.showToast(getActivity(), true, header.getMessage());
                        break;
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Logs the error before the host guard, so failures are recorded even after
                // detach.
                LogUtil.log("network  error-----", error.toString());
                if(getActivity() == null || getActivity().isFinishing() || !isAdded()){
                    return;
                }
                ((BaseActivity) getActivity()).dismissLoading();
                ToastUtil.showToastRes(getActivity(), true, R.string.network_error);
            }
        });
    }

    List<Banner> banners;

    BannerAdapter bannerAdapter;
    List<ImageView> dotViews;
    LinearLayout dotContainer;

    /**
     * Sends the request as a map of header and body, not the shared Request object. The local
     * request and requestBody shadow the fields, so merchant filter state is left untouched. The
     * body asks for position "3" banners for the current city.
     */
    final void loadBanners() {
        Map<String, Object> request = new HashMap<>();
        Header header = new Header(NetConstant.getSubmitTime(), NetConstant.genSign("appBannerPic.action"));
        request.put("header", header);
        RequestBody requestBody = new RequestBody();
        requestBody.setPosition("3");
        requestBody.setCnName(cityName);
        request.put("body", requestBody);

        service = NetConstant.getRestAdapter().create(GoPandaService.class);
        service.getBannerPic(request, new Callback<Result>() {
            @Override
            public void success(Result result, Response response) {
                if(getActivity() == null || getActivity().isFinishing() || !isAdded()){
                    return;
                }
                Header header = result.getHeader();
                // The banner field and the adapter are only updated on status 1; an error may come
                // without a body.
                switch (header.getStatus()) {
                    case 0:
                        ToastUtil.showToast(getActivity(), true, header.getMessage());
                        break;
                    case 1:
                        banners = result.getBody().getBanner();
                        // An empty or missing banner list hides the banner area and its divider.
                        // The adapter still receives the list below.
                        if (banners == null || banners.size() <= 0) {
                            if (headerView != null) {
                                bannerLayout.setVisibility(View.GONE);
                                bannerDivider.setVisibility(View.GONE);
                            }
                        } else {
                            if (headerView != null) {
                                bannerLayout.setVisibility(View.VISIBLE);
                                bannerDivider.setVisibility(View.VISIBLE);
                            }
                            // Dots are rebuilt from scratch on every load. They are created only
                            // when there is more than one banner, with the first dot red and the
                            // rest white, each tagged with its index.
                            dotViews.clear();
                            dotContainer.removeAllViews();
                            if (banners.size() > 1) {
                                for (int i = 0; i < banners.size(); i++) {
                                    ImageView dotView = new ImageView(getActivity());
                                    dotView.setImageResource(i == 0 ? R.drawable.dot_red : R.drawable.dot_white);
                                    dotView.setTag(i);
                                    dotView.setPadding(
                                            DensityUtil.dpToPx(getActivity(), 4.5f),
                                            DensityUtil.dpToPx(getActivity(), 9),
                                            DensityUtil.dpToPx(getActivity(), 4.5f),
                                            DensityUtil.dpToPx(getActivity(), 9));

                                    dotViews.add(dotView);
                                    dotContainer.addView(dotView);
                                }
                            }
                        }
                        // Runs for empty lists too, so stale banners from a previous city are
                        // replaced.
                        bannerAdapter.setBanners(banners);
                        bannerAdapter.notifyDataSetChanged();

                        // tabTop is refreshed only when it already holds a nonzero value, and the
                        // host handler then gets message 100.
                        if (tabTop != 0) {
                            tabTop = tabContainer.getTop();
                            handler.sendEmptyMessage(100);
                        }

                        if (!bannerInitialized) {
                            bannerPager.setCurrentItem(520);
                        }

                        // Restarts auto-scroll after the adapter's data changed.
                        bannerPager.startAutoScroll(0);
                        bannerInitialized = true;
                        break;
                }
            }

            @Override
            public void failure(RetrofitError error) {
                LogUtil.log("network  error-----", error.toString());
                if(getActivity() == null || getActivity().isFinishing() || !isAdded()){
                    return;
                }
                ToastUtil.showToastRes(getActivity(), true, R.string.network_error);
            }
        });

    }

    RelativeLayout bannerLayout;

    View headerView;
    View bannerDivider;
    ViewGroup tabContainer;

    boolean needsTabHide;
    WindowManager windowManager;
    int screenWidth;
    ViewGroup stickyTabs;

    Handler handler;

    LinearLayoutManager layoutManager;

    /**
     * Builds the list's adapter, layout manager, empty view, load-more footer and header. It also
     * looks up every header view field, so those fields are null until it has run.
     */
    private void initRecyclerView() {
        mRecyclerView.setHasFixedSize(false);

        adapter = new MerchantCardAdapter(merchants, getActivity());

        layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);

        mRecyclerView.setEmptyView(R.layout.view_network_error);
        mRecyclerView.enableLoadmore();

        // Custom footer layout shown by the adapter while more items load.
        View moreView = LayoutInflater.from(getActivity()).inflate(
                R.layout.layout_loadmore, null);
        adapter.setCustomLoadMoreView(moreView);

        //headers
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.vip_merchant_header, mRecyclerView.mRecyclerView, false);
        mRecyclerView.setNormalHeader(headerView);

        bannerPager = (AutoScrollViewPager) headerView.findViewById(R.id.banner_pager);
        dotContainer = (LinearLayout)headerView.findViewById(R.id.dot_container);

        headerCategory = (TextView) headerView.findViewById(R.id.category);
        headerSort = (TextView) headerView.findViewById(R.id.sort);
        headerCoupon = (TextView) headerView.findViewById(R.id.coupon);
        headerArea = (TextView) headerView.findViewById(R.id.area);

        headerArea.setOnClickListener(this);
        headerCategory.setOnClickListener(this);
        headerSort.setOnClickListener(this);
        headerCoupon.setOnClickListener(this);
        tabContainer = (ViewGroup) headerView.findViewById(R.id.tab_container);
        bannerLayout = (RelativeLayout) headerView.findViewById(R.id.banner_layout);
        bannerDivider = headerView.findViewById(R.id.divider_2);

        mRecyclerView.setOnParallaxScroll(new OnParallaxScroll() {
            @Override
            public void onParallaxScroll(float progress, float maxScroll, View parallax) {

            }
        });

        mRecyclerView.setRecylerViewBackgroundColor(Color.parseColor("#ffffff"));

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastScrollY = 0;
            private boolean isFirst = true;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int out;
                int firstVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                LinearLayoutManager linearManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                View firstView = recyclerView.getChildAt(0);
                int height = firstView.getHeight();
                out = (firstVisibleItem + 1) * height;
                out = out - linearManager.getDecoratedBottom(firstView);

            }
        });


        // After a 1000 ms delay, refresh resets paging to the first page, re-enables load-more,
        // reloads merchants and banners, stops the spinner and scrolls to the top.
        mRecyclerView.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        currentIndex = 0;
                        mRecyclerView.reenableLoadmore();
                        loadMerchants(false);
                        loadBanners();
                        mRecyclerView.setRefreshing(false);
                        layoutManager.scrollToPosition(0);
                    }
                }, 1000);
            }
        });

        // After a 1000 ms delay, appends the next page from the current currentIndex.
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, int maxLastVisiblePosition) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadMerchants(true);
                    }
                }, 1000);

            }
        });

        mRecyclerView.setScrollViewCallbacks(new ObservableScrollViewCallbacks() {
            @Override
            public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
                LogUtil.log("scollView scrolled ---->", "tabTop="+tabTop+",tabHeight="+tabHeight+",recyclerViewTop="+recyclerViewTop+",scrollY=" + scrollY + ",screenWidth=" + screenWidth);
                // Above the tab row, the sticky tabs are hidden. At or past it, a pending
                // needsTabHide hides them once and is cleared. Otherwise they show only once
                // currentIndex reaches 6, so a first page of 5 merchants keeps them hidden.
                if (scrollY < tabTop) {
                    stickyTabs.setVisibility(View.GONE);
                } else {
                    if (needsTabHide) {
                        stickyTabs.setVisibility(View.GONE);
                        needsTabHide = false;
                    } else {
                        if (currentIndex < 6) {
                            stickyTabs.setVisibility(View.GONE);
                        } else {
                            stickyTabs.setVisibility(View.VISIBLE);
                        }
                    }
                }


            }

            @Override
            public void onDownMotionEvent() {

            }

            @Override
            public void onUpOrCancelMotionEvent(ObservableScrollState scrollState) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        // Header and sticky tabs open the same menus: 0 area, 1 category, 2 sort, 3 coupon. Only
        // the area menu passes true.
        switch (v.getId()) {
            case R.id.category:
                toggleMenu(cityName, 1, v, false);
                break;
            case R.id.stickyCategory:
                toggleMenu(cityName, 1, v, false);
                break;
            case R.id.sort:
                toggleMenu(cityName, 2, v, false);
                break;
            case R.id.stickySort:
                toggleMenu(cityName, 2, v, false);
                break;
            case R.id.coupon:
                toggleMenu(cityName, 3, v, false);
                break;
            case R.id.stickyCoupon:
                toggleMenu(cityName, 3, v, false);
                break;
            case R.id.area:
                toggleMenu(this.cityName, 0, v, true);
                break;
            case R.id.stickyArea:
                toggleMenu(cityName, 0, v, true);
                break;
        }
    }

    /**
     * Scroll position where the sticky tabs may start to show. loadBanners refreshes it from
     * tabContainer only when it is already nonzero.
     */
    int tabTop;
    int tabHeight;
    int recyclerViewTop;


    @Override
    public void onFilterSelected(int filterNum, String value, int index) {
        currentIndex = 0;

        switch (filterNum) {
            case 0:
                area = value;
                if (area.equals("全部")) {
                    area = "";
                }
                headerArea.setText(value);
                stickyArea.setText(value);
                break;
            case 1:
                classify = value;
                if (classify.equals("全部分类")) {
                    classify = "";
                }
                headerCategory.setText(value);
                stickyCategory.setText(value);
                break;
            case 2:
                // Menu index is 0-based and sortIndex 1-based. For example, index 2 sends sort 3.
                sortIndex = index + 1;
                headerSort.setText(value);
                stickySort.setText(value);
                break;
            case 3:
                cardOrg = value;
                if (cardOrg.equals("优惠类型") || cardOrg.equals("全部 类型")) {
                    cardOrg = "";
                }
                headerCoupon.setText(value);
                stickyCoupon.setText(value);
                break;
        }

        ((BaseActivity) getActivity()).showLoading(getResources().getString(R.string.loading_data));

        currentIndex = 0;
        // New filters start over from the first page with load-more re-enabled. The sticky tabs
        // are hidden once after the jump to the top.
        mRecyclerView.reenableLoadmore();
        loadMerchants(false);
        mRecyclerView.setRefreshing(false);
        layoutManager.scrollToPosition(0);
        needsTabHide = true;

    }

    WindowFocusReceiver focusReceiver;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The field is nulled after unregistering so a repeated call skips it.
        if (focusReceiver != null) {
            getActivity().unregisterReceiver(focusReceiver);
            focusReceiver = null;
        }
    }

    /**
     * Ends analytics tracking for this page and stops the carousel. onResume mirrors this with the
     * same page name.
     */
    @Override
    public void onPause() {
        super.onPause();
        // 附近商户列表
        com.umeng.analytics.MobclickAgent.onPageEnd("附近商户列表");
        bannerPager.stopAutoScroll();
    }

    /**
     * Resumes page tracking and the banner carousel stopped in onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        // 附近商户列表
        com.umeng.analytics.MobclickAgent.onPageStart("附近商户列表");
        bannerPager.startAutoScroll();
    }
}
