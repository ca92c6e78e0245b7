/*
 * Shows one order passed in the launching intent and lets the user change the quantity, apply a
 * rebate code and spend points. It then places the order with the server and starts the payment
 * matching the channel the server returns. onCreate calls showOrder, which starts the address and
 * point-policy loads. The quantity buttons, point switch, rebate result and policy response each
 * recompute totalAmount, deductionMoney and the payable amount from the shared fields quantity,
 * rebateMoney and exchangeRate and from the order's point values. submitOrder sends those values,
 * and Alipay's result returns to the main thread as handler message 1.
 */
package cn.tordedor.gopanda.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.tordedor.gopanda.MyApplication;
import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.model.Address;
import cn.tordedor.gopanda.model.Header;
import cn.tordedor.gopanda.model.Order;
import cn.tordedor.gopanda.model.PaymentManage;
import cn.tordedor.gopanda.net.Body;
import cn.tordedor.gopanda.net.GoPandaService;
import cn.tordedor.gopanda.net.NetConstant;
import cn.tordedor.gopanda.net.Request;
import cn.tordedor.gopanda.net.RequestBody;
import cn.tordedor.gopanda.net.Result;
import cn.tordedor.gopanda.util.DensityUtil;
import cn.tordedor.gopanda.util.Md5Util;
import cn.tordedor.gopanda.util.MemoryCache;
import cn.tordedor.gopanda.util.ToastUtil;
import cn.tordedor.gopanda.util.UserUtil;
import cn.tordedor.gopanda.util.alipay.PayResult;
import cn.tordedor.gopanda.util.crypto.RsaSigner;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 确认订单
 */
public class OrderActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    @Bind(R.id.tv_merchant)
    TextView merchantTv;
    @Bind(R.id.tv_product)
    TextView productTv;
    @Bind(R.id.tv_per_price)
    TextView perPriceTv;
    @Bind(R.id.tv_num)
    TextView numTv; // 购买数量
    @Bind(R.id.tv_select_num)
    TextView selectNumTv; // 购买数量
    /**
     * Despite its id, shows the amount left to pay after the rebate and point deductions, or "0"
     * when that is not positive. showOrder first sets it to the bare unit price.
     */
    @Bind(R.id.tv_total_price)
    TextView priceTv;
    /**
     * Shows unit price × quantity (totalAmount) with a ￥ prefix, not the amount left to pay.
     */
    @Bind(R.id.tv_actual_pay)
    TextView totalPriceTv;
    /**
     * Only minusNum changes its image, based on whether quantity is still above 1.
     */
    @Bind(R.id.ib_minus)
    ImageButton minusIb;
    @Bind(R.id.ib_plus)
    ImageButton plusIb;

    /**
     * The three boxes are kept to one checked by the row handlers setAlipayCheckFlag and the
     * others. submitOrder checks them Alipay first, then WeChat, and falls back to UnionPay when
     * neither is checked.
     */
    @Bind(R.id.cb_aliplay)
    CheckBox alipayCb;
    @Bind(R.id.cb_tenpay)
    CheckBox tencentCb;
    @Bind(R.id.cb_unionpay)
    CheckBox unionPayCb;

    // 送货地址相关
    @Bind(R.id.tv_address_type)
    TextView addressTypeTv;
    /**
     * Tapping opens the address picker; showOrder hides it for orders without delivery.
     */
    @Bind(R.id.vg_address)
    ViewGroup addressVg;

    /**
     * Hidden when the order does not support a rebate code; tapping opens the rebate screen under
     * request code 100.
     */
    @Bind(R.id.vg_deduction)
    ViewGroup deductionVg;

    // 点数扣减相关
    @Bind(R.id.vg_point_deduction)
    ViewGroup pointDeductionVg;
    /**
     * While on, the point deduction is subtracted from the payable amount and submitOrder sends
     * usedPoints.
     */
    @Bind(R.id.sw_point)
    Switch pointSw;
    @Bind(R.id.tv_point_declare)
    TextView pointDeclareTv;
    @Bind(R.id.tv_point_remain)
    TextView remainPointTv;
    @Bind(R.id.tv_deduction_point)
    TextView deductionPointTv;
    @Bind(R.id.tv_deduction_money)
    TextView deductionMoneyTv;
    /**
     * Shows the rebate amount returned by the rebate screen.
     */
    @Bind(R.id.tv_rebate_code)
    TextView rebateCodeTv;

    /**
     * Mirrors the number shown in selectNumTv; minusNum and plusNum re-read it from that text
     * before changing it, and computeDeduction multiplies the per-unit point cap by it.
     */
    private int quantity = 1;
    private String totalAmount; // 总价 (单价*数量)
    /**
     * Read from the "order" extra in onCreate; every price and point computation depends on it.
     */
    Order order;
    /**
     * Address sent with the order. It is filled by the default address from loadDeliveryAddress,
     * or by the one cached under "address" when the screen resumes, and submitOrder refuses a
     * delivery order while it is null.
     */
    Address address;
    private String rebateCode; // 额外折扣码

    /**
     * Set only by computeDeduction, and sent as the points to spend when the switch is on.
     */
    private int usedPoints; //本次使用的点数
    /**
     * Starts at "0" so Float.valueOf has a number to subtract before any code is applied.
     */
    private String rebateMoney = "0"; // 额外折扣码的金额
    String deductionMoney = "0"; // 点数扣减金额
    /**
     * Points per currency unit, since the deduction is usedPoints / exchangeRate. For example, 250
     * points at 100 give 2.50 off. loadPointPolicy replaces it with the server's rate when one is
     * sent.
     */
    float exchangeRate = 100f; // 点数与货币的转换比率
    /**
     * Created in onCreate and used later to check WeChat pay support and to send the pay request.
     */
    IWXAPI wxApi;


    /**
     * Created while the activity is constructed on the main thread, so messages run on that
     * thread's looper. The Alipay worker thread posts its result here as message 1 so toasts and
     * navigation happen on the main thread.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: { // 支付宝支付结果
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.parse();
                    String resultStatus = payResult.getResultStatus();
                    // Status "9000" is treated as paid, which closes this screen and opens the
                    // order list. "8000" only reports that confirmation is pending, and any other
                    // status reports failure.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(OrderActivity.this,
                                "支付成功", Toast.LENGTH_SHORT).show();
                        finish();
                        startActivity(MyOrderListActivity.createIntent(OrderActivity.this));
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(OrderActivity.this,
                                "支付结果确认中", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(OrderActivity.this,
                                "支付失败", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
                case 2: { // 检查结果
                    Toast.makeText(OrderActivity.this,
                            "检查结果为：" + msg.obj, Toast.LENGTH_SHORT)
                            .show();
                    break;
                }
                default:
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_activity);
        ButterKnife.bind(this);
        // The API object must exist before any WeChat payment, because onNext checks its supported
        // API level.
        wxApi = WXAPIFactory.createWXAPI(this,null);
        wxApi.registerApp("");
        // Runs before the order is shown, so disabled channels are hidden from the start.
        updatePaymentVisibility();

        // Without this extra nothing is shown and order stays null.
        if (getIntent().getSerializableExtra("order") != null) {
            order = (Order) getIntent().getSerializableExtra("order");
            showOrder(order);
        }
    }

    /**
     * For each entry in the application's payment list whose open status is "0", hides that
     * channel's row and its spacer. Channels that are missing from the list or have another status
     * stay visible, and a null or empty list hides nothing.
     */
    public void updatePaymentVisibility(){
    	List<PaymentManage> list = MyApplication.getInstance().getPaymentManages();
        if(list!=null&&list.size()>0){
        	for(PaymentManage manage:list){
        		if(manage.getPaymentChannel().equals("Alipay_app")){
        			if(manage.getOpenStatus().equals("0")){
        				this.findViewById(R.id.vg_alipay).setVisibility(View.GONE);
        				this.findViewById(R.id.rl_alipay_gap).setVisibility(View.GONE);
        			}
        		}
        		if(manage.getPaymentChannel().equals("WeChat_app")){
        			if(manage.getOpenStatus().equals("0")){
        				this.findViewById(R.id.vg_tencent).setVisibility(View.GONE);
        				this.findViewById(R.id.rl_tencent_gap).setVisibility(View.GONE);
        			}
        		}
        		if(manage.getPaymentChannel().equals("UnionPay_app")){
        			if(manage.getOpenStatus().equals("0")){
        				this.findViewById(R.id.vg_unionpay).setVisibility(View.GONE);
        				this.findViewById(R.id.rl_unionpay_gap).setVisibility(View.GONE);
        			}
        		}
        	}
        }
    }
    /**
     * Fills the labels from the order. It starts the address load only for delivery orders, and
     * the point-policy load only for point orders with a logged-in user. totalAmount starts at the
     * unit price because quantity starts at 1.
     */
    private void showOrder(Order order) {
        merchantTv.setText(order.getCnName());
        productTv.setText(order.getProdName());
        perPriceTv.setText(String.format("￥%s", order.getDiscountPrice()));
        totalPriceTv.setText(String.format("￥%s", order.getDiscountPrice()));
        totalAmount = order.getDiscountPrice();

        if (!order.isDelivery()) {
            addressVg.setVisibility(View.GONE);
        } else {
            loadDeliveryAddress();
        }

        if (!order.isSupportRebate()) {
            deductionVg.setVisibility(View.GONE);
        }
        if (!order.isSupportPoints()) {
            pointDeductionVg.setVisibility(View.GONE);
        } else {
            // 加载点数兑换规则
            if (UserUtil.isLoggedIn()) {
                loadPointPolicy();
            }

            // The switch listener is attached only here, so for orders without point support the
            // switch never triggers a deduction.
            pointSw.setOnCheckedChangeListener(this);
        }

        // Before any deduction the payable amount equals the unit price, shown without the ￥
        // prefix.
        priceTv.setText(order.getDiscountPrice());

        alipayCb.setOnCheckedChangeListener(this);
        tencentCb.setOnCheckedChangeListener(this);
        unionPayCb.setOnCheckedChangeListener(this);
    }

    /**
     * A user who is not logged in is sent to login instead of having the order placed.
     */
    @OnClick(R.id.btn_purchase)
    public void purchase() {
        if (!UserUtil.isLoggedIn()) {
            startActivity(LoginActivity.newIntent(this));
        } else {
            submitOrder();
        }
    }

    /**
     * The result comes back to onActivityResult under request code 100 with the rebate_code and
     * rebate_money extras.
     */
    @OnClick(R.id.vg_deduction)
    public void discountCode() {
        if (!UserUtil.isLoggedIn()) {
            startActivity(LoginActivity.newIntent(this));
        } else {
            // 跳到额外折扣码接口
            startActivityForResult(DeductionActivity.createIntent(this), 100);
        }
    }

    /**
     * onActivityResult does nothing for request 200; onResume picks up any address cached under
     * "address".
     */
    @OnClick(R.id.vg_address)
    public void pickAddress() {
        if (!UserUtil.isLoggedIn()) {
            startActivity(LoginActivity.newIntent(this));
        } else {
            // 跳转到选择地址界面
            startActivityForResult(AddressListActivity.createPickIntent(this, true), 200);
        }
    }

    /**
     * Re-reads the count from selectNumTv and acts only when it is above 1. The total is unit
     * price × quantity rounded half up to two places, so "12.5" going 3→2 gives "25.00". The
     * payable amount then subtracts rebateMoney and, while the switch is on, deductionMoney.
     */
    public void minusNum(View view) {
        DensityUtil.playPulse(view);
        quantity = Integer.valueOf(selectNumTv.getText().toString().trim());
        if (quantity > 1) {
            // After the decrement the button switches to its disabled image once quantity reaches
            // 1, as in 2→1.
            quantity--;
            ((ImageButton) view).setImageResource(quantity > 1 ? R.drawable.btn_bg_minus_enable : R.drawable.btn_bg_minus_disable);
            selectNumTv.setText(String.format("%d", quantity));
            numTv.setText(String.format("X%s", quantity));
            totalAmount = "" + BigDecimal.valueOf(Float.valueOf(order.getDiscountPrice()) * quantity).setScale(2, BigDecimal.ROUND_HALF_UP);
            totalPriceTv.setText(String.format("￥%s", totalAmount));

            // 计算点数
            if (order.isSupportPoints() && pointSw.isChecked()) {
                // The point cap grows with quantity: 100 per unit at quantity 2 shows 200.
                deductionPointTv.setText(Integer.valueOf(order.getSupportPoints()) * quantity + "");
                deductionMoney = computeDeduction();
                deductionMoneyTv.setText(deductionMoney + "");
            }

            // deductionMoney keeps its last value when the switch is off, so the check decides
            // whether it is subtracted. A non-positive result is shown as "0".
            float money = BigDecimal.valueOf(Float.valueOf(totalAmount) - Float.valueOf(rebateMoney) - (pointSw.isChecked() ? Float.valueOf(deductionMoney) : 0)).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            priceTv.setText(money > 0 ? money + "" : "0");
        }

    }

    /**
     * Does the same recomputation as minusNum with no upper bound on quantity. The deduction is
     * refreshed before the payable amount, so the payable amount uses the new cap.
     */
    public void plusNum(View view) {
        DensityUtil.playPulse(view);
        quantity = Integer.valueOf(selectNumTv.getText().toString().trim());
        quantity++;

        selectNumTv.setText(String.format("%d", quantity));
        numTv.setText(String.format("X%s", quantity));
        totalAmount = "" + BigDecimal.valueOf(Float.valueOf(order.getDiscountPrice()) * quantity).setScale(2, BigDecimal.ROUND_HALF_UP);
        totalPriceTv.setText(String.format("￥%s", totalAmount));

        // 计算点数
        if (order.isSupportPoints() && pointSw.isChecked()) {
            deductionPointTv.setText(Integer.valueOf(order.getSupportPoints()) * quantity + "");
            deductionMoney = computeDeduction();
            deductionMoneyTv.setText(deductionMoney + "");
        }

        float money = BigDecimal.valueOf(Float.valueOf(totalAmount) - Float.valueOf(rebateMoney) - (pointSw.isChecked() ? Float.valueOf(deductionMoney) : 0)).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        priceTv.setText(money > 0 ? money + "" : "0");
    }

    /**
     * The order is stored as the "order" extra that onCreate reads back with getSerializableExtra.
     */
    public static Intent newIntent(Context context, Order order) {
        Intent intent = new Intent(context, OrderActivity.class);
        intent.putExtra("order", order);
        return intent;
    }


    /**
     * Builds Alipay's order string as key="value" pairs joined by &, with every value wrapped in
     * double quotes. The returned text is exactly what gets signed, so field order and quoting
     * must match what is sent. Body values are inserted without escaping.
     */
    private String buildAlipayOrder(Body body) {
        String orderInfo = "partner=" + "\"" + "" + "\"";
        orderInfo += "&out_trade_no=" + "\"" + body.getOrderId() + "\"";
        orderInfo += "&subject=" + "\"" + body.getProdName() + "\"";
        orderInfo += "&body=" + "\"" + body.getProdDesc() + "\"";
        orderInfo += "&total_fee=" + "\"" + body.getTotalAmount() + "\"";
        orderInfo += "&notify_url=" + "\"" + body.getNotifyUrl() + "\"";

        // 接口名称， 固定值
        orderInfo += "&_input_charset=" + "\"UTF-8" + "\"";
        orderInfo += "&service=" + "\"mobile.securitypay.pay" + "\"";

        // 支付类型，固定值
        orderInfo += "&payment_type=" + "\"1" + "\"";

        orderInfo += "&seller_id=" + "\"" + "" + "\"";

        // 设置未付款交易的超时时间
        orderInfo += "&it_b_pay=" + "\"30m";
        // Closes the quote opened for the "30m" value on the line before.
        orderInfo += "\"";
        return new String(orderInfo);
    }

    /**
     * 下订单动作
     */
    public void submitOrder() {
        // A delivery order needs an address before anything is sent; a non-delivery order may go
        // without one.
        if (order.isDelivery() && address == null) {
            ToastUtil.showToast(this, true, "请填写收货地址");
        } else {
            Request request = new Request();
            RequestBody body = new RequestBody();
            // Like the other requests here, the header carries the submit time and a signature
            // generated from the action name.
            request.setHeader(new Header(
                    NetConstant.getSubmitTime(),
                    NetConstant.genSign("appPlaceOrder.action")
            ));
            body.setProdId(order.getProdId());
            body.setMerId(order.getMerId());
            // The quantity comes from the displayed text, not from the quantity field.
            body.setNumber(selectNumTv.getText().toString().trim());

            // If no box is checked, the order goes out as UnionPay_app.
            if (alipayCb.isChecked()) {
                body.setPaymentMethod("Alipay_app");
            } else if (tencentCb.isChecked()) {
                body.setPaymentMethod("WeChat_app");
            } else {
                body.setPaymentMethod("UnionPay_app");
            }

            // Sends whatever computeDeduction last stored, and only while the switch is on.
            if (pointSw.isChecked()) {
                body.setSupportPoints(String.valueOf(usedPoints));
            }

            if (!TextUtils.isEmpty(rebateCode)) {
                body.setRebateCode(rebateCode);
            }
            if (address != null) {
                body.setAddressId(address.getAddressId());
            }
            request.setBody(body);

            // Results are observed on the main thread so the callbacks can touch views and start
            // activities.
            NetConstant.getRestAdapter().create(GoPandaService.class)
                    .order(request)
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new rx.Observer<Result>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtil.showToast(OrderActivity.this, true, e.getMessage());
                        }

                        @Override
                        public void onNext(Result result) {
                            Header header = result.getHeader();
                            final Body body = result.getBody();
                            // A response without a body is ignored whatever its status, including
                            // error statuses.
                            if (body != null) {
                                switch (header.getStatus()) {
                                    case 0:
                                        ToastUtil.showToast(OrderActivity.this, true, header.getMessage());
                                        break;
                                    case 1:
                                        // Broadcasts the point change once the server accepts the
                                        // order, before the payment has been made.
                                        if (order.isSupportPoints() && pointSw.isChecked()) {
                                            //减点数
                                            Intent intent = new Intent("cn.tordedor.gopanda.point.change");
                                            sendBroadcast(intent);
                                        }
                                        // Branches on the payment method the server returns, not
                                        // on the checkboxes; an unrecognised method does nothing.
                                        switch (body.getPaymentMethod()) {
                                            case "Alipay_app":
                                                final String orderInfo = buildAlipayOrder(body);
                                                // Signs the order string with RSA using the key from
                                                // the gopanda.alipayPrivateKey system property. The
                                                // signature is then URL-encoded, and the raw
                                                // signature is kept if encoding throws.
                                                String signType = getSignType();
                                                String strSign = RsaSigner.sign(orderInfo, System.getProperty("gopanda.alipayPrivateKey", ""));
                                                try {
                                                    strSign = URLEncoder.encode(strSign, "UTF-8");
                                                } catch (UnsupportedEncodingException e) {
                                                    e.printStackTrace();
                                                }
                                                // The final text is the order info, then &sign="…",
                                                // then & and sign_type="RSA".
                                                final String payInfo = orderInfo + "&sign=" + "\"" + strSign
                                                        + "\"&" + signType;
                                                Log.i("pay", "info = " + payInfo);

                                                // The SDK pay call does not return until the user
                                                // finishes, so it runs on its own thread. Its result
                                                // string is handed to handler as message 1.
                                                Runnable payRunnable = new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // 构造PayTask 对象
                                                        com.alipay.sdk.app.PayTask alipay = new com.alipay.sdk.app.PayTask(OrderActivity.this);
                                                        // 调用支付接口
                                                        String result = alipay.pay(payInfo);
                                                        Message msg = new Message();
                                                        msg.what = 1;
                                                        msg.obj = result;
                                                        handler.sendMessage(msg);
                                                    }
                                                };

                                                Thread payThread = new Thread(payRunnable);
                                                payThread.start();
                                                break;
                                            case "WeChat_app":
                                                // Compares the installed WeChat's supported API
                                                // level with a fixed minimum. Below it, the user is
                                                // told, and the return ends this response's handling
                                                // with no payment.
                                                boolean isPaySupported = wxApi.getWXAppSupportAPI() >= 570425345;
                                                if (!isPaySupported) {
                                                    ToastUtil.showToast(OrderActivity.this, true, "您的微信版本不支持支付功能");
                                                    return;
                                                }
                                                // Posted to the main looper through handler rather
                                                // than called directly.
                                                handler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        payWithWeChat(body);
                                                    }
                                                });
                                                break;
                                            case "UnionPay_app":
                                                // Passes the server's prepayId to UnionPay's
                                                // startPay with this activity as the caller.
                                                com.unionpay.UPPayAssistEx.startPay(
                                                        OrderActivity.this,
                                                        null,
                                                        null,
                                                        body.getPrepayId(),
                                                        ""
                                                );
                                                break;
                                            // An order the server marks as zeroCash_app needs no
                                            // payment step and is treated as paid at once.
                                            case "zeroCash_app":
                                                Toast.makeText(OrderActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                                                finish();
                                                startActivity(MyOrderListActivity.createIntent(OrderActivity.this));
                                                break;
                                        }
                                        break;
                                    // Status 9 is reported to the user as insufficient stock.
                                    case 9:
                                        ToastUtil.showToast(OrderActivity.this, true, "您要购买的商品库存不足");
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    });
        }
    }


    /** 生产随机数 */
    private String createNonceStr() {
        // Random int from 0 to 9999 as decimal text, returned as the MD5 hex of those digits.
        String str = new Random().nextInt(10000) +"";
        return Md5Util.md5ToHex(str.getBytes());
    }

    /** 当前时间（秒） */
    private long currentTimeSeconds() {
        // Seconds since the Unix epoch, used as the WeChat request's timeStamp.
        return System.currentTimeMillis() / 1000;
    }

    /**
     * Fills a WeChat PayReq from the server's prepayId with a fresh nonce and timestamp. It signs
     * the request on the client through signParams and sends it with wxApi.
     */
    private void payWithWeChat(Body body) {
        PayReq req = new PayReq();
        req.appId = "";
        req.partnerId = "";
        req.prepayId = body.getPrepayId();
        req.nonceStr = createNonceStr();
        req.timeStamp = String.valueOf(currentTimeSeconds());
        req.packageValue = "Sign=WXpay";


        // 客户端自行生产 sign 的实现方式
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("appid", req.appId));
        params.add(new BasicNameValuePair("noncestr", req.nonceStr));
        params.add(new BasicNameValuePair("package", req.packageValue));
        params.add(new BasicNameValuePair("partnerid", req.partnerId));
        params.add(new BasicNameValuePair("prepayid", req.prepayId));
        params.add(new BasicNameValuePair("timestamp", req.timeStamp));
        // The signed fields must be exactly the values set on req above, or the signature will not
        // match the request.
        req.sign = signParams(params);


        Log.d("", "调起支付的package串：" + req.packageValue);
        wxApi.sendReq(req);
    }


    /**
     * Only RESULT_OK results are handled; any other result code leaves the screen unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Request 100 stores the code and its amount, then recomputes the point deduction,
            // because the deduction is capped by the price left after the rebate.
            if (requestCode == 100) {
                // 额外折扣码返回
                rebateCode = data.getStringExtra("rebate_code");
                rebateMoney = data.getStringExtra("rebate_money");
                deductionMoney = computeDeduction();
                if (pointSw.isChecked()) {
                    deductionMoneyTv.setText(deductionMoney + "");
                }

                // Payable amount = total − rebate − point deduction when on. For example, 30.00 −
                // 5 − 2.0 gives 23.0.
                float money = BigDecimal.valueOf(Float.valueOf(totalAmount) - Float.valueOf(rebateMoney) - (pointSw.isChecked() ? Float.valueOf(deductionMoney) : 0)).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                priceTv.setText(money > 0 ? money + "" : "0");
                if (!TextUtils.isEmpty(rebateMoney)) {
                    rebateCodeTv.setText(rebateMoney + "");
                }
            } else if (requestCode != 200) {
                // Any request code other than 100 and 200 is read as a payment result from the
                // "pay_result" extra. It is matched case-insensitively against success, fail and
                // cancel, and other values show nothing.
                String resultStr = data.getExtras().getString("pay_result");
                if (!TextUtils.isEmpty(resultStr)) {
                    if (resultStr.equalsIgnoreCase("success")) {
                        ToastUtil.showToast(this, false, "支付成功");
                        finish();
                        startActivity(MyOrderListActivity.createIntent(this));
                    } else if (resultStr.equalsIgnoreCase("fail")) {
                        ToastUtil.showToast(this, false, "支付失败");
                    } else if (resultStr.equalsIgnoreCase("cancel")) {
                        ToastUtil.showToast(this, false, "支付已取消");
                    }
                }
            }

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // An address cached under "address" replaces the loaded default each time the screen
        // resumes.
        Address address = (Address) MemoryCache.getInstance().get("address");
        if (address != null) {
            this.address = address;
            addressTypeTv.setText(this.address.getAddressType());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the cached address only when this screen holds an address.
        if (address != null) {
            MemoryCache.getInstance().remove("address");
        }
    }

    /**
     * Fetches the user's addresses and keeps the one whose defaultAddress is "1". If several are
     * marked, the last one wins, and an empty list shows the no-address text. Errors are silently
     * ignored.
     */
    private void loadDeliveryAddress() {
        Request request = new Request();
        request.setHeader(new Header(
                NetConstant.getSubmitTime(),
                NetConstant.genSign("appQueryDeliveryAddress.action")
        ));
        NetConstant.getRestAdapter().create(GoPandaService.class)
                .getDeliveryAddress(request)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.Observer<Result>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Result result) {
                        // dismissLoading runs only when a response arrives, not on error.
                        dismissLoading();
                        switch (result.getHeader().getStatus()) {
                            case 1:
                                Body body = result.getBody();
                                if (body != null) {
                                    List<Address> addresses = body.getAddressList();
                                    if (addresses != null && addresses.size() > 0) {
                                        // 判断是否有默认收货地址
                                        for (Address address : addresses) {
                                            // equals is called on getDefaultAddress(), so each
                                            // address is expected to carry that field.
                                            if (address.getDefaultAddress().equals("1")) {
                                                OrderActivity.this.address = address;
                                                addressTypeTv.setText(address.getAddressType());
                                            }
                                        }
                                    } else {
                                        // 没有收货地址
                                        addressTypeTv.setText(R.string.address_no);
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * Each row tap checks its own box and clears the other two, so exactly one stays checked.
     */
    @OnClick(R.id.vg_alipay)
    public void setAlipayCheckFlag() {
        alipayCb.setChecked(true);
        tencentCb.setChecked(false);
        unionPayCb.setChecked(false);
    }
    @OnClick(R.id.vg_tencent)
    public void setTencentpayCheckFlag() {
        alipayCb.setChecked(false);
        tencentCb.setChecked(true);
        unionPayCb.setChecked(false);
    }
    @OnClick(R.id.vg_unionpay)
    public void setUnionpayCheckFlag() {
        alipayCb.setChecked(false);
        tencentCb.setChecked(false);
        unionPayCb.setChecked(true);
    }

    /**
     * 获取点数兑换规则
     */
    private void loadPointPolicy() {
        // Fetches the exchange rate and the user's points. On error or status 0 it reports failure
        // and hides the point section. On status 1 it updates exchangeRate and the order's points
        // where given, then recomputes the deduction, changing the label only while the switch is
        // on.
        Request request = new Request();
        request.setHeader(new Header(
                NetConstant.getSubmitTime(),
                NetConstant.genSign("appQueryPointsPromotionParam.action")
        ));
        NetConstant.getRestAdapter().create(GoPandaService.class)
                .queryPointPolicy(request)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.Observer<Result>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showToast(OrderActivity.this, true, getString(R.string.point_fetch_fail));
                        pointDeductionVg.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(Result result) {
                        dismissLoading();
                        switch (result.getHeader().getStatus()) {
                            case 0:
                                ToastUtil.showToast(OrderActivity.this, true, getString(R.string.point_fetch_fail));
                                pointDeductionVg.setVisibility(View.GONE);
                                break;
                            case 1:
                                Body body = result.getBody();
                                if (body != null) {
                                    if (!TextUtils.isEmpty(body.getExchangeRate())) {
                                        exchangeRate = Float.valueOf(body.getExchangeRate());
                                    }
                                    if (!TextUtils.isEmpty(body.getUsrPoints())) {
                                        order.setUserPoints(body.getUsrPoints());
                                    }
                                    deductionMoney = computeDeduction();
                                    if (pointSw.isChecked()) {
                                        deductionMoneyTv.setText(deductionMoney + "");
                                    }
                                    // The declaration text is formatted with the rate string
                                    // exactly as the server sent it.
                                    pointDeclareTv.setText(String.format(getString(R.string.point_declare), body.getExchangeRate()));
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * Caps usedPoints at supportPoints × quantity and converts them to money at exchangeRate,
     * rounded to two places. The amount is then limited to the price left after the rebate. With
     * 500 points, 100 per unit and quantity 2, usedPoints is 200 and the deduction is 200/100 =
     * 2.0. With a total of 1.50 and no rebate, 2.0 exceeds 1.5, so the deduction becomes 1.5 and
     * usedPoints becomes 150.
     */
    final String computeDeduction() {
        // Points not loaded yet count as none, as onCheckedChanged treats them.
        if (order.getUserPoints() == null) order.setUserPoints("0");
        if (Integer.valueOf(order.getUserPoints()) > Integer.valueOf(order.getSupportPoints()) * quantity) {
            usedPoints = Integer.valueOf(order.getSupportPoints()) * quantity;
        } else {
            usedPoints = Integer.valueOf(order.getUserPoints());
        }
        float deduction = BigDecimal.valueOf(usedPoints / exchangeRate).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        float money = BigDecimal.valueOf(Float.valueOf(totalAmount)-Float.valueOf(rebateMoney)).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        if (deduction > money) {
            // Math.max keeps the deduction at 0 when the rebate exceeds the total, so usedPoints
            // falls to 0 as well.
            deduction = Math.max(money,0);
            usedPoints = (int) ((deduction * exchangeRate) + 0.5f); // 四舍五入取整数
        }
        // Returns the float's string form, such as "2.0", which the callers subtract and display.
        return String.valueOf(deduction);
    }

    /**
     * Turning the switch on refreshes the remaining points, cap, deduction and payable amount.
     * Turning it off clears those labels and restores the amount after the rebate only. Without a
     * login the switch is flipped back and the login screen opens.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (compoundButton.getId()) {
            case R.id.sw_point:
                if (!UserUtil.isLoggedIn()) {
                    pointSw.setChecked(!isChecked);
                    startActivity(LoginActivity.newIntent(OrderActivity.this));
                } else {
                    if (isChecked) {
                        if (order.getUserPoints() == null || order.getUserPoints().equals("0")) {
                            // The policy load runs asynchronously, so this pass still computes
                            // with the points known now. Its response recomputes the deduction
                            // later.
                            loadPointPolicy();
                        }

                        remainPointTv.setText(order.getUserPoints() + "");
                        deductionPointTv.setText(Integer.valueOf(order.getSupportPoints()) * quantity + "");
                        deductionMoney = computeDeduction();
                        deductionMoneyTv.setText(deductionMoney + "");

                        float money = BigDecimal.valueOf(Float.valueOf(totalAmount) - Float.valueOf(rebateMoney)-Float.valueOf(deductionMoney)).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                        priceTv.setText(money > 0 ? money + "" : "0");
                    } else {
                        remainPointTv.setText("");
                        deductionPointTv.setText("");
                        deductionMoneyTv.setText("");
                        float money = BigDecimal.valueOf(Float.valueOf(totalAmount) - Float.valueOf(rebateMoney)).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                        priceTv.setText(money > 0 ? money + "" : "0");
                    }
                }
                break;
            case R.id.alipay_cb:
                if (isChecked) {
                    tencentCb.setChecked(false);
                    unionPayCb.setChecked(false);
                }
                break;
            // Checking this box clears the other two; unchecking it changes nothing else.
            case R.id.cb_tenpay:
                if (isChecked) {
                    alipayCb.setChecked(false);
                    unionPayCb.setChecked(false);
                }
                break;
            case R.id.cb_unionpay:
                if (isChecked) {
                    alipayCb.setChecked(false);
                    tencentCb.setChecked(false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Joins the pairs as name=value with & in the given order, appends &key= and the key, and
     * returns the uppercase MD5 hex of that text in UTF-8. The list must not be empty, because the
     * last pair is read outside the loop.
     */
    private String signParams(List<NameValuePair> params) {
        int i;
        StringBuilder sb = new StringBuilder();

        // The loop stops before the last pair so no & trails it, and i is left indexing that pair.
        for (i = 0; i < params.size() - 1; i++) {
            sb.append(params.get(i).getName());
            sb.append('=');
            sb.append(params.get(i).getValue());
            sb.append('&');
        }
        sb.append(params.get(i).getName());
        sb.append('=');
        sb.append(params.get(i).getValue());
        sb.append("&key=").append("");
        String sign = Md5Util.md5WithCharset(sb.toString(), "UTF-8").toUpperCase();

        Log.d("", "" + sign);
        return sign;
    }

    /**
     * get the sign type we use. 获取签名方式
     */
    public String getSignType() {
        // Appended after the signature in payInfo; it names RSA to match the signing done with
        // RsaSigner.
        return "sign_type=" + "\"RSA\"";
    }

}
