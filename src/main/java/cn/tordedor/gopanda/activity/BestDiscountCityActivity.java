/*
 * Screen listing the cities of one country, twenty per request, under a looping banner header.
 * onCreate builds the list and its header, wires the pager's dot listener and calls loadCities. A
 * refresh answer with cities replaces the list, and loadBanners then runs for the first city
 * shown. Load-more answers append and advance currentIndex, the offset shared by every request.
 * Pull-to-refresh resets that offset after a one-second delay. Server messages (status 0) and
 * network errors appear as toasts.
 */
package cn.tordedor.gopanda.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.adapter.BannerAdapter;
import cn.tordedor.gopanda.adapter.CityCardAdapter;
import cn.tordedor.gopanda.model.Banner;
import cn.tordedor.gopanda.model.City;
import cn.tordedor.gopanda.model.Header;
import cn.tordedor.gopanda.net.GoPandaService;
import cn.tordedor.gopanda.net.NetConstant;
import cn.tordedor.gopanda.net.RequestBody;
import cn.tordedor.gopanda.net.Result;
import cn.tordedor.gopanda.util.DensityUtil;
import cn.tordedor.gopanda.util.LogUtil;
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
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

public class BestDiscountCityActivity extends BaseActivity {
    @Bind(R.id.recyclerview)
    UltimateRecyclerView mRecyclerView;
    LinearLayoutManager layoutManager;
    /**
     * viewPager, headerView and indicatorLayout come from the header inflated in initRecyclerView,
     * and they stay null until it runs.
     */
    AutoScrollViewPager viewPager;
    View headerView;
    LinearLayout indicatorLayout;
    /**
     * Shown by adapter; a refresh may replace the object and load-more appends to it, so each
     * change is pushed with adapter.setCities.
     */
    List<City> cities;
    /**
     * Offset sent as the next request's currentIndex. It is 0 after a refresh, then the count
     * shown, or the answer's lastIndex plus the count received.
     */
    int currentIndex;
    CityCardAdapter adapter;
    String country;

    /**
     * One dot per banner, rebuilt on each banner answer; it is empty when there are fewer than two
     * banners.
     */
    List<ImageView> indicators; //指示器列表
    List<Banner> banners; //bannner列表
    /**
     * False until the first successful banner answer; it picks which dot is selected and whether
     * the pager jumps to page 520.
     */
    boolean bannerInitialized = false;
    BannerAdapter bannerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_best_discount_city);
        ButterKnife.bind(this);

        // Created first: the city adapter is built on cities and the banner adapter on banners.
        cities = new ArrayList<>();
        banners = new ArrayList<>();
        indicators = new ArrayList<>();

        // Inflates the header, so viewPager is null before this call.
        initRecyclerView();
        bannerAdapter = new BannerAdapter(this, banners).setLoop(true);
        viewPager.setAdapter(bannerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Stays 0 until dots exist, because onPageSelected returns before updating it while
            // indicators is empty.
            int lastPosition = 0; //前一个页面

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (indicators.size() == 0) {
                    return;
                }
                // Pager positions wrap onto dots: with 3 dots, moving from 520 to 521 clears dot 1
                // and selects dot 2.
                int index = position % indicators.size();
                int lastIndex = (lastPosition) % indicators.size();
                indicators.get(lastIndex).setImageResource(R.drawable.indicator_normal2);
                indicators.get(index).setImageResource(R.drawable.indicator_selected2);
                lastPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        viewPager.setInterval(5000);
        // Any page change reported now finds no dots, so the listener leaves lastPosition at 0.
        viewPager.setCurrentItem(52);
        viewPager.startAutoScroll();

        // A missing or empty extra falls back to a fixed country name.
        if (getIntent() != null) {
            country = getIntent().getStringExtra("country");
            if (TextUtils.isEmpty(country)) {
                country = "韩国";
            }
        }
        // First load: loadMore false replaces the list and then loads banners.
        loadCities(country, false);

    }

    @Override
    protected void onStart() {
        super.onStart();
        ((TextView) findViewById(R.id.tv_city_name)).setText(country);
    }

    /**
     * 加载城市数据
     */
    void loadCities(String country, final boolean loadMore) {
        // Posts a header (submit time and a sign over the action name) and a body of nation, page
        // size 20 and the current offset; loadMore decides whether the answer appends or replaces.
        Map<String, Object> postData = new HashMap<>();
        String submitTime = NetConstant.getSubmitTime();
        String sign = NetConstant.genSign("appMostFavouredCity.action");
        postData.put("header", new Header(submitTime, sign));

        RequestBody body = new RequestBody();
        body.setNation(country);
        body.setPageSize(20);
        body.setCurrentIndex(currentIndex);
        postData.put("body", body);

        GoPandaService service = NetConstant.getRestAdapter().create(GoPandaService.class);
        // Results are observed on the main thread, since the handlers touch views and adapters.
        service.getMostFavoriteCity(postData)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result>() {
                    @Override
                    public void onNext(Result result) {
                        Header header = result.getHeader();
                        switch (header.getStatus()) {
                            case 0:
                                ToastUtil.showToast(BestDiscountCityActivity.this, true, header.getMessage());
                                break;
                            case 1:
                                // Read only on success; an error answer may carry no body.
                                List<City> newCities = result.getBody().getCity();
                                if (loadMore) {
                                    // An empty page ends paging, and the list is redrawn
                                    // unchanged.
                                    if (newCities == null || newCities.size() == 0) {
                                        mRecyclerView.disableLoadmore();
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        // An empty list is replaced outright, without the
                                        // short-page check.
                                        if (cities.size() == 0) {
                                            cities = newCities;
                                            currentIndex = result.getBody().getLastIndex() + newCities.size();
                                        } else {
                                            cities.addAll(newCities);
                                            // Example: lastIndex 20 with 20 new cities gives 40
                                            // for the next request.
                                            currentIndex = result.getBody().getLastIndex() + newCities.size();
                                            // Fewer than the 20 requested is taken as the last
                                            // page.
                                            if (newCities.size() < 20) {
                                                mRecyclerView.disableLoadmore();
                                            }
                                        }
                                        adapter.setCities(cities);
                                    }
                                } else {
                                    // An empty refresh answer keeps the cities already shown.
                                    if (newCities != null && newCities.size() != 0) {
                                        cities = newCities;
                                        // A refresh starts at offset 0, so the next page starts
                                        // after the count shown: 20 cities give 20.
                                        currentIndex = newCities.size();
                                        if (newCities.size() < 20) {
                                            mRecyclerView.disableLoadmore();
                                        }
                                        adapter.setCities(cities);
                                        for (City city : newCities) {
                                            LogUtil.log("bestDiscountCity-->name:", city.getCnName());
                                        }
                                    }

                                    // Banners follow the first city in the list, even one kept
                                    // from before.
                                    if (cities.size() > 0) {
                                        loadBanners(cities.get(0).getCnName());
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network failures only show a toast; the list, the offset and the paging
                        // state stay as they were.
                        ToastUtil.showToastRes(BestDiscountCityActivity.this, true, R.string.net_error);
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
    }

    /**
     * Builds the intent that onCreate reads the country extra from.
     */
    public static Intent newIntent(Context context, String country) {
        Intent intent = new Intent(context, BestDiscountCityActivity.class);
        intent.putExtra("country", country);
        return intent;
    }

    /**
     * 加载Banner数据
     */
    final void loadBanners(final String city) {
        // Requests the banners for one city name with position "4", under the same header scheme
        // as loadCities; the callback applies the answer to the header, the dots and the pager.
        Map<String, Object> postData = new HashMap<>();
        String submitTime = NetConstant.getSubmitTime();
        String sign = NetConstant.genSign("appBannerPic.action");
        postData.put("header", new Header(submitTime, sign));

        RequestBody body = new RequestBody();
        body.setPosition("4");
        body.setCnName(city);

        postData.put("body", body);
        GoPandaService service = NetConstant.getRestAdapter().create(GoPandaService.class);
        service.getBannerPic(postData, new Callback() {
            @Override
            public void success(Object o, Response response) {
                Result result = (Result) o;
                Header header = result.getHeader();

                switch (header.getStatus()) {
                    case 0:
                        ToastUtil.showToast(BestDiscountCityActivity.this, true, header.getMessage());
                        break;
                    case 1:
                        // Replaced only on success; an error answer may carry no body.
                        banners = result.getBody().getBanner();
                        // A non-empty list shows the header and rebuilds the dots; otherwise the
                        // header is hidden.
                        if (banners != null && banners.size() > 0) {
                            if (headerView != null) {
                                headerView.setVisibility(View.VISIBLE);
                            }
                            // Clearing both keeps indicators and the layout in step and stops a
                            // reload stacking dots.
                            indicators.clear();
                            indicatorLayout.removeAllViews();

                            // One banner gets no dots; indicators stays empty, and the page
                            // listener returns early.
                            if (banners.size() > 1) {
                                for (int i = 0; i < banners.size(); i++) {
                                    ImageView indicator = new ImageView(BestDiscountCityActivity.this);
                                    // The first load selects the first dot, matching lastPosition 0
                                    // in the page listener; a reload selects the page shown.
                                    indicator.setImageResource(i == (bannerInitialized ? viewPager.getCurrentItem() : 0) % banners.size() ? R.drawable.indicator_selected2 : R.drawable.indicator_normal2);
                                    indicator.setTag(i);
                                    // 4.5 dp left and right and 9 dp above and below, converted to
                                    // pixels.
                                    indicator.setPadding(DensityUtil.dpToPx(BestDiscountCityActivity.this, 4.5f), DensityUtil.dpToPx(BestDiscountCityActivity.this, 9f),
                                            DensityUtil.dpToPx(BestDiscountCityActivity.this, 4.5f), DensityUtil.dpToPx(BestDiscountCityActivity.this, 9f));
                                    indicators.add(indicator);
                                    indicatorLayout.addView(indicator);
                                }
                            }
                        } else {
                            if (headerView != null) {
                                headerView.setVisibility(View.GONE);
                            }
                        }
                        // The adapter gets the answer's list in every status-1 case, including an
                        // empty or null one.
                        bannerAdapter.setBanners(banners);
                        bannerAdapter.notifyDataSetChanged();
                        // Only the first success jumps the pager. If the pager reports the change,
                        // its listener selects dot 520 % count, for example dot 1 with 3 banners.
                        if (!bannerInitialized) {
                            viewPager.setCurrentItem(520);
                        }
                        bannerInitialized = true;
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A failure leaves the banners, the dots and the header as they were.
                ToastUtil.showToastRes(BestDiscountCityActivity.this, true, R.string.net_error);
            }
        });
    }

    /**
     * 初始化recyclerView
     */
    private void initRecyclerView() {
        // Called once from onCreate, after cities exists; it sets up the adapter, the header and
        // the refresh and load-more listeners.
        mRecyclerView.setHasFixedSize(false);
        adapter = new CityCardAdapter(cities, this);
        layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        // Inflated against the inner recycler view for its layout params but not attached;
        // setNormalHeader places it.
        headerView = LayoutInflater.from(this).inflate(R.layout.item_header_banner, mRecyclerView.mRecyclerView, false);
        mRecyclerView.setNormalHeader(headerView);
        // The pager and the dot row live in the header, so they exist only from here on.
        viewPager = (AutoScrollViewPager) headerView.findViewById(R.id.viewpager);
        indicatorLayout = (LinearLayout) headerView.findViewById(R.id.indicatorLayout);
        mRecyclerView.setOnParallaxScroll(new UltimateRecyclerView.OnParallaxScroll() {
            @Override
            public void onParallaxScroll(float v, float v1, View view) {
            }
        });
        mRecyclerView.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload runs one second after the pull, through a Handler on the calling
                // thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Order matters: currentIndex is zeroed before loadCities reads it, and
                        // paging is re-enabled because a short page may have turned it off.
                        currentIndex = 0;
                        mRecyclerView.enableLoadmore();
                        mRecyclerView.setRefreshing(false);
                        loadCities(country, false);
                        layoutManager.scrollToPosition(0);
                    }
                }, 1000);
            }
        });
        mRecyclerView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int i, int i1) {
                // Asks for the page starting at currentIndex and appends it.
                loadCities(country, true);
            }
        });

    }
}
