/*
 * Shows one product, whose id comes from the prod_id extra, in a web page with a price bar and a
 * buy view. Two requests run in onCreate, both observed on the main thread. The payment-status
 * query decides whether the buy view is hidden, and loadProduct fetches the product. showProduct
 * loads the product link, fills the prices and builds the Order. purchase and share read that
 * order, and share also reads productUrl.
 */
package cn.tordedor.gopanda.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.tordedor.gopanda.MyApplication;
import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.model.Header;
import cn.tordedor.gopanda.model.Order;
import cn.tordedor.gopanda.model.PaymentManage;
import cn.tordedor.gopanda.net.Body;
import cn.tordedor.gopanda.net.GoPandaService;
import cn.tordedor.gopanda.net.NetConstant;
import cn.tordedor.gopanda.net.Request;
import cn.tordedor.gopanda.net.RequestBody;
import cn.tordedor.gopanda.net.Result;
import cn.tordedor.gopanda.util.ToastUtil;

import com.daimajia.numberprogressbar.NumberProgressBar;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

public class ProductActivity extends SocialShareActivity {

    @Bind(R.id.mProgressbar)
    NumberProgressBar mProgressbar;

    @Bind(R.id.mWebView)
    WebView mWebView;

    @Bind(R.id.tv_price)
    TextView priceTv;

    @Bind(R.id.tv_original)
    TextView originalTv;

    private Order order;
    private GoPandaService service;

    List<PaymentManage> paymentManages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product);
        ButterKnife.bind(this);

        // The service built here is used by queryPaymentStatus.
        service = NetConstant.getRestAdapter().create(GoPandaService.class);
        paymentManages=new ArrayList<>();

        // JavaScript is enabled for the product page, and the chrome and web clients are given
        // this activity.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebChromeClient(new ProductChromeClient(this));
        mWebView.setWebViewClient(new ProductWebViewClient(this));
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setAppCacheEnabled(true);

        // Payment status is queried only while the app holds no cached list. A non-empty result is
        // cached app-wide, so later openings skip the request and hide the buy view from the cache.
        if(MyApplication.getInstance().getPaymentManages()==null){
            queryPaymentStatus();
        }else{
            List<PaymentManage> cached = MyApplication.getInstance().getPaymentManages();
            // Same rule as in queryPaymentStatus: hide only when there are exactly three entries
            // and every open status is "0". A list of any other size keeps the buy view visible.
            if(cached.size()==3&&"0".equals(cached.get(0).getOpenStatus())&&"0".equals(cached.get(1).getOpenStatus())&&
                    "0".equals(cached.get(2).getOpenStatus())){
                findViewById(R.id.vg_buy).setVisibility(View.GONE);
            }
        }

        // No product request is made when the extra is missing or empty, so order stays null and
        // buy and share do nothing.
        if(getIntent()!=null){
            String prodId=getIntent().getStringExtra("prod_id");
            if(!TextUtils.isEmpty(prodId)) {
                loadProduct(prodId);
            }
        }

    }

    public static Intent createIntent(Context context, String prod_id) {
        Intent intent = new Intent(context, ProductActivity.class);
        intent.putExtra("prod_id", prod_id);
        return intent;
    }

    /**
     * Sends a signed request naming the payment-status action and handles the reply on the main
     * thread. Status 1 with a body caches a non-empty list app-wide and may hide the buy view.
     * Status 1 without a body always hides it, and status 0 shows the server message.
     */
    public void queryPaymentStatus(){

        Request request = new Request();
        request.setHeader(new Header(NetConstant.getSubmitTime(),
                NetConstant.genSign("appQueryThirdPartyPaymentStatus.action")));

        service.queryThirdPaymentStatus(request).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result>() {
                    @Override
                    public void onNext(Result result) {
                        Header header = result.getHeader();
                        Body body = result.getBody();
                        switch (header.getStatus()){
                            case 1:
                                if(body!=null){
                                    paymentManages=body.getPaymentManage();

                                    // An empty or missing list is not cached, so the next opening
                                    // of this screen queries again.
                                    if(paymentManages!=null&&paymentManages.size()>0){
                                        MyApplication.getInstance().setPaymentManages(paymentManages);

                                        // For example, statuses "0","0","1" keep the buy view, and
                                        // "0","0","0" hide it.
                                        String[] openStatus=new String[paymentManages.size()];
                                        for(int i=0;i<paymentManages.size();i++){
                                            openStatus[i]=paymentManages.get(i).getOpenStatus();
                                             }
                                        if(paymentManages.size()==3&&"0".equals(openStatus[0])&&"0".equals(openStatus[1])&&
                                                "0".equals(openStatus[2])){
                                            findViewById(R.id.vg_buy).setVisibility(View.GONE);
                                        }
                                    }
                                }else{
                                    // With no body at all, the buy view is hidden as if nothing
                                    // were open.
                                    findViewById(R.id.vg_buy).setVisibility(View.GONE);
                                }
                                break;
                            case 0:
                                ToastUtil.showToast(ProductActivity.this,true,header.getMessage());
                                break;
                            default:
                                break;
                        }

                    }
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }


                });


    }

    private String productUrl = "http://app.shop.example:80/ShopWebService/merDetail.action?mid=";

    /**
     * Builds a signed request carrying the product id. A reply with status 1 and a body goes to
     * showProduct, other statuses are ignored, and a network error shows a toast.
     */
    private void loadProduct(String id) {
        Request request = new Request();
        request.setHeader(new Header(NetConstant.getSubmitTime(), NetConstant.genSign("appGetProductInfoById.action")));

        RequestBody body = new RequestBody();
        body.setProdId(id);
        request.setBody(body);

        GoPandaService service = NetConstant.getRestAdapter().create(GoPandaService.class);
        service.getProductById(request).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result>() {
                    @Override
                    public void onNext(Result result) {
                        Header header = result.getHeader();
                        Body body = result.getBody();
                        // Only status 1 is handled, so for other statuses the screen keeps its
                        // empty state and order stays null.
                        switch (header.getStatus()) {
                            case 1:
                                if (body != null) {
                                    showProduct(body);
                                }
                                break;
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showToastRes(ProductActivity.this, true, R.string.net_error);
                    }

                });
    }

    /**
     * Must run before purchase or share can act, because it is the only place order is set.
     */
    private void showProduct(Body body) {
        // productUrl is replaced by the server link, which share then sends. The extra parameter
        // is appended with "&", so the link is used as if it already carries a query string.
        productUrl = body.getProdLink();
        mWebView.loadUrl(productUrl+"&isApp=true");

        priceTv.setText(body.getDiscountPrice());

        // The original price is struck through and prefixed with the yuan sign, while the discount
        // price is shown as received.
        originalTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        originalTv.setText(String.format("￥%s", body.getOriginalPrice()));

        // The order copies the product, merchant, stock, limit, delivery, points and rebate values
        // from the reply for OrderActivity to use.
        order = new Order();
        order.setCnName(body.getMerCnName());
        order.setDiscountPrice(body.getDiscountPrice());
        order.setProdName(body.getName());
        order.setMerId(body.getMerId());
        order.setProdId(body.getProdId());
        order.setRemainNum(body.getRemainNum());
        order.setDelivery(body.getIsDelivery());
        order.setLimitNum(body.getLimitNum());
        order.setSupportPoints(body.getIsSupportPoints());
        order.setSupportPoints(body.getSupportPoints());
        order.setUserPoints(body.getUserPoints());
        order.setSupportRebate(body.getIsSupportRebate());
    }

    /**
     * order is null until a product response with status 1 and a body arrives. purchase and share
     * both depend on it and do nothing before.
     */
    @OnClick(R.id.btn_buy)
    public void purchase() {
        if (order == null) return;

        Intent intent = OrderActivity.newIntent(this, order);
        startActivity(intent);
    }


    /**
     * Shares the product page link with a title built from the merchant and product names, using
     * MainActivity's logo as the thumbnail.
     */
    public void share(View v) {
        if (order == null) return;
        showShareWithThumbnail("乐享商城",
                String.format("乐享商城-%1$s,%2$s", order.getCnName(), order.getProdName()),
                productUrl, MainActivity.logoPath, "P",
                order.getProdId());
    }

}
