/*
 * Builds a home screen: a list header holds an auto-scrolling banner pager with dot indicators and
 * a horizontal row of hot cities, and a paged list of recommendations sits below it. onCreateView
 * creates the lists, binds and wires the views, then starts the city, banner and first
 * recommendation requests. The banner and recommendation callbacks check that the fragment is
 * still attached before they touch views. The city selected in MainActivity filters the banner and
 * recommendation requests. currentIndex carries the paging offset between requests; refresh and
 * pull-to-refresh reset it to 0, and each successful page advances it.
 */
package cn.tordedor.gopanda.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import cn.tordedor.gopanda.adapter.CitySelectListener;
import cn.tordedor.gopanda.adapter.CityAdapter;
import cn.tordedor.gopanda.adapter.RecommendAdapter;
import cn.tordedor.gopanda.model.Banner;
import cn.tordedor.gopanda.model.City;
import cn.tordedor.gopanda.model.Header;
import cn.tordedor.gopanda.model.Recommend;
import cn.tordedor.gopanda.net.GoPandaService;
import cn.tordedor.gopanda.net.NetConstant;
import cn.tordedor.gopanda.net.RequestBody;
import cn.tordedor.gopanda.net.Result;
import cn.tordedor.gopanda.util.DensityUtil;
import cn.tordedor.gopanda.util.LogUtil;
import cn.tordedor.gopanda.util.ToastUtil;
import cn.tordedor.gopanda.view.AutoScrollViewPager;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The host activity is cast to both BaseActivity and MainActivity, so it must be of a type that
 * passes both casts.
 */
public class MainFragment extends Fragment {
    /**
     * Created in onCreateView and reused by loadRecommends, while loadCities and loadBanners each
     * create their own service.
     */
    private GoPandaService service;
    /***
     * 推荐图片
     */
    @Bind(R.id.mRecyclerView)
    UltimateRecyclerView mRecyclerView;

    /***图片recommendAdapter*/
    RecommendAdapter recommendAdapter = null;
    /**
     * 每页请求数据的条数
     */
    private int pageSize = 20;

    /**
     * Holds the banners from the latest successful response; loadBanners replaces the reference,
     * so the adapter receives it again through setBanners.
     */
    List<Banner> banners;
    /**
     * Dot views in banner order, rebuilt together with indicatorLayout on each non-empty banner
     * load.
     */
    List<ImageView> indicatorViews;
    /**
     * loadRecommends may swap this reference for the response list, so the list is passed back
     * through setRecommends after each change.
     */
    List<Recommend> recommends;
    /**
     * Hot cities only; filled by loadCities and shared with cityAdapter, which was given this same
     * list when it was built.
     */
    List<City> cities;
    LinearLayout indicatorLayout;
    AutoScrollViewPager bannerPager;
    BannerAdapter bannerAdapter;
    CityAdapter cityAdapter;
    LinearLayoutManager layoutManager;
    /**
     * Paging offset sent with each recommendation request; it is 0 on a fresh fragment and after a
     * refresh, and 20 after a first page of 20 items.
     */
    int currentIndex;
    private RecyclerView cityRecyclerView;
    /**
     * List header holding the banner pager, dots and city row; it is hidden when a banner load
     * returns no banners.
     */
    View headerView;

    /**
     * The fragment argument representing the section number for a
     * fragment.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";

    /**
     * Returns a new instance of this fragment for the given section
     * number.
     */
    public static MainFragment newInstance(int sectionNumber) {
        // Keeps the section number in the arguments bundle, which the framework restores when it
        // recreates the fragment.
        MainFragment fragment = new MainFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework recreates fragments through a public no-argument constructor, so this one must
     * stay.
     */
    public MainFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_main, container,
                false);
        // Binds mRecyclerView from rootView; initViews uses that field, so binding must come
        // first.
        ButterKnife.bind(this, rootView);
        ((BaseActivity) getActivity()).showLoading(getResources().getString(
                R.string.txt_loading));
        // The lists are created before initViews because the adapters built there keep references
        // to recommends and cities.
        banners = new ArrayList<Banner>();
        indicatorViews = new ArrayList<ImageView>();
        recommends = new ArrayList<Recommend>();
        cities = new ArrayList<City>();
        service = NetConstant.getRestAdapter().create(GoPandaService.class);
        // Must run before the banner setup below, since initViews finds bannerPager inside the
        // inflated header.
        initViews();
        // 初始化引导页广告
        bannerAdapter = new BannerAdapter(getActivity(), banners).setLoop(true);
        bannerPager.setAdapter(bannerAdapter);
        bannerPager.setOnPageChangeListener(new MainBannerPageListener(this));
        // onPause stops this auto-scroll and onResume restarts it.
        bannerPager.setInterval(5000);
        bannerPager.startAutoScroll();
        // Banners and the first page of recommendations; refresh(), pull-to-refresh and the
        // load-more listener request them again.
        loadBanners();
        loadRecommends(false);
        return rootView;
    }

    /**
     * Requests the open city list, keeps the hot ones and hands them to cityAdapter. It is called
     * once from initViews, after initCityList has built cityAdapter; a failed request leaves the
     * city row empty.
     */
    private void loadCities() {

        Map<String, Object> params = new HashMap<String, Object>();
        Header header = new Header(NetConstant.getSubmitTime(),
                NetConstant.genSign("appCity.action"));
        params.put("header", header);

        NetConstant.getRestAdapter().create(GoPandaService.class)
                .getOpennedCityList(params, new Callback() {

                    @Override
                    public void failure(RetrofitError error) {
                    }

                    @Override
                    public void success(Object result, Response response) {
                        onCitiesLoaded((Result) result, response);
                    }

                    public void onCitiesLoaded(Result result, Response response) {
                        Header header = result.getHeader();
                        // Status 0 shows the server's message as a toast, status 1 carries data,
                        // and any other status is ignored.
                        switch (header.getStatus()) {
                            case 0: {

                                ToastUtil.showToast(getActivity(), true,
                                        header.getMessage());
                            }
                            break;
                            case 1: {
                                if (result.getBody() != null && result.getBody().getCity() != null) {
                                    for (City city : result.getBody().getCity()) {
                                        // A city with no hots value, or with any value other than
                                        // "1", is left out.
                                        if (city.getHots() != null && city.getHots().equals("1")) {
                                            cities.add(city);
                                        }
                                    }
                                }
                                // With no hot city the adapter is left alone and keeps its initial
                                // empty list.
                                if (cities.size() > 0) {
                                    cityAdapter.setCities(cities);
                                }

                            }
                            break;
                            default: {
                                break;
                            }

                        }
                    }

                });

    }

    /**
     * Requests one page of recommendations starting at currentIndex. With loadMore false the page
     * replaces the list; with true it is appended. Either way currentIndex moves past the received
     * items, and load-more is turned off once a page comes back empty or shorter than pageSize.
     */
    private void loadRecommends(final boolean loadMore) {
        // The delayed load-more and refresh can run after the fragment is detached; nothing is
        // asked then.
        if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
            return;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        Header header = new Header(NetConstant.getSubmitTime(),
                NetConstant.genSign("appRecommendPic.action"));
        params.put("header", header);
        RequestBody body = new RequestBody();
        body.setPageSize(pageSize);
        body.setCurrentIndex(currentIndex);
        // The city chosen in MainActivity narrows the results; an empty or null city sends no
        // name.
        String currentSelectedCity = ((MainActivity) getActivity()).city;
        if (!TextUtils.isEmpty(currentSelectedCity)) {
            body.setCnName(currentSelectedCity);
        }
        params.put("body", body);
        service.getRecommendPic(params, new Callback() {

            @Override
            public void failure(RetrofitError error) {
                LogUtil.log("network  error-----", error.toString());
                // The loading indicator shown in onCreateView is dismissed here too, so a network
                // error does not leave it on screen while the fragment is attached.
                if (getActivity() != null && !getActivity().isFinishing()
                        && isAdded()) {
                    ((BaseActivity) getActivity()).dismissLoading();
                    ToastUtil.showToast(getActivity(), true,
                            R.string.toast_network_error);
                }
            }

            @Override
            public void success(Object result, Response response) {
                onRecommendsLoaded((Result) result, response);
            }

            public void onRecommendsLoaded(Result result, Response response) {
                if (getActivity() != null && !getActivity().isFinishing()
                        && isAdded()) {
                    Header header = result.getHeader();
                    ((BaseActivity) getActivity()).dismissLoading();
                    // Same status handling as the city request: status 0 shows a toast, status 1
                    // carries data, and other statuses are ignored.
                    switch (header.getStatus()) {
                        case 0: {

                            ToastUtil.showToast(getActivity(), true, header.getMessage());
                        }
                        break;
                        case 1: {
                            List<Recommend> tempRecommends = result.getBody()
                                    .getRecommend();
                            if (loadMore) {
                                // An empty page on load-more marks the end, so load-more is turned
                                // off and the list is redrawn with its current items.
                                if (tempRecommends == null || tempRecommends.size() == 0) {
                                    mRecyclerView.disableLoadmore();
                                    recommendAdapter.notifyDataSetChanged();
                                } else {
                                    // The list can still be empty here if the first page returned
                                    // nothing; the new page then becomes the list itself.
                                    if (recommends.size() == 0) {
                                        recommends = tempRecommends;
                                        // The new offset is the server's lastIndex plus the page
                                        // length; for example, lastIndex 20 and 20 items give 40.
                                        currentIndex = result.getBody()
                                                .getLastIndex() + tempRecommends.size();
                                    } else {
                                        recommends.addAll(tempRecommends);
                                        currentIndex = result.getBody()
                                                .getLastIndex() + tempRecommends.size();
                                        // A page shorter than pageSize is the last one; for
                                        // example, 13 items with pageSize 20 turn load-more off.
                                        if (tempRecommends.size() < pageSize) {
                                            mRecyclerView.disableLoadmore();
                                        }
                                    }
                                    recommendAdapter.setRecommends(recommends);
                                }

                            } else {
                                if (tempRecommends == null || tempRecommends.size() == 0) {
                                    // A fresh load with no items clears the list, so
                                    // recommendations from an earlier request are not shown.
                                    recommends.clear();
                                    mRecyclerView.disableLoadmore();
                                    recommendAdapter.setRecommends(recommends);
                                } else {
                                    recommends = tempRecommends;
                                    // A fresh load starts from 0, so the offset is just the page
                                    // length; for example, 20 items give 20.
                                    currentIndex = tempRecommends.size();
                                    if (recommends.size() < pageSize) {
                                        mRecyclerView.disableLoadmore();
                                    }
                                    recommendAdapter.setRecommends(recommends);
                                }

                            }
                        }
                        break;
                        default: {
                            break;
                        }

                    }
                }
            }

        });
    }

    /**
     * Requests the banners for position "1" and the selected city, rebuilds the dot indicators and
     * feeds the banner adapter. It is called from onCreateView, refresh and pull-to-refresh.
     */
    void loadBanners() {
        if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
            return;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        Header header = new Header(NetConstant.getSubmitTime(),
                NetConstant.genSign("appBannerPic.action"));
        params.put("header", header);
        RequestBody body = new RequestBody();
        body.setPosition("1");
        String currentSelectedCity = ((MainActivity) getActivity()).city;
        if (!TextUtils.isEmpty(currentSelectedCity)) {
            body.setCnName(currentSelectedCity);
        }
        params.put("body", body);
        NetConstant.getRestAdapter().create(GoPandaService.class)
                .getBannerPic(params, new Callback() {

                    @Override
                    public void failure(RetrofitError error) {

                        if (getActivity() != null && !getActivity().isFinishing()
                                && isAdded()) {
                            ToastUtil.showToast(getActivity(), true,
                                    R.string.toast_network_error);
                        }
                    }

                    @Override
                    public void success(Object result, Response response) {
                        onBannersLoaded((Result) result, response);
                    }

                    public void onBannersLoaded(Result result, Response response) {
                        if (getActivity() != null && !getActivity().isFinishing()
                                && isAdded()) {
                            Header header = result.getHeader();
                            switch (header.getStatus()) {
                                case 0: {

                                    ToastUtil.showToast(getActivity(), true, header.getMessage());
                                }
                                break;
                                case 1: {
                                    // Only a success carries the banner list; an error may come
                                    // without a body.
                                    banners = result.getBody().getBanner();
                                    // A non-empty list shows the header and an empty or null one
                                    // hides it, but the adapter receives the list either way
                                    // below.
                                    if (banners != null && banners.size() > 0) {
                                        if (headerView != null) {
                                            headerView.setVisibility(View.VISIBLE);
                                        }
                                        // Old dots are removed before new ones are added, so a
                                        // reload does not stack indicators.
                                        indicatorViews.clear();
                                        indicatorLayout.removeAllViews();

                                        // A single banner gets no dots: 1 banner leaves
                                        // indicatorLayout empty, while 3 banners add 3 dots.
                                        if (banners.size() > 1) {

                                            for (int i = 0; i < banners.size(); i++) {
                                                ImageView dotView = new ImageView(
                                                        getActivity());
                                                // The first dot starts focused to match the first
                                                // banner.
                                                dotView.setImageResource(i == 0 ? R.drawable.dot_focus
                                                        : R.drawable.dot_normal);
                                                // The tag holds the dot's position in the banner
                                                // list.
                                                dotView.setTag(i);
                                                // The padding is 4.5 dp left and right and 9 dp top
                                                // and bottom, converted to pixels for the current
                                                // screen.
                                                dotView.setPadding(
                                                        DensityUtil
                                                                .dpToPx(
                                                                        getActivity(),
                                                                        4.5f),
                                                        DensityUtil
                                                                .dpToPx(
                                                                        getActivity(),
                                                                        9f),
                                                        DensityUtil
                                                                .dpToPx(
                                                                        getActivity(),
                                                                        4.5f),
                                                        DensityUtil
                                                                .dpToPx(
                                                                        getActivity(),
                                                                        9f));
                                                indicatorViews.add(dotView);
                                                indicatorLayout
                                                        .addView(dotView);
                                            }
                                        }
                                    } else {
                                        if (headerView != null) {
                                            headerView.setVisibility(View.GONE);
                                        }
                                    }
                                    bannerAdapter.setBanners(banners);
                                    bannerAdapter.notifyDataSetChanged();
                                    // The jump to item 520 happens only on the first successful
                                    // load; later reloads keep the page that is showing.
                                    if (!bannerInitialized) {
                                        bannerPager.setCurrentItem(520);
                                    }
                                    bannerInitialized = true;

                                }
                                break;
                                default: {
                                    break;
                                }

                            }
                        }
                    }

                });
    }

    /**
     * Sets up the recommendation list with its load-more view, pull-to-refresh and load-more
     * listeners, and inflates the header holding the banner pager, dot row and city row. It needs
     * mRecyclerView bound and recommends and cities created beforehand, and it starts the city
     * request.
     */
    private void initViews() {
        mRecyclerView.setHasFixedSize(false);
        recommendAdapter = new RecommendAdapter(recommends, getActivity());

        layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(recommendAdapter);

        mRecyclerView.enableLoadmore();
        recommendAdapter.setCustomLoadMoreView(LayoutInflater.from(getActivity()).inflate(
                R.layout.header_recommend, null));

        // The inner RecyclerView is passed only so the header gets matching layout params;
        // attachToRoot false leaves adding the header to setNormalHeader.
        headerView = LayoutInflater.from(getActivity()).inflate(
                R.layout.banner_header, mRecyclerView.mRecyclerView, false);

        mRecyclerView.setNormalHeader(headerView);
        bannerPager = (AutoScrollViewPager) headerView
                .findViewById(R.id.bannerViewPager);
        indicatorLayout = (LinearLayout) headerView
                .findViewById(R.id.indicatorLayout);
        cityRecyclerView = (RecyclerView) headerView
                .findViewById(R.id.cityRecyclerView);
        // initCityList must come before loadCities, because the city callback writes into
        // cityAdapter.
        initCityList();
        loadCities();
        mRecyclerView.setOnParallaxScroll(new UltimateRecyclerView.OnParallaxScroll() {
            @Override
            public void onParallaxScroll(float progress, float currentY, View header) {
            }

        });
        mRecyclerView.setRecylerViewBackgroundColor(Color.parseColor("#ffffff"));
        mRecyclerView
                .setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The reload runs 1000 ms later, and the refreshing indicator is cleared
                        // at that moment, before the requests return.
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                // Resetting the offset and re-enabling load-more undo any
                                // end-of-list state before the first page is fetched again.
                                currentIndex = 0;
                                mRecyclerView.reenableLoadmore();
                                mRecyclerView.setRefreshing(false);
                                loadBanners();
                                loadRecommends(false);
                                layoutManager.scrollToPosition(0);
                            }
                        }, 1000);
                    }
                });

        mRecyclerView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, int maxLastVisiblePosition) {
                // The next page is requested 500 ms later; loadRecommends returns early if the
                // fragment was detached in the meantime.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        loadRecommends(true);
                    }
                }, 500);

            }
        });

    }

    /**
     * Reloads the first recommendation page and the banners at once, with the same reset as
     * pull-to-refresh but no delay.
     */
    public void refresh() {
        currentIndex = 0;
        mRecyclerView.reenableLoadmore();
        loadRecommends(false);
        loadBanners();
        mRecyclerView.setRefreshing(false);
        layoutManager.scrollToPosition(0);
    }

    /**
     * Builds the horizontal city row, whose adapter shares the cities list; tapping a city passes
     * its name to MainActivity.selectCity.
     */
    private void initCityList() {
        cityRecyclerView.setHasFixedSize(false);

        // This local manager shadows the field of the same name, which stays the vertical manager
        // of the recommendation list.
        LinearLayoutManager layoutManager = new LinearLayoutManager(
                getActivity(), LinearLayoutManager.HORIZONTAL, false);

        cityRecyclerView.setLayoutManager(layoutManager);

        cityAdapter = new CityAdapter(getActivity(), cities);
        cityAdapter.setListener(new CitySelectListener() {

            @Override
            public void onCitySelected(City city) {
                ((MainActivity) getActivity()).selectCity(city.getName());
            }
        });
        cityRecyclerView.setAdapter(cityAdapter);

    }

    /**
     * Set after the first successful banner load, so the initial jump to item 520 happens only
     * once for each created view.
     */
    boolean bannerInitialized;

    @Override
    public void onPause() {
        super.onPause();
        // Page tracking ends under the class's simple name, the same name onResume passes to
        // onPageStart.
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        // Auto-scroll stays stopped while the fragment is paused.
        bannerPager.stopAutoScroll();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        bannerPager.startAutoScroll();

        // Each return to the fragment shows the top of the list.
        layoutManager.scrollToPosition(0);
    }
}
