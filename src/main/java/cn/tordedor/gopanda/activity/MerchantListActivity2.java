/*
 * Shows a paged, filterable list of merchants for the city and category passed in the launching
 * intent. onCreate fetches the filter menu contents in the background and loads the first batch of
 * merchants. Four tab views share one popup, and a tapped row goes to applyFilter, which stores
 * the choice and reloads from offset zero. loadMerchants sends all current filters together with
 * the stored location and a page size of 20. Its callback either replaces the list (first load,
 * refresh, filter change) or appends to it (load more), and keeps pageIndex as the offset for the
 * next request.
 */
package cn.tordedor.gopanda.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.adapter.FilterMenuAdapter;
import cn.tordedor.gopanda.adapter.MerchantCardAdapter;
import cn.tordedor.gopanda.adapter.StringArrayAdapter;
import cn.tordedor.gopanda.model.Banner;
import cn.tordedor.gopanda.model.Header;
import cn.tordedor.gopanda.model.Merchant;
import cn.tordedor.gopanda.net.Body;
import cn.tordedor.gopanda.net.GoPandaService;
import cn.tordedor.gopanda.net.NetConstant;
import cn.tordedor.gopanda.net.Request;
import cn.tordedor.gopanda.net.RequestBody;
import cn.tordedor.gopanda.net.Result;
import cn.tordedor.gopanda.util.PrefsUtil;
import cn.tordedor.gopanda.util.ToastUtil;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import rx.Observer;

public class MerchantListActivity2 extends BaseActivity implements View.OnClickListener {

    private GoPandaService service;
    /**
     * One request and body are reused by every loadMerchants call, and each call sets every filter
     * field again before sending.
     */
    private Request request;
    private RequestBody requestBody;
    private ViewGroup filterContainer;

    private TextView titleText;
    TextView areaText;
    private TextView categoryText;
    private TextView sortText;
    private TextView favorableText;

    private List<Banner> banners;
    /**
     * Backing list for the adapter; the callback may swap it for the list in a response, and
     * adapter.setMerchants keeps the adapter on the same object.
     */
    List<Merchant> merchants;

    UltimateRecyclerView recyclerView;
    LinearLayoutManager layoutManager;

    private String cityName;
    private String classifyName;
    private String areaName;
    private String favorableType;
    /**
     * Sent as the sort value; applyFilter stores the tapped row plus one, so the first row of
     * sortNames matches the default 1.
     */
    private int sortIndex = 1; // 排序类型，默认智能排序
    /**
     * Offset of the next batch, sent as currentIndex; it is reset to 0 before any full reload and
     * advanced by the callback.
     */
    int pageIndex;
    MerchantCardAdapter adapter = null;

    View popupView = null;
    ListView firstLevelList = null;
    ListView secondLevelList = null;
    FilterMenuAdapter filterAdapter = null;
    StringArrayAdapter filterListener = null;

    /**
     * One flag per tab, indexed 0 area, 1 category, 2 sort, 3 favorable; after onFilterTabClick at
     * most one is true, and any popup dismissal replaces the array with all false.
     */
    boolean[] menuOpened = new boolean[4];

    /**
     * Area, category and favorable start with one catch-all entry each, which applyFilter turns
     * into an empty filter; loadDynamicMenu replaces these arrays when its response arrives.
     */
    String[] areaNames = {"全部"};
    String[] classifyNames = {"全部分类"};
    /**
     * Fixed order matters here, because the row index plus one is sent as the sort value.
     */
    String[] sortNames = {"智能排序", "离我最近", "人气最高"};
    String[] favorableNames = {"全部 类型"};

    /**
     * Items of the popup being shown; the row click reads the label from this array, so it must be
     * the array given to the adapter in showFilterPopup.
     */
    String[] currentItems;
    public PopupWindow popupWindow;
    TranslateAnimation slideAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_list2);

        titleText = findViewById(R.id.title);
        recyclerView = findViewById(R.id.merchants_list);

        categoryText = findViewById(R.id.category);
        sortText = findViewById(R.id.sort);
        favorableText = findViewById(R.id.favorable);
        areaText = findViewById(R.id.area_name);

        areaText.setOnClickListener(this);
        categoryText.setOnClickListener(this);
        sortText.setOnClickListener(this);
        favorableText.setOnClickListener(this);

        // Extra keys must match newIntent, including the "classfiy" spelling; the category name is
        // both the title and the starting classify filter.
        classifyName = getIntent().getStringExtra("classfiy");
        cityName = getIntent().getStringExtra("city");
        titleText.setText(classifyName);

        // Runs asynchronously, so a tab opened before the response arrives shows the default
        // one-entry menu.
        loadDynamicMenu(cityName);//加载筛选菜单

        // The request objects and lists must exist before initRecyclerView and loadMerchants use
        // them; loadDynamicMenu builds its own request.
        request = new Request();
        requestBody = new RequestBody();

        banners = new ArrayList<>();
        merchants = new ArrayList<>();
        initRecyclerView();
        // Dismissed in whichever callback of loadMerchants runs.
        showLoading(getResources().getString(R.string.loading));
        loadMerchants(false);
    }

    @Override
    public void onClick(View view) {
        // Each tab passes its menu index, the same numbering used by applyFilter and menuOpened;
        // only the area tab passes isArea as true.
        switch (view.getId()) {
            case R.id.area_name:
                onFilterTabClick(cityName,0, view, true);
                break;
            case R.id.category:
                onFilterTabClick(cityName,1,view, false);
                break;

            case R.id.sort:
                onFilterTabClick(cityName,2,view, false);
                break;
            case R.id.favorable:
                onFilterTabClick(cityName,3,view, false);
                break;
        }
    }

    /**
     * Stores the chosen filter value and reloads from the first batch. menuType uses the tab
     * numbering; position is the row tapped in the popup.
     */
    public void applyFilter(int menuType, String selectName,int position) {

        pageIndex = 0;

        switch (menuType) {
            case 0:
                areaName = selectName;
                // Picking the catch-all row stores an empty value, while the tab still shows the
                // label that was picked.
                if (areaName.equals("全部")) {
                    areaName = "";
                }
                areaText.setText(selectName);
                break;

            case 1:
                classifyName = selectName;
                if (classifyName.equals("全部分类")) {
                    classifyName = "";
                }
                categoryText.setText(selectName);
                break;

            case 2:
                // Rows 0, 1 and 2 of sortNames become sort values 1, 2 and 3.
                sortIndex = position + 1;
                sortText.setText(selectName);
                break;

            case 3:
                favorableType = selectName;
                // Both listed labels clear the favorable filter; any other name is sent as the
                // card organisation.
                if (favorableType.equals("优惠类型") || favorableType.equals("全部 类型")) {
                    favorableType = "";
                }
                favorableText.setText(selectName);
                break;
        }

        // Full reload: load-more is re-enabled because an earlier short batch may have switched it
        // off, and the list scrolls back to the top.
        showLoading(getResources().getString(R.string.loading));
        pageIndex = 0;
        recyclerView.reenableLoadmore();
        loadMerchants(false);
        recyclerView.setRefreshing(false);
        layoutManager.scrollToPosition(0);
    }

    private void initRecyclerView() {

        recyclerView.setHasFixedSize(false);
        // The adapter starts on the same merchants list object; later swaps reach it through
        // setMerchants.
        adapter = new MerchantCardAdapter(merchants, this);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        recyclerView.setEmptyView(R.layout.empty_view);
        recyclerView.enableLoadmore();
        recyclerView.setNormalHeader(LayoutInflater.from(this).inflate(R.layout.activity_merchant_list_header2, null));
        recyclerView.setRecylerViewBackgroundColor(Color.parseColor("#ffffff"));

        // 加载下拉刷新内容
        recyclerView.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // After a one-second delay, pull-to-refresh runs the same full reload as
                // applyFilter, with the filters unchanged.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageIndex = 0;
                        recyclerView.reenableLoadmore();
                        loadMerchants(false);
                        recyclerView.setRefreshing(false);
                        layoutManager.scrollToPosition(0);
                    }
                }, 1000);
            }
        });

        // 加载更多
        recyclerView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, int maxLastVisiblePosition) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Asks for the batch at pageIndex; the callback switches load-more off
                        // once a batch comes back empty or shorter than 20.
                        loadMerchants(true);
                    }
                }, 1000);

            }
        });
    }

    /**
     * Sends one search with every current filter; isLoadMore decides whether the reply is appended
     * or replaces the list, and callers set pageIndex to 0 before a replacement.
     */
    public void loadMerchants(final boolean isLoadMore) {

        // Skipped once the activity is finishing; both callbacks check again, since the reply can
        // arrive after that.
        if (isFinishing()) return;

        // Each call gets a fresh header holding the submit time and a signature over this action
        // name.
        request.setHeader(new Header(NetConstant.getSubmitTime(), NetConstant.genSign("appMerInfoSearchIntegration.action")));

        // Coordinates are read from preferences under the "location" group and sent as stored.
        String latitude = PrefsUtil.getString(this, "location", "latitude");
        String longitude = PrefsUtil.getString(this, "location", "longitude");

        requestBody.setMerChannel("");
        requestBody.setLongitude(longitude);
        requestBody.setLatitude(latitude);
        // The page size of 20 is also the threshold the callback uses to treat a batch as the last
        // one.
        requestBody.setPageSize(20);
        requestBody.setCurrentIndex(pageIndex);
        requestBody.setCityName(cityName);
        requestBody.setSort(sortIndex);
        requestBody.setCardOrg(favorableType);
        requestBody.setClassify(classifyName);
        requestBody.setArea(areaName);

        request.setBody(requestBody);
        service = NetConstant.getRestAdapter().create(GoPandaService.class);

        service.getMerchantList(request, new Callback() {

            // Status 1 updates the list and status 0 shows the server's message; merchantList
            // stays null when the body or its merchant list is missing.
            public void handleResult(Result result, Response response) {
                if (isFinishing()) return;
                dismissLoading();

                Header header = result.getHeader();
                List<Merchant> merchantList = null;
                if(result.getBody()!= null){
                    if (result.getBody().getMerchant()!=null){
                        merchantList=result.getBody().getMerchant();

                    }
                }

                switch (header.getStatus()) {
                    case 1:
                        if (isLoadMore) {
                            if (merchantList == null || merchantList.size() == 0) {
                                recyclerView.disableLoadmore();
                                adapter.notifyDataSetChanged();
                                return;
                            } else if (merchants.size() == 0) {
                                merchants = merchantList;
                                // The next offset is the server's lastIndex plus the batch size;
                                // for example, lastIndex 20 with 20 items gives 40.
                                pageIndex = result.getBody().getLastIndex() + merchantList.size();
                            } else {
                                merchants.addAll(merchantList);
                                pageIndex = result.getBody().getLastIndex() + merchantList.size();
                                // A batch under 20 gets the same disableLoadmore() call as an empty one.
                                if (merchantList.size() < 20) {
                                    recyclerView.disableLoadmore();
                                }
                            }
                            adapter.setMerchants(merchants);
                        } else {
                            // An empty first page clears the list and shows the empty view instead
                            // of the header and cards.
                            if (merchantList == null || merchantList.size() == 0) {
                                merchants.clear();
                                recyclerView.disableLoadmore();
                                adapter.setMerchants(merchants);
                                recyclerView.showEmptyView();
                                return;
                            } else {
                                recyclerView.hideEmptyView();
                                merchants = merchantList;
                                // Here the offset is just the batch size; for example, 12
                                // merchants give pageIndex 12 and, being under 20, switch
                                // load-more off.
                                pageIndex = merchantList.size();
                                if (merchants.size() < 20) {
                                    recyclerView.disableLoadmore();
                                }
                            }
                            adapter.setMerchants(merchants);
                        }
                        break;

                    case 0:
                        // Status 0 only shows the message and leaves the list as it was.
                        dismissLoading();
                        ToastUtil.showToast(MerchantListActivity2.this, true, header.getMessage());
                        break;
                }
            }


            @Override
            public void success(Object o, Response response) {
                this.handleResult((Result) o, response);
            }

            @Override
            public void failure(RetrofitError error) {
                // On a network or conversion failure, the list is left as it was and a generic
                // service error is shown.
                if (isFinishing()) return;
                dismissLoading();
                ToastUtil.showToastRes(MerchantListActivity2.this, true, R.string.service_error);
            }

        });

    }

    /**
     * Builds the launch intent under the extra keys that onCreate reads.
     */
    public static Intent newIntent(Context context, String classifyType, String cityName) {
        Intent intent = new Intent(context, MerchantListActivity2.class);
        intent.putExtra("classfiy", classifyType);
        intent.putExtra("city", cityName);
        return intent;
    }


    /**
     * Fetches the area, favorable and category names for a city and replaces the menu arrays; its
     * local Request leaves the shared loadMerchants request untouched.
     */
    public void loadDynamicMenu(String city) {

        Request request = new Request();
        request.setHeader(new Header(NetConstant.getSubmitTime(), NetConstant.genSign("appMerchantAreaAndType.action")));

        RequestBody requestBody = new RequestBody();
        requestBody.setCnName(city);

        request.setBody(requestBody);

        GoPandaService service = NetConstant.getRestAdapter().create(GoPandaService.class);
        service.getDynamicMenu(request).subscribe(new Observer<Result>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(Result result) {
                Header header = result.getHeader();
                Body body = result.getBody();

                if (body != null) {
                    List<Body.Area> areaList = body.getAreaList();
                    List<Body.Favorable> favorableList = body.getFavorableList();
                    List<Body.Type> typeList = body.getTypeList();

                    List<String> areaTemp = new ArrayList<>();
                    List<String> favorableTemp = new ArrayList<>();
                    List<String> typeTemp = new ArrayList<>();

                    // Each non-null list gets a catch-all entry at index 0 before its names are
                    // copied, and a null list keeps that menu's current array.
                    if (areaList != null) {
                        // Area is an inner class of Body, so an outer Body instance is needed to
                        // create it.
                        areaList.add(0, new Body().new Area("全部"));
                        for (Body.Area area : areaList) {
                            areaTemp.add(area.getName());
                        }

                        areaNames = areaTemp.toArray(new String[areaTemp.size()]);
                    }

                    if (favorableList != null) {
                        // The favorable menu's first entry comes from a string resource rather
                        // than a literal.
                        favorableList.add(0, new Body().new Favorable(MerchantListActivity2.this.getString(R.string.favoriate)));
                        for (Body.Favorable favorable : favorableList) {
                            favorableTemp.add(favorable.getName());
                        }
                        favorableNames = favorableTemp.toArray(new String[favorableTemp.size()]);
                    }

                    if (typeList != null) {
                        typeList.add(0, new Body().new Type("全部分类"));
                        for (Body.Type type : typeList) {
                            typeTemp.add(type.getName());
                        }

                        classifyNames = typeTemp.toArray(new String[typeTemp.size()]);
                    }
                }

                // The arrays were already replaced for any status that came with a body; neither
                // branch adds anything.
                switch (header.getStatus()) {
                    case 1:

                        break;

                    case 0:

                        break;
                }
            }

            @Override
            public void onError(Throwable e) {

            }
        });

    }

    /**
     * Sets up the shared popup as a full-screen, focusable window with a background, an animation
     * style and outside touches off; it runs once, on first use.
     */
    public void initPopupWindow(View contentView) {
        final DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_rectangle));
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        popupWindow.setOutsideTouchable(false);
        popupWindow.update();
        popupWindow.setTouchable(true);
        contentView.setFocusableInTouchMode(true);
    }

    /**
     * Toggles this tab's flag, opening its popup on the first tap and closing it on a second, then
     * clears every other flag; for example, from all false, tapping sort sets index 2 and opens
     * the sort menu.
     */
    public void onFilterTabClick(String city, int menuType, View anchor, boolean isArea) {
        menuOpened[menuType] = !menuOpened[menuType];
        if (menuOpened[menuType]) {
            showFilterPopup(city, anchor, menuType, isArea);
        } else {
            dismissPopup();
        }

        for (int i = 0; i < menuOpened.length; i++) {
            if (i != menuType) {
                menuOpened[i] = false;
            }
        }
    }

    private void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

    }


    private void showFilterPopup(final String city, View anchor, final int menuType, final boolean isArea) {
        // The popup and its views are inflated once and reused for every tab.
        if (popupWindow == null) {
            popupView = LayoutInflater.from(this).inflate(R.layout.item_popu_filter_list, null);
            filterContainer = popupView.findViewById(R.id.filter_container);
            initPopupWindow(popupView);

            firstLevelList = popupView.findViewById(R.id.list_first_level);
            secondLevelList = popupView.findViewById(R.id.list_second_level);
        }
        // Listeners are set again on each opening so they capture this call's menuType.
        filterContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // Only the first-level list is used; the second level is hidden each time.
        secondLevelList.setVisibility(View.GONE);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Any dismissal, whether by a row tap, a container tap or otherwise, clears every
                // flag, so the next tap on any tab opens its menu.
                menuOpened = new boolean[4];
            }
        });

        switch (menuType) {
            case 0:
                currentItems = areaNames;
                break;
            case 1:
                currentItems = classifyNames;
                break;
            case 2:
                currentItems = sortNames;
                break;
            case 3:
                currentItems = favorableNames;
                break;
        }

        filterAdapter = new FilterMenuAdapter(this, currentItems,menuType);
        firstLevelList.setAdapter(filterAdapter);

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        // 下拉动画
        slideAnimation = new TranslateAnimation(0, 0, -700, location[1]);
        slideAnimation.setDuration(200);

        firstLevelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissing first resets menuOpened before applyFilter starts the reload.
                popupWindow.dismiss();
                applyFilter(menuType, currentItems[position],position);

            }
        });

        // Shown below the tapped tab, shifted 5 px to the left.
        popupWindow.showAsDropDown(anchor, -5, 0);

    }

}
