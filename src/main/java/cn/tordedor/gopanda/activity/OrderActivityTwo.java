/*
 * Shows an order passed in by intent and, depending on the isRepay flag, either cancels it or
 * resumes its payment. Both actions send a signed request through GoPandaService and handle the
 * reply on the main thread in a nested observer. For payment, the reply's payment method picks the
 * channel: an RSA-signed Alipay string paid on a background thread whose result returns through
 * the activity's handler, an MD5-signed WeChat PayReq, a UnionPay launch whose outcome arrives in
 * onActivityResult, or an immediate success. Each success path opens the order list with clear-top
 * and closes this screen.
 */
package cn.tordedor.gopanda.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.model.Header;
import cn.tordedor.gopanda.model.Order;
import cn.tordedor.gopanda.net.Body;
import cn.tordedor.gopanda.net.GoPandaService;
import cn.tordedor.gopanda.net.NetConstant;
import cn.tordedor.gopanda.net.Request;
import cn.tordedor.gopanda.net.RequestBody;
import cn.tordedor.gopanda.net.Result;
import cn.tordedor.gopanda.util.Md5Util;
import cn.tordedor.gopanda.util.ToastUtil;
import cn.tordedor.gopanda.util.UserUtil;
import cn.tordedor.gopanda.util.alipay.PayResult;
import cn.tordedor.gopanda.util.crypto.RsaSigner;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 第三方支付
 */
public class OrderActivityTwo extends BaseActivity {


    /**
     * Read in onCreate; cancelOrder and continuePayOrder both send its order id, so they rely on
     * it being set.
     */
    private Order order;//上一界面传递过来的订单

    private int quantity = 1;
    private String defaultPayMode = "0";
    private String defaultStatus = "0";

    private float centsPerYuan = 100;//一元=100分
    /**
     * Set from the isRepay extra; true makes the button resume payment, false makes it cancel the
     * order, and showOrder labels the screen to match.
     */
    public boolean repay;

    /**
     * Created in onCreate; ContinuePayObserver checks its supported API level and startWeChatPay
     * sends the request through it.
     */
    IWXAPI wxApi;

    @Bind(R.id.tv_title)//标题
    TextView tv_title;

    @Bind(R.id.tv_merchantName)//商户名称
    TextView merchantTv;

    @Bind(R.id.tv_prodName)//商品名称
    TextView productTv;

    @Bind(R.id.tv_prodPrice)
    TextView perPriceTv;//单价

    @Bind(R.id.tv_num)
    TextView numTv;//数量

    @Bind(R.id.tv_totalPrice)
    TextView totalPriceTv;//实付 总金额

    @Bind(R.id.tv_orderNo)
    TextView orderNoTv;//订单编号

    @Bind(R.id.tv_orderTime)
    TextView orderTimeTv;//订单时间

    @Bind(R.id.tv_payWay)
    TextView payWayTv;//支付方式

    @Bind(R.id.tv_payState)
    TextView payStateIv;//支付状态

    @Bind(R.id.btn_buy)
    Button btn_buy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_order_two);
        ButterKnife.bind(this);

        logAccess("OrderTwoAct", "", "");

        // Only when an order extra is present are repay, wxApi and the displayed order set up.
        if (getIntent().getSerializableExtra("order") != null) {
            order = (Order) getIntent().getSerializableExtra("order");
            repay = getIntent().getBooleanExtra("isRepay", false);

            wxApi = WXAPIFactory.createWXAPI(this, null);
            wxApi.registerApp("");
            showOrder(order);
        }
    }

    private void showOrder(Order order) {

        if (repay) {

            tv_title.setText("继续支付");
            btn_buy.setText("立即支付");

        } else {
            tv_title.setText("取消订单");
            btn_buy.setText("确认取消订单");
        }


        merchantTv.setText(order.getCnName());
        productTv.setText(order.getProdName());
        perPriceTv.setText(String.format("￥%s", order.getDiscountPrice()));
        totalPriceTv.setText(String.format("￥%s", order.getTotalAmount()));
        orderNoTv.setText(String.format("订单编号：%s", order.getOrderId()));
        orderTimeTv.setText(String.format("订单创建时间：%s", order.getCreateDate()));
        payWayTv.setText(String.format("支付方式：%s", order.getPaymentMethod()));
        payStateIv.setText(String.format("订单状态：%s", order.getOrderState()));

    }

    /**
     * A user who is not logged in is sent to login and neither order action runs, so the click has
     * to be repeated after logging in.
     */
    @OnClick(R.id.btn_buy)
    public void purchase() {
        if (!UserUtil.isLoggedIn()) {
            startActivity(LoginActivity.newIntent(this));
        } else {
            if (repay)
                continuePayOrder();
            else
                cancelOrder();
        }
    }


    /**
     * 取消未支付订单的方法；
     */
    public void cancelOrder() {

        // Paired with dismissLoading in both onNext and onError of CancelOrderObserver, so the
        // indicator closes whether or not the call succeeds.
        showLoading(getResources().getString(R.string.loading_cancel_order));

        Request request = new Request();
        // The header carries a submit time and a signature computed from the action name.
        Header header = new Header(NetConstant.getSubmitTime(), NetConstant
                .genSign("appCancelOrder.action"));
        request.setHeader(header);
        RequestBody requestBody = new RequestBody();
        requestBody.setOrderId(order.getOrderId());
        request.setBody(requestBody);

        // observeOn moves the observer callbacks to the main thread, where they update views and
        // start activities.
        NetConstant.getRestAdapter().create(GoPandaService.class).cancelOrder(request)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new CancelOrderObserver(this));
    }

    /**
     * The extra keys must match the ones onCreate reads: "order" and "isRepay".
     */
    public static Intent createIntent(Context ctx, Order order, boolean isRepay) {
        Intent intent = new Intent(ctx, OrderActivityTwo.class);
        intent.putExtra("order", order);
        intent.putExtra("isRepay", isRepay);
        return intent;
    }


    /**
     * Builds the Alipay order string as key="value" pairs joined by &. Each append that starts
     * with a quote closes the previous value, so an order id of 42 yields
     * ...&out_trade_no="42"&subject="...; the last append closes the final value.
     * ContinuePayObserver signs this exact text, so its field order and quoting decide the
     * signature.
     */
    private String buildAlipayInfo(Body body) {
        StringBuilder sb = new StringBuilder();
        sb.append("partner=\"");
        sb.append("");

        sb.append("\"&out_trade_no=\"");
        sb.append(body.getOrderId());

        sb.append("\"&subject=\"");
        sb.append(body.getProdName());

        sb.append("\"&body=\"");
        sb.append(body.getProdDesc());

        sb.append("\"&total_fee=\"");
        sb.append(body.getTotalAmount());

        sb.append("\"&notify_url=\"");
        sb.append(body.getNotifyUrl());

        sb.append("\"&_input_charset=\"UTF-8");
        sb.append("\"&service=\"mobile.securitypay.pay");
        sb.append("\"&payment_type=\"1");
        sb.append("\"&seller_id=\"");
        sb.append("");

        sb.append("\"&it_b_pay=\"30m");
        sb.append("\"");

        return new String(sb);

    }

    /**
     * 继续未支付订单的方法；
     */
    public void continuePayOrder() {

        Request request = new Request();
        RequestBody body = new RequestBody();

        // Same header scheme as cancelOrder, signed with this endpoint's action name.
        Header header = new Header(NetConstant.getSubmitTime(), NetConstant.genSign("appContinuePayOrder.action"));

        request.setHeader(header);

        body.setOrderId(order.getOrderId());
        request.setBody(body);

        NetConstant.getRestAdapter().create(GoPandaService.class).continuePayOrder(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ContinuePayObserver(this));
    }


    /**
     * Hashes 16 bytes from SecureRandom to hex, so each WeChat request gets a fresh nonce.
     */
    private String createNonceStr() {
        byte[] res = new byte[16];
        new SecureRandom().nextBytes(res);
        return Md5Util.md5ToHex(res);
    }
    /**
     * Whole seconds since the epoch; 1500000000999 ms becomes 1500000000.
     */
    private long getTimestamp() {
        return System.currentTimeMillis() / 1000;
    }
    /**
     * Runs on the main thread through the handler. The prepay id comes from the server reply,
     * while the nonce and timestamp are made here; the sign list reads them back from req so the
     * signature covers the same values that are sent.
     */
    private void startWeChatPay(Body body) {
        PayReq req = new PayReq();
        req.appId = "";
        req.partnerId = "";
        req.prepayId = body.getPrepayId();
        req.nonceStr = createNonceStr();
        req.timeStamp = String.valueOf(getTimestamp());
        req.packageValue = "Sign=WXpay";

        // Pairs are added in ascending key order and buildSign hashes them in list order, so
        // reordering them changes the signature.
        List<NameValuePair> signParams = new LinkedList<NameValuePair>();
        signParams.add(new BasicNameValuePair("appid", req.appId));
        signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
        signParams.add(new BasicNameValuePair("package", req.packageValue));
        signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
        signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
        signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));

        req.sign = buildSign(signParams);

        Log.d("", "调起支付的package串：" +req.packageValue);

        wxApi.sendReq(req);
    }

    // 处理支付宝支付结果
    Handler handler = new AlipayResultHandler(this);


    /**
     * Appended after the sign field to complete the Alipay pay string.
     */
    public String getSignType() {
        return "sign_type=\"RSA\"";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results that are RESULT_OK and not request code 100 are read as UnionPay outcomes.
        // The "pay_result" extra is matched case-insensitively, and an empty or unknown value
        // shows nothing.
        if (resultCode == RESULT_OK && requestCode != 100) {//处理银联回来的数据
            Bundle bundle = data.getExtras();
            String str = bundle.getString("pay_result");
            if (!TextUtils.isEmpty(str)) {
                // Success clears back to the order list and finishes this screen, as the other
                // payment channels do.
                if (str.equalsIgnoreCase("success")) {//成功

                    ToastUtil.showToast(OrderActivityTwo.this, false, "支付成功");

                    Intent intent = MyOrderListActivity.createIntent(OrderActivityTwo.this);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    finish();

                } else if (str.equalsIgnoreCase("fail")) {//失败
                    ToastUtil.showToast(OrderActivityTwo.this, false, "支付失败");

                } else if (str.equalsIgnoreCase("cancel")) {//取消
                    ToastUtil.showToast(OrderActivityTwo.this, false, "支付已取消");

                }
            }
        }
    }


    /**
     * 签名微信支付参数
     */
    private String buildSign(List<NameValuePair> params) {
        // Joins the pairs as name=value with & between them, adds &key= and the key, then takes
        // the uppercase UTF-8 MD5. For a=1 and b=2 the hashed text is a=1&b=2&key= followed by the
        // key. The loop stops one pair short so the last pair gets no trailing &, which means
        // params must hold at least one pair.
        StringBuilder sb = new StringBuilder();
        int i;
        for (i = 0; i < params.size() - 1; i++) {
            sb.append(params.get(i).getName());
            sb.append('=');
            sb.append(params.get(i).getValue());
            sb.append('&');
        }
        // After the loop i equals size - 1, so this writes the last pair.
        sb.append(params.get(i).getName());
        sb.append('=');
        sb.append(params.get(i).getValue());
        sb.append("&key=").append("");

        String sign = Md5Util.md5WithCharset(sb.toString(), "UTF-8").toUpperCase();

        Log.d("", "" + sign);

        return sign;
    }



    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Handles the cancelOrder reply: status 0 shows the server message, 1 confirms the cancel and
     * returns to the order list, and any other status only closes the loading indicator.
     */
    private static class CancelOrderObserver implements Observer<Result> {
        final OrderActivityTwo activity;

        CancelOrderObserver(OrderActivityTwo activity) {
            this.activity = activity;
        }

        @Override
        public void onError(Throwable e) {
            // Any failure of the call closes the indicator and shows the generic network error.
            activity.dismissLoading();
            ToastUtil.showToastRes(activity, true, R.string.net_error);
        }

        @Override
        public void onCompleted() {
        }

        @Override
        public void onNext(Result result) {
            activity.dismissLoading();
            Header header = result.getHeader();
            switch(header.getStatus()) {
            case 0:
                ToastUtil.showToast(activity, true, header.getMessage());
                break;
            case 1:
                ToastUtil.showToast(activity, false, "取消订单成功");
                Intent intent = MyOrderListActivity.createIntent(activity);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activity.startActivity(intent);
                activity.finish();
            }
        }
    }

    /**
     * Receives the what=1 messages that AlipayThread sends. It is built with the activity on the
     * main thread, so its toasts and navigation run there.
     */
    private static class AlipayResultHandler extends Handler {
        final OrderActivityTwo activity;

        AlipayResultHandler(OrderActivityTwo activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
            case 1:
                // The message object is the raw string PayTask returned; only its result status
                // decides the outcome.
                PayResult payResult = new PayResult((String)msg.obj);
                payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // 9000 counts as paid and leaves for the order list, 8000 only says the result is
                // being confirmed, and any other status reports failure.
                if(TextUtils.equals(resultStatus, "9000")) {
                    Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
                    Intent intent = MyOrderListActivity.createIntent(activity);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    activity.startActivity(intent);
                    activity.finish();
                } else if(TextUtils.equals(resultStatus, "8000")) {
                    Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                }
                break;
            // A what=2 message shows its object as a check result.
            case 2:
                Toast.makeText(activity, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Handles the continuePayOrder reply: a null body ends handling, status 0 shows the server
     * message, 9 reports insufficient stock, and 1 starts payment by the body's payment method.
     * Unknown methods and other statuses do nothing.
     */
    private static class ContinuePayObserver implements Observer<Result> {
        final OrderActivityTwo activity;

        ContinuePayObserver(OrderActivityTwo activity) {
            this.activity = activity;
        }

        @Override
        public void onError(Throwable e) {
            // No loading indicator is open in this flow, so only the error message is shown.
            ToastUtil.showToast(this.activity, true, e.getMessage());
        }

        @Override
        public void onCompleted() {
        }

        @Override
        public void onNext(Result result) {
            Header header = result.getHeader();
            Body body = result.getBody();
            if(body != null) {
                switch(header.getStatus()) {
                case 0:
                    ToastUtil.showToast(this.activity, true, header.getMessage());
                    break;
                case 1:
                    switch(body.getPaymentMethod()) {
                    case "Alipay_app":
                        // The order string is signed with a private key read from the
                        // gopanda.alipayPrivateKey system property.
                        String info = this.activity.buildAlipayInfo(body);
                        String sign = RsaSigner.sign(info, System.getProperty("gopanda.alipayPrivateKey", ""));

                        try {
                            // The sign is URL-encoded before it is quoted into the pay string; if
                            // encoding threw, the raw sign would be used.
                            sign = URLEncoder.encode(sign, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        // Final form: the signed info, then &sign="...", then &sign_type="RSA".
                        String payInfo = info + "&sign=\"" + sign + "\"&" + this.activity.getSignType();
                        Log.i("pay", "info = " + payInfo);
                        // PayTask.pay blocks until the Alipay flow ends, so it runs on its own
                        // thread and reports back through the handler.
                        new AlipayThread(this, payInfo).start();
                        break;
                    case "WeChat_app":
                        boolean isPaySupported = true;
                        // Payment goes ahead only when the installed WeChat reports an API level
                        // at or above this fixed threshold; below it the user gets an
                        // unsupported-version toast.
                        if(this.activity.wxApi.getWXAppSupportAPI() < 570425345) {
                            isPaySupported = false;
                        }

                        if(!isPaySupported) {
                            ToastUtil.showToast(this.activity, true, "您的微信版本不支持支付功能");
                        } else {
                            // Posting defers startWeChatPay to a later turn of the handler's loop
                            // on the main thread.
                            this.activity.handler.post(new WeChatPayStarter(this, body));
                        }
                        break;
                    case "UnionPay_app":
                        // The UnionPay outcome comes back later through onActivityResult, not
                        // here.
                        UPPayAssistEx.startPay(this.activity, null, null, body.getPrepayId(), "");
                        break;
                    // A zero-cash payment goes through no payment channel, so it is treated as
                    // paid at once.
                    case "zeroCash_app":
                        Toast.makeText(this.activity, "支付成功", Toast.LENGTH_SHORT).show();
                        Intent intent = MyOrderListActivity.createIntent(this.activity);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        this.activity.startActivity(intent);
                        this.activity.finish();
                        break;
                    default:
                        break;
                    }
                    break;
                case 9:
                    ToastUtil.showToast(this.activity, true, "您要购买的商品库存不足");
                }
            }

        }

        /**
         * Holds the observer only to reach its activity, both as the PayTask context and for the
         * handler.
         */
        private static class AlipayThread extends Thread {
            final ContinuePayObserver outer;
            final String payInfo;

            AlipayThread(ContinuePayObserver outer, String payInfo) {
                this.outer = outer;
                this.payInfo = payInfo;
            }

            @Override
            public void run() {
                String result = new PayTask(this.outer.activity).pay(this.payInfo);
                Message message = new Message();
                message.what = 1;
                message.obj = result;
                this.outer.activity.handler.sendMessage(message);
            }
        }

        /**
         * Runnable posted to the handler so that startWeChatPay runs on the main thread with the
         * reply's body.
         */
        private static class WeChatPayStarter implements Runnable {
            final ContinuePayObserver outer;
            final Body body;

            WeChatPayStarter(ContinuePayObserver outer, Body body) {
                this.outer = outer;
                this.body = body;
            }

            @Override
            public void run() {
                this.outer.activity.startWeChatPay(this.body);
            }
        }
    }
}
