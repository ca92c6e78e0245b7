/*
 * Lets a logged-in user buy points in steps of 100 and pay through Alipay, WeChat or UnionPay.
 * onCreate binds views and requests the promotion policy, whose reply sets exchangeRate, discount,
 * fullLimit and pointsFeedback; the plus and minus handlers use these to recompute price and
 * points. purchase submits an order, and the server's reply chooses which payment SDK starts.
 * Alipay results return through the handler, UnionPay results through onActivityResult; on success
 * both broadcast a point-change intent and set MyPointsActivity.needsReload.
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
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.tordedor.gopanda.MyApplication;
import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.model.Header;
import cn.tordedor.gopanda.model.PaymentManage;
import cn.tordedor.gopanda.net.Body;
import cn.tordedor.gopanda.net.GoPandaService;
import cn.tordedor.gopanda.net.NetConstant;
import cn.tordedor.gopanda.net.Request;
import cn.tordedor.gopanda.net.RequestBody;
import cn.tordedor.gopanda.net.Result;
import cn.tordedor.gopanda.util.DensityUtil;
import cn.tordedor.gopanda.util.Md5Util;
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

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Implements OnCheckedChangeListener so that checking one payment box unchecks the other two.
 */
public class OrderPointActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
	
	@Bind(R.id.per_price_tv)
	TextView perPriceTv; 
	@Bind(R.id.select_num_tv)
	TextView selectNumTv; 
	@Bind(R.id.price_tv)
	TextView priceTv; 
	@Bind(R.id.total_price_tv)
	TextView totalPriceTv; 
	@Bind(R.id.minus_ib)
	ImageButton minusIb;
	@Bind(R.id.plus_ib)
	ImageButton plusIb;
	@Bind(R.id.alipay_cb)
	CheckBox alipayCb;
	@Bind(R.id.tencent_cb)
	CheckBox tencentCb;
	@Bind(R.id.union_pay_cb)
	CheckBox unionPayCb;
	@Bind(R.id.discount_tv)
	TextView discountTv;
	@Bind(R.id.limit_tv)
	TextView limitTv;
	@Bind(R.id.gain_point_tv)
	TextView gainPointTv;
	@Bind(R.id.gift_point_tv)
	TextView giftPointTv;
	@Bind(R.id.declare_discount_vg)
	ViewGroup declareDiscountVg;
	@Bind(R.id.declare_gift_vg)
	ViewGroup declareGiftVg;
	
	IWXAPI wxApi;
	
	/**
	 * Point count being bought; the plus and minus handlers re-read it from selectNumTv and change
	 * it by 100, never going below 100.
	 */
	int selectedNum = 100;
	int discount = 100;//单位是%
	/**
	 * Points per yuan: the undiscounted price is selectedNum / exchangeRate, so 300 points at rate
	 * 100 cost 3.00.
	 */
	int exchangeRate = 100;
	/**
	 * Bonus points granted for each full block of fullLimit points bought.
	 */
	int pointsFeedback;//赠送
	/**
	 * Stays 0 when the server sends no limit; every formula checks for 0 before dividing by it.
	 */
	int fullLimit;//每满多少赠送
	/**
	 * Price of the current selection as text with two decimals, shown in both price views.
	 */
	String price;
	
	/**
	 * Created as a field during construction on the main thread, so toasts and finish in
	 * handleMessage run on the UI thread even when the message comes from the Alipay worker
	 * thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				PayResult payResult = new PayResult((String) msg.obj);
				payResult.parse();
				// Besides 9000, "8000" only shows a "result being confirmed" toast, and any other
				// status counts as failure; in both cases the activity stays open.
				String resultInfo = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultInfo, "9000")) {
					// The broadcast and needsReload flag let point screens refresh before this
					// activity finishes.
					Intent quitPointIntent = new Intent("cn.tordedor.gopanda.point.change");
					sendBroadcast(quitPointIntent);
					MyPointsActivity.needsReload = true;
					Toast.makeText(OrderPointActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
					finish();
				} else if (TextUtils.equals(resultInfo, "8000")) {
					Toast.makeText(OrderPointActivity.this, "支付结果确认中",
							Toast.LENGTH_SHORT).show();

				} else {
					// 其他值就可以判断为支付失败
					Toast.makeText(OrderPointActivity.this, "支付失败",
							Toast.LENGTH_SHORT).show();

				}
				break;
			}
			case 2: {
				Toast.makeText(OrderPointActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT)
						.show();
				break;
			}
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_point_order);
		ButterKnife.bind(this);
		// wxApi is later used both to check the installed WeChat's support level and to send the
		// pay request.
		wxApi = WXAPIFactory.createWXAPI(this, null);
		wxApi.registerApp("");
		alipayCb.setOnCheckedChangeListener(this);
		tencentCb.setOnCheckedChangeListener(this);
		unionPayCb.setOnCheckedChangeListener(this);
		// The loading indicator stays until loadPointPolicy's onNext or onError dismisses it.
		showLoading(getResources().getString(R.string.loading));
		loadPointPolicy();
		// Runs immediately from the cached payment list, without waiting for the policy request.
		applyPaymentVisibility();
	}

	/**
	 * For each cached channel entry whose openStatus is "0", hides that channel's row and image;
	 * channels missing from the list, other statuses, or a null or empty list leave the rows
	 * visible.
	 */
	public void applyPaymentVisibility() {
		List<PaymentManage> manages = MyApplication.getInstance().getPaymentManages();
		if (manages!= null && manages.size() > 0) {
			for (PaymentManage manage : manages) {
				if (manage.getPaymentChannel().equals("Alipay_app") && manage.getOpenStatus().equals("0")) {
					findViewById(R.id.alipay_view).setVisibility(View.GONE);
					findViewById(R.id.alipay_image_view).setVisibility(View.GONE);
				}
				if (manage.getPaymentChannel().equals("WeChat_app") && manage.getOpenStatus().equals("0")) {
					findViewById(R.id.weixinpay_view).setVisibility(View.GONE);
					findViewById(R.id.tencent_image_view).setVisibility(View.GONE);
				}
				if (manage.getPaymentChannel().equals("UnionPay_app") && manage.getOpenStatus().equals("0")) {
					findViewById(R.id.union_pay_view).setVisibility(View.GONE);
					findViewById(R.id.union_payImage_view).setVisibility(View.GONE);
				}
			}
		}
	}
	@OnClick(R.id.purchase_fl)
	public void purchase() {
		// A user who is not logged in is sent to the login screen and no order is submitted;
		// purchase must be tapped again afterwards.
		if (!UserUtil.isLoggedIn()) {
			startActivity(LoginActivity.newIntent(this)); 
		} else {
			submitOrder();
		}
	}
	
	public void minusNum(View view) {
		DensityUtil.playPulse(view);
		// The count is taken from the text view, so Integer.valueOf throws NumberFormatException
		// if it ever holds non-numeric text.
		selectedNum = Integer.valueOf(selectNumTv.getText().toString().trim());
		// At 100 nothing changes; from 200 the count drops to 100 and the minus icon switches to
		// its disabled image.
		if (selectedNum > 100) {
			selectedNum = selectedNum - 100;
			((ImageButton) view).setImageResource(selectedNum > 100 ? R.drawable.icon_minus : R.drawable.icon_minus_disable);
			selectNumTv.setText(String.valueOf(selectedNum));
			// With fullLimit 100 and pointsFeedback 10, 300 points show 300 + (300 / 100) * 10 =
			// 330.
			gainPointTv.setText(String.format(getString(R.string.points_num), fullLimit == 0? selectedNum : (selectedNum + (selectedNum / fullLimit) * pointsFeedback)));
			// With exchangeRate 100 and discount 90, 300 points give 300 / 100 * 0.9 = 2.7,
			// rounded half up to "2.70".
			price = "" + BigDecimal.valueOf((float)selectedNum / exchangeRate * ((float)discount / 100)).setScale(2, BigDecimal.ROUND_HALF_UP);
			totalPriceTv.setText(String.format("￥%s", price));
			priceTv.setText(price);
		}
	}
	
	public void plusNum(View view) {
		DensityUtil.playPulse(view);
		// Plus has no upper bound and always re-enables the minus icon because the count is now
		// above 100.
		selectedNum = Integer.valueOf(selectNumTv.getText().toString().trim());
		selectedNum = selectedNum + 100;
		minusIb.setImageResource(R.drawable.icon_minus);
		selectNumTv.setText(String.valueOf(selectedNum));
		gainPointTv.setText(String.format(getString(R.string.points_num), fullLimit == 0? selectedNum : (selectedNum + (selectedNum / fullLimit) * pointsFeedback)));
		// Same value as in minusNum, multiplying by discount before dividing by 100 instead of
		// dividing first.
		price = "" + BigDecimal.valueOf((float)selectedNum / exchangeRate * (float)discount / 100).setScale(2, BigDecimal.ROUND_HALF_UP);
		totalPriceTv.setText(String.format("￥%s", price));
		priceTv.setText(price);
	}
	
	public static Intent newIntent(Context context) {
		return new Intent(context, OrderPointActivity.class);
	}

	/**
	 * Builds the Alipay order string as key="value" pairs joined by &, where each append closes
	 * the previous quote and opens the next; this exact text is what gets signed, so its order and
	 * quoting must match what is sent.
	 */
	private String buildPayInfo(Body body) {
		StringBuilder builder = new StringBuilder();
		builder.append("partner=\"");
		builder.append("");
		builder.append("\"&out_trade_no=\"");
		builder.append(body.getOrderId());
		builder.append("\"&subject=\"");
		builder.append(body.getProdName());
		builder.append("\"&body=\"");
		builder.append(body.getProdDesc());
		builder.append("\"&total_fee=\"");
		builder.append(body.getTotalAmount());
		builder.append("\"&notify_url=\"");
		builder.append(body.getNotifyUrl());
		builder.append("\"&_input_charset=\"UTF-8");
		builder.append("\"&service=\"mobile.securitypay.pay");
		builder.append("\"&payment_type=\"1");
		builder.append("\"&seller_id=\"");
		builder.append("");
		builder.append("\"&it_b_pay=\"30m");
		builder.append("\"");
		return new String(builder);
	}

	/**
	 * Sends the count from selectNumTv and the checked method; the checks run Alipay, then WeChat,
	 * so when no box is checked UnionPay is sent.
	 */
	public void submitOrder() {
		Request request = new Request();
		RequestBody body = new RequestBody();
		request.setHeader(new Header(NetConstant.getSubmitTime(), NetConstant.genSign("appIntegralTradingOrder.action")));
		body.setNumber(selectNumTv.getText().toString().trim());
		if (alipayCb.isChecked()) {
			body.setPaymentMethod("Alipay_app");
		} else if (tencentCb.isChecked()) {
			body.setPaymentMethod("WeChat_app");
		} else {
			body.setPaymentMethod("UnionPay_app");
		}
		request.setBody(body);
		// observeOn the main thread lets the callbacks touch views and start activities directly.
		NetConstant.getRestAdapter().create(GoPandaService.class).orderPoint(request).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<Result>() {

					@Override
					public void onCompleted() {
						
					}

					@Override
					public void onError(Throwable e) {
						ToastUtil.showToast(OrderPointActivity.this, true, e.getMessage());
					}

					@Override
					public void onNext(Result result) {
						Header header = result.getHeader();
						final Body responseBody = result.getBody();
						// A reply without a body is ignored entirely, including any status message
						// in its header.
						if (responseBody == null) {
							
						} else {
							// Status 0 shows the server message, 1 starts payment, 9 reports
							// insufficient stock, and other statuses do nothing.
							switch (header.getStatus()) {
							case 0:
								ToastUtil.showToast(OrderPointActivity.this, true, header.getMessage());
								break;
							case 1: {
								// The payment path follows the method echoed in the response body,
								// not the current check boxes.
								if (responseBody.getPaymentMethod().equals("Alipay_app")) {
									String info = buildPayInfo(responseBody);
									// Signs info with RSA using a key read from the
									// gopanda.alipayPrivateKey system property; only the signature
									// is URL-encoded.
									String sign = RsaSigner.sign(info, System.getProperty("gopanda.alipayPrivateKey", ""));
									try {
										// 仅需对sign 做URL编码
										sign = URLEncoder.encode(sign, "UTF-8");
									} catch (UnsupportedEncodingException e) {
										e.printStackTrace();
									}

									// 完整的符合支付宝参数规范的订单信息
									final String payInfo = info + "&sign=\"" + sign + "\"&" + getSignType();
									Log.i("pay", "info = " + payInfo);
									// PayTask.pay blocks until the payment UI returns, so it runs
									// on a new thread and posts its result to the handler as what
									// 1.
									Runnable payRunnable = new Runnable() {
										@Override
										public void run() {
											com.alipay.sdk.app.PayTask alipay = new com.alipay.sdk.app.PayTask(OrderPointActivity.this);
											// 调用支付接口，获取支付结果
											String result = alipay.pay(payInfo);
											Message msg = new Message();
											msg.what = 1;
											msg.obj = result;
											handler.sendMessage(msg);
										}
									};
									Thread payThread = new Thread(payRunnable);
									payThread.start();
								} else if (responseBody.getPaymentMethod().equals("WeChat_app")) {
									// When getWXAppSupportAPI reports less than this threshold,
									// the user is told their WeChat version cannot pay and no
									// request is sent.
									boolean isPaySupported = wxApi.getWXAppSupportAPI() >= 0x22000001;
									if (!isPaySupported) {
										ToastUtil.showToast(OrderPointActivity.this, true, "您的微信版本不支持支付功能");
									} else {
										// Queues startWeChatPay on the main thread's message queue
										// instead of calling it inline.
										handler.post(new Runnable() {
											@Override
											public void run() {
												startWeChatPay(responseBody);
											}
										});	
									}
								} else if (responseBody.getPaymentMethod().equals("UnionPay_app")) {
									// Launches UnionPay with the prepay id from the response; its
									// result comes back through onActivityResult.
									com.unionpay.UPPayAssistEx.startPay(OrderPointActivity.this, null, null, responseBody.getPrepayId(), "");
								}
							}
								break;
							case 9:
								ToastUtil.showToast(OrderPointActivity.this, true, "您要购买的商品库存不足");
								break;
							}
						}
					}
				});
	}


	/**
	 * The nonce is the MD5 hex of a random integer from 0 to 9999, so at most 10000 distinct
	 * nonces are possible.
	 */
	private String genNonceStr() {
		String temp = String.valueOf(new Random().nextInt(10000));
		return Md5Util.md5ToHex(temp.getBytes());
	}

	private long currentTimeSeconds() {
		return (System.currentTimeMillis() / 1000);
	}

	/**
	 * Fills a PayReq from the response's prepay id plus a fresh nonce and timestamp, signs it and
	 * hands it to WeChat; this class does not receive the WeChat result.
	 */
	private void startWeChatPay(Body responseBody) {
		PayReq req = new PayReq();
		// 微信支付AppId
		req.appId = "";
		// 微信支付商家号
		req.partnerId = "";
		// 预支付订单号
		req.prepayId = responseBody.getPrepayId();
		// 随机字符串
		req.nonceStr = genNonceStr();
		// 时间戳（秒）
		req.timeStamp = String.valueOf(currentTimeSeconds());
		req.packageValue = "Sign=WXpay";
		// 生成签名
		// 把请求参数打包成数组LinkedList
		List<NameValuePair> signParams = new LinkedList<NameValuePair>();
		// signParams joins pairs in list order, so these six keys are added in alphabetical order
		// to form the signed string.
		signParams.add(new BasicNameValuePair("appid", req.appId));
		signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
		signParams.add(new BasicNameValuePair("package", req.packageValue));
		signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
		signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
		signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));
		req.sign = signParams(signParams);
		Log.d("", "调起支付的package串：" + req.packageValue);

		wxApi.sendReq(req);
	}

	/**
	 * Fetches the promotion policy and updates the rate, discount and bonus fields and the views
	 * for the initial count of 100.
	 */
	private void loadPointPolicy() {
		Request request = new Request();
		request.setHeader(new Header(NetConstant.getSubmitTime(),
				NetConstant.genSign("appQueryPointsPromotionParam.action")));
		NetConstant.getRestAdapter().create(GoPandaService.class).queryPointPolicy(request).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<Result>() {
					@Override
					public void onCompleted() {
						
					}

					@Override
					public void onError(Throwable e) {
						dismissLoading();
						ToastUtil.showToastRes(OrderPointActivity.this, true, R.string.net_error);
					}

					@Override
					public void onNext(Result result) {
						dismissLoading();
						Header header = result.getHeader();
						switch (header.getStatus()) {
						case 0:
							ToastUtil.showToast(OrderPointActivity.this, true, header.getMessage());
							break;
						case 1:
							Body body = result.getBody();
							if (body!= null) {
								// An empty rate leaves the default 100 in place.
								if (!TextUtils.isEmpty(body.getExchangeRate())) {
									exchangeRate = Integer.valueOf(body.getExchangeRate());
								}
								// An empty, "0" or "100" discount keeps discount at 100 and hides
								// the discount row; a discount of 85 shows "15%" off.
								if (!TextUtils.isEmpty(body.getDiscount()) && !body.getDiscount().equals("0") && !body.getDiscount().equals("100")) {
									discount = Integer.valueOf(body.getDiscount());
									discountTv.setText((100 - discount) + "%");
								} else {
									declareDiscountVg.setVisibility(View.GONE);
								}
								perPriceTv.setText(exchangeRate + "");
								// Prices the initial 100 points, e.g. rate 100 and discount 85
								// give 0.85.
								price = "" +  BigDecimal.valueOf((float)100 / exchangeRate * ((float)discount / 100)).setScale(2, BigDecimal.ROUND_HALF_UP);
								totalPriceTv.setText(price + "");
								priceTv.setText(price);
								
								// pointsFeedback is stored even when no limit follows, but it only
								// matters once fullLimit is nonzero.
								if (!TextUtils.isEmpty(body.getPointsFeedback())) {
									pointsFeedback =  Integer.valueOf(body.getPointsFeedback());
								}
								// With fullLimit 50 and pointsFeedback 5, the initial 100 points
								// show 100 + 2 * 5 = 110; an empty or "0" limit leaves fullLimit 0
								// and hides the gift row.
								if (!TextUtils.isEmpty(body.getEachFullLimit()) && !body.getEachFullLimit().equals("0")) {
									fullLimit = Integer.valueOf(body.getEachFullLimit());
									gainPointTv.setText(String.format(getString(R.string.points_num), (selectedNum + (selectedNum / fullLimit) * pointsFeedback)));
									limitTv.setText(body.getEachFullLimit());
									giftPointTv.setText(body.getPointsFeedback());
								} else {
									declareGiftVg.setVisibility(View.GONE);
								}
							}
							break;
						}
					}
				});
	}
	
	/**
	 * 生成签名.
	 * 
	 * @param signParams
	 *            所有需要签名的字段 key=value
	 * @return 大写的MD5签名
	 */
	private String signParams(List<NameValuePair> signParams) {
		// Needs at least one pair: the loop stops before the last entry so it gets no trailing &,
		// and with an empty list get(0) throws IndexOutOfBoundsException.
		StringBuilder sb = new StringBuilder();
		int i = 0;
		for (; i < signParams.size() - 1; i++) {
			sb.append(signParams.get(i).getName());
			sb.append('=');
			sb.append(signParams.get(i).getValue());
			sb.append('&');
		}
		sb.append(signParams.get(i).getName());
		sb.append('=');
		sb.append(signParams.get(i).getValue());

		// The key parameter is appended last, after the sorted fields, before hashing.
		sb.append("&key=").append("");
		String signStr = Md5Util.md5WithCharset(sb.toString(), "UTF-8").toUpperCase(); // utf-8
		// Logs only the text before "&key=", leaving the key out of the log.
		Log.d("", "" + sb.substring(0, sb.lastIndexOf("&key=")));
		return signStr;
	}

	/**
	 * Appended after the signature so the order string declares RSA signing.
	 */
	public String getSignType() {
		return "sign_type=\"RSA\"";
	}

	/**
	 * Checking Alipay here also fires onCheckedChanged, which unchecks UnionPay as well.
	 */
	@OnClick(R.id.alipay_view)
	public void setAlipayCheckFlag() {
		alipayCb.setChecked(true);
		tencentCb.setChecked(false);
	}

	@OnClick(R.id.weixinpay_view)
	public void setTencentpayCheckFlag() {
		alipayCb.setChecked(false);
		tencentCb.setChecked(true);
	}

	@OnClick(R.id.union_pay_view)
	public void setUnionpayCheckFlag() {
		alipayCb.setChecked(false);
		tencentCb.setChecked(false);
		unionPayCb.setChecked(true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The UnionPay result arrives as a "pay_result" extra compared case-insensitively with
		// success, fail and cancel; other values and non-OK results are ignored.
		if (resultCode == RESULT_OK && data != null) {
			String str = data.getExtras().getString("pay_result");
			if (!TextUtils.isEmpty(str)) {
				if (str.equalsIgnoreCase("success")) {
					Intent quitPointIntent = new Intent("cn.tordedor.gopanda.point.change");
					sendBroadcast(quitPointIntent);
					MyPointsActivity.needsReload = true;
					ToastUtil.showToast(this, false, "支付成功");
					finish();
					// Unlike the Alipay path, a UnionPay success also opens the order list.
					startActivity(MyOrderListActivity.createIntent(this));
					// 支付成功
				} else if (str.equalsIgnoreCase("fail")) {
					// 支付失败
					ToastUtil.showToast(this, false, "支付失败");
				} else if (str.equalsIgnoreCase("cancel")) {
					// 取消支付
					ToastUtil.showToast(this, false, "取消支付");
				}
			}
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecking the other boxes fires this listener again with isChecked false, which does
		// nothing, so the calls cannot loop.
		switch (buttonView.getId()) {
		case R.id.alipay_cb:
			if (isChecked) {
				tencentCb.setChecked(false);
				unionPayCb.setChecked(false);
			}
			break;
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
		}
	}

}
