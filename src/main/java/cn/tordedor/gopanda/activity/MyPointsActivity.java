/*
 * Shows the member's points balance and a paged flow of point records, and sets the header
 * controls from the same reply. loadPoints pages like the order list: currentIndex is the offset,
 * false replaces the list with a fresh page, true appends the next page, and a short or empty page
 * turns load-more off. Each reply with a body also sets the total, may show the exchange-link
 * button, may hide the sign-in button and may set the icon on rightTv. queryPaymentStatus runs
 * only while MyApplication has no cached payment list, and it can hide rightTv.
 */
package cn.tordedor.gopanda.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.tordedor.gopanda.AppConfig;
import cn.tordedor.gopanda.MyApplication;
import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.adapter.IntegralAdapter;
import cn.tordedor.gopanda.model.Header;
import cn.tordedor.gopanda.model.Integral;
import cn.tordedor.gopanda.model.PaymentManage;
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

public class MyPointsActivity extends BaseActivity{

    /**
     * points backs the adapter and may be replaced by the list from a reply.
     */
    List<Integral> points;

    @Bind(R.id.points_recycler_view)
    UltimateRecyclerView mRecyclerView;
    @Bind(R.id.points_tv)
    TextView pointsTv;
    @Bind(R.id.sign_btn)
    Button signBtn;
    @Bind(R.id.right_tv)
    TextView rightTv;
    IntegralAdapter adapter;
    LinearLayoutManager layoutManager;
    //每次获取时 从第几位开始获取 默认0位
    int currentIndex;
    /**
     * Holds the exchange link from the last reply whose display flag was "0"; pointChange opens it
     * in the web view.
     */
    String  pointsLink;
    /**
     * Created in onCreate and used there by queryPaymentStatus; loadPoints builds a new one on
     * each call.
     */
    private GoPandaService service;

    /**
     * This is static so another screen can ask for a reload. onRestart checks it, reloads only the
     * first page (from offset 0, as a pull to refresh does) and clears it.
     */
    public static boolean needsReload;
    /**
     * Overwritten by the payment-status reply, which can leave it null.
     */
    List<PaymentManage> paymentManages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_points);
        ButterKnife.bind(this);
        // service must be set before queryPaymentStatus below, which uses it without creating its
        // own.
        service = NetConstant.getRestAdapter()
                .create(GoPandaService.class);
        points = new ArrayList<>();
        paymentManages = new ArrayList<>();
        showLoading(getResources().getString(R.string.loading));
        initRecyclerView();
        loadPoints(false);

        // Once a non-empty payment list is cached app-wide, later instances of this screen skip
        // this query.
        if (MyApplication.getInstance().getPaymentManages() == null){
            queryPaymentStatus();
        }
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, MyPointsActivity.class);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if(needsReload) {
            currentIndex = 0;
            // Unlike a pull to refresh, this path neither stops the spinner nor scrolls to the
            // top.
            mRecyclerView.reenableLoadmore();
            loadPoints(false);
            // The flag is cleared as soon as the request is sent, whatever the request's outcome.
            needsReload = false;
        }
    }

    private void initRecyclerView() {
        mRecyclerView.setHasFixedSize(false);
        adapter = new IntegralAdapter(points,MyPointsActivity.this);
        layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.enableLoadmore();
        // add a HeaderView
        adapter.setCustomLoadMoreView(LayoutInflater.from(this).inflate(R.layout.recycler_view_header, null));

        mRecyclerView.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh waits half a second, and the spinner is stopped right after the
                // request is sent, not when its reply arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        currentIndex = 0;
                        mRecyclerView.reenableLoadmore();
                        loadPoints(false);
                        mRecyclerView.setRefreshing(false);
                        layoutManager.scrollToPosition(0);
                    }
                }, 500);
            }
        });

        mRecyclerView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, int maxLastVisiblePosition) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Appends the page starting at the offset the last reply set.
                        loadPoints(true);
                    }
                }, 500);

            }
        });
    }

    @OnClick(R.id.right_tv)
    public void orderPoint(){
        // Opens the point-ordering screen whichever icon the last reply put on rightTv.
        startActivity(OrderPointActivity.newIntent(MyPointsActivity.this));
    }
    @OnClick(R.id.point_right_tv)
    public void pointChange(View v){
        startActivity(WebViewActivity.createUrlIntent(this, pointsLink));
    }

    /**
     * Opens the fixed rule page in whatever app handles a view intent for it.
     */
    public void onExchangeRule(View v){
        Uri uri =  Uri.parse("https://www.points.com");
        startActivity(new Intent(Intent.ACTION_VIEW,uri));
    }

    public void onSend(View v){
        startActivity(PointsSendActivity.newIntent(this));
    }

    public void checkEveryday(View v){
        startActivity(DisclaimerActivity.createIntent(this, AppConfig.DAILY_SIGN_IN,3));
    }

    /**
     * Requests 20 point records starting at currentIndex, signed for the integral-flow action, and
     * handles the reply on the main thread. The header controls are set from any reply with a body
     * before the status is checked, so a status 0 reply changes them too.
     */
    public void loadPoints(final boolean isRefresh){
        Request request = new Request();
        RequestBody body=new RequestBody();
        request.setHeader(new Header(NetConstant.getSubmitTime(), NetConstant.genSign("appGetMemberIntegralFlow.action")));
        body.setPageSize(20);
        body.setCurrentIndex(currentIndex);
        request.setBody(body);
        service =NetConstant.getRestAdapter()
                .create(GoPandaService.class);
        service.getIntegral(request)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();
                        ToastUtil.showToast(MyPointsActivity.this,true,e.getMessage());
                    }

                    @Override
                    public void onNext(Result result) {
                        dismissLoading();
                        Header header = result.getHeader();
                        Body body = result.getBody();
                        if(body!=null){
                            // An empty or missing total is shown as "0".
                            pointsTv.setText(TextUtils.isEmpty(body.getTotalPoints()) ? "0" : body.getTotalPoints());
                            // The button is shown only when the flag is the string "0", and
                            // nothing here hides it again.
                            if ("0".equals(body.getDisplayPointsButton())){
                                findViewById(R.id.point_right_tv).setVisibility(View.VISIBLE);
                                pointsLink = body.getPointsButtonLink();
                                Log.e("linkChange----->",pointsLink);
                            }
                            // The sign-in button is only ever hidden here, so a later reply cannot
                            // bring it back.
                            if (!body.getDailySignIn()){
                                signBtn.setVisibility(View.GONE);
                            }
                            if (body.getBuyPoints()){
                                rightTv.setVisibility(View.VISIBLE);
                                rightTv.setText("");
                                rightTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gopanda_orderpoint,0,0,0);
                            }
                            // If both buyPoints and salesPromotion are true, this later block wins
                            // and rightTv shows the promotion icon.
                            if (body.getSalesPromotion()){
                                rightTv.setVisibility(View.VISIBLE);
                                rightTv.setText("");
                                rightTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.introduce_vip,0,0,0);
                            }
                            List<Integral> integral = body.getIntegral();
                            switch (header.getStatus()) {
                                case 0:
                                    ToastUtil.showToast(MyPointsActivity.this,true,header.getMessage());
                                    break;
                                case 1:
                                    if (isRefresh){
                                        if (integral == null || integral.size() == 0) {
                                            mRecyclerView.disableLoadmore();
                                            adapter.notifyDataSetChanged();
                                        } else {
                                            if (!(points.size() == 0)) { //先判断原始数据是否

                                                points.addAll(integral);
                                                // As in the order list, the next offset is lastIndex
                                                // plus rows received, e.g. 0 and 20 give 20.
                                                currentIndex = body.getLastIndex() + integral.size();
                                                //当返回集合数量小于请求时，不在加载
                                                if (integral.size() < 20) {
                                                    mRecyclerView.disableLoadmore();
                                                }
                                            } else {
                                                // Appending to an empty list adopts the received
                                                // list, and this path does not check for a short
                                                // page.
                                                points = integral;
                                                currentIndex = result.getBody().getLastIndex() + integral.size();
                                            }
                                            adapter.setIntegrals(points);
                                        }
                                    }else{
                                        // A fresh page with no records leaves the shown list,
                                        // offset and load-more state untouched and shows no empty
                                        // view.
                                        if (integral!=null && integral.size()!=0){
                                            points = integral;
                                            // The offset becomes the count received, e.g. 12
                                            // records give 12, and since that is under 20,
                                            // load-more also stops.
                                            currentIndex = integral.size();
                                            //当返回集合数量小于请求时，不在加载
                                            if (points.size() < 20) {
                                                mRecyclerView.disableLoadmore();
                                            }

                                            adapter.setIntegrals(points);

                                        }
                                    }
                                    break;
                            }
                        }

                    }
                });
    }

    /**
     * Asks which third-party payment channels are open, caches a non-empty answer in MyApplication
     * and hides rightTv in the all-closed case checked below. Errors are dropped silently, so
     * rightTv keeps whatever the points reply set.
     */
    public void queryPaymentStatus() {
        Request request = new Request();
        request.setHeader(new Header(NetConstant.getSubmitTime(), NetConstant.genSign("appQueryThirdPartyPaymentStatus.action")));
        service.queryThirdPaymentStatus(request)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }


                    @Override
                    public void onNext(Result result) {
                        Header header = result.getHeader();
                        Body body = result.getBody();
                        // Unlike loadPoints, this reads the status before checking the body, and
                        // statuses other than 0 and 1 are ignored.
                        switch (header.getStatus()) {
                            case 0:
                                ToastUtil.showToast(MyPointsActivity.this,true,header.getMessage());
                                break;
                            case 1:
                                if (body != null) {
                                    paymentManages = body.getPaymentManage();
                                    if(paymentManages != null && paymentManages.size() > 0) {
                                        MyApplication.getInstance().setPaymentManages(paymentManages);
                                        // openStatus copies each channel's open flag in list
                                        // order.
                                        String[] openStatus = new String[paymentManages.size()];
                                        for(int i = 0;i < paymentManages.size(); i++){
                                            PaymentManage paymentManage = paymentManages.get(i);
                                            openStatus[i] = paymentManage.getOpenStatus();
                                        }
                                        // rightTv is hidden only when there are exactly three
                                        // channels and all are "0"; four entries, or any open
                                        // channel, leave it as it is.
                                        if(paymentManages.size() == 3
                                                && "0".equals(openStatus[0])
                                                && "0".equals(openStatus[1])
                                                && "0".equals(openStatus[2])) //如果三方均为不通过 则不显示购买优惠券和优惠券说明
                                        {
                                            rightTv.setVisibility(View.GONE);
                                        }
                                    }
                                } else {
                                    // A success reply without a body also hides rightTv.
                                    rightTv.setVisibility(View.GONE);
                                }
                                break;
                        }
                    }
                });
    }
}
