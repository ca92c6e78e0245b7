/*
 * Shows a paged list of countries from the discount-country service in a pull-to-refresh recycler
 * that loads more on scroll. onCreate binds the view, builds the adapter over an empty list and
 * asks for the first page. loadCountries sends a signed request for 20 items starting at
 * currentIndex; on status 1 it either replaces the shown list or appends to it, then moves
 * currentIndex forward. The refresh listener resets currentIndex to 0 and reloads, and the
 * load-more listener calls the same method. currentIndex and countries are the state these
 * callbacks share.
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
import cn.tordedor.gopanda.adapter.CountryAdapter;
import cn.tordedor.gopanda.model.Country;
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

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class BestDiscountCountryActivity extends BaseActivity {

    /**
     * Offset of the next page sent to the server: 0 asks for the first page, a successful load
     * moves it forward, and refresh sets it back to 0.
     */
    int currentIndex;

    /**
     * The list the adapter shows; a first page replaces it with the response's own list object, so
     * a later addAll appends into that object.
     */
    List<Country> countries;

    @Bind(R.id.ultimate_recycler_view)
    UltimateRecyclerView mRecyclerView;

    LinearLayoutManager layoutManager;

    CountryAdapter adapter;
    /**
     * countries must exist before setupRecycler builds the adapter over it, and setupRecycler must
     * run before loadCountries, whose callback uses adapter and mRecyclerView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_best_discount_country);
        ButterKnife.bind(this);
        countries = new ArrayList<>();
        setupRecycler();
        loadCountries(false);
    }

    private void loadCountries(final boolean isLoadMore) {
        RequestBody body = new RequestBody();  //封装body部分的对象
        Request request = new Request(); //封装request 对象
        body.setPageSize(20);
        body.setCurrentIndex(currentIndex);
        // The signature is computed for this action name together with the submit time, so both
        // belong to this one endpoint.
        final Header header = new Header(NetConstant.getSubmitTime(), NetConstant.genSign("appMostOpenCountry.action"));
        request.setHeader(header);
        request.setBody(body);
        GoPandaService service = NetConstant.getRestAdapter().create(GoPandaService.class);
        service.getMostDiscountCountry(request, new Callback<Result>() {
            @Override
            public void success(Result result, Response response) {
                Header header = result.getHeader();
                List<Country> countriesTmp = result.getBody().getCountries();
                // Status 0 shows the server's message, and any status other than 0 or 1 changes
                // nothing.
                switch (header.getStatus()) {
                    case 0:
                        ToastUtil.showToast(BestDiscountCountryActivity.this, true, header.getMessage());
                        break;
                    case 1:
                        //请求成功
                        if (isLoadMore) {
                            if (countriesTmp != null && countriesTmp.size() != 0) {
                                // A load-more that arrives while the list is still empty is
                                // handled like a first page and replaces the list.
                                if (countries.size() == 0) {
                                    countries = countriesTmp;
                                    // The next offset is the server's lastIndex plus the page
                                    // size, for example lastIndex 20 with 20 items gives 40.
                                    currentIndex = result.getBody().getLastIndex() + countriesTmp.size();
                                } else {
                                    countries.addAll(countriesTmp);
                                    currentIndex = result.getBody().getLastIndex() + countriesTmp.size();
                                    // A page shorter than 20 is taken as the last one, so no
                                    // further load-more is requested.
                                    if (countriesTmp.size() < 20) {
                                        mRecyclerView.disableLoadmore();
                                    }
                                }
                                adapter.setCountries(countries);
                            } else {
                                //请求不到数据
                                ToastUtil.showToast(BestDiscountCountryActivity.this, true, R.string.network_error);
                                // An empty or null page stops load-more, and notifyDataSetChanged
                                // redraws the list without changing its contents.
                                mRecyclerView.disableLoadmore();
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // An empty first page leaves both the shown list and currentIndex as
                            // they were.
                            if (countriesTmp != null && countriesTmp.size() != 0) {
                                countries = countriesTmp;
                                // Here the offset is only the item count, so 20 items gives 20 and
                                // lastIndex is not used.
                                currentIndex = countries.size();
                                if (countriesTmp.size() < 20) {
                                    mRecyclerView.disableLoadmore();
                                }
                                adapter.setCountries(countries);
                            }
                        }


                        break;
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Only a toast is shown; the list and currentIndex stay as they were, so the next
                // load asks for the same offset.
                ToastUtil.showToast(BestDiscountCountryActivity.this, true, R.string.network_error);
            }
        });
    }

    public static Intent newIntent(Context context) {
        return new Intent(context, BestDiscountCountryActivity.class);
    }

    private void setupRecycler() {
        mRecyclerView.setHasFixedSize(false);
        adapter = new CountryAdapter(countries, this);
        layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.enableLoadmore();

        // The inflated loadmore_layout view is handed to the adapter to use as its load-more view.
        adapter.setCustomLoadMoreView(LayoutInflater.from(this).inflate(R.layout.loadmore_layout, null));
        // An empty listener, so parallax scrolling does nothing.
        mRecyclerView.setOnParallaxScroll(new UltimateRecyclerView.OnParallaxScroll() {
            @Override
            public void onParallaxScroll(float v, float v1, View view) {
            }
        });
        mRecyclerView.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // After a one-second delay the offset goes back to 0, and load-more is turned on
                // again in case a short page turned it off. The spinner is hidden, the first page
                // is reloaded, and the list scrolls to the top.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        currentIndex = 0;
                        mRecyclerView.reenableLoadmore();
                        mRecyclerView.setRefreshing(false);
                        // Passing false makes the result replace the list instead of being
                        // appended to it.
                        loadCountries(false);
                        layoutManager.scrollToPosition(0);

                    }
                }, 1000);
            }
        });
        mRecyclerView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int totalItemsCount, int lastVisibleItemPosition) {
                // Asked as soon as the empty list is laid out: offset 0 is then the first page
                // again, which replaces instead of appending.
                loadCountries(currentIndex > 0);
            }
        });
    }


}
