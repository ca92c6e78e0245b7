/*
 * Shows one order passed in through the intent and offers the actions that fit its state. onCreate
 * binds the views, reads the serialized order and fills the text fields. It then lays the order's
 * coupons out in a two-column grid of code images, inside a container that the coupon link
 * toggles. Refund takes two steps: the refund link hides the product introduction and shows the
 * refund button. That button posts a signed request whose reply RefundObserver handles on the main
 * thread.
 */
package cn.tordedor.gopanda.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.model.Header;
import cn.tordedor.gopanda.model.Order;
import cn.tordedor.gopanda.net.GoPandaService;
import cn.tordedor.gopanda.net.NetConstant;
import cn.tordedor.gopanda.net.Request;
import cn.tordedor.gopanda.net.RequestBody;
import cn.tordedor.gopanda.net.Result;
import cn.tordedor.gopanda.util.DensityUtil;
import cn.tordedor.gopanda.util.LogUtil;
import cn.tordedor.gopanda.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

public class MyOrderActivity extends BaseActivity {

	@Bind(R.id.tv_merchant_name)
	TextView merchantNameTv;
	@Bind(R.id.tv_product_name)
	TextView productNameTv;
	@Bind(R.id.tv_price)
	TextView perPriceTv;
	@Bind(R.id.tv_num)
	TextView numTv;

	@Bind(R.id.tv_total_price)
	TextView totalPriceTv;
	@Bind(R.id.tv_order_no)
	TextView orderNoTv;
	@Bind(R.id.tv_order_time)
	TextView orderTimeTv;
	@Bind(R.id.tv_pay_way)
	TextView payWayTv;
	@Bind(R.id.tv_pay_state)
	TextView payStateIv;
	@Bind(R.id.tv_check_coupon)
	TextView checkCpuponTv;
	@Bind(R.id.my_order_container)
	LinearLayout container;

	@Bind(R.id.ll_product_introduction)
	ViewGroup introductionVg;

	@Bind(R.id.btn_refund)
	Button refundBtn;
	@Bind(R.id.tv_refund)
	TextView refundTv;
	@Bind(R.id.vg_opreate)
	RelativeLayout vg_opreate;
	@Bind(R.id.tv_repay)
	TextView tv_repay;
	@Bind(R.id.tv_cancleOrder)
	TextView tv_cancleOrder;
	/**
	 * Stays null unless the intent carries an "order" extra. getMerchant and refund dereference it
	 * without a check.
	 */
	private Order order;

	/**
	 * Set by addCouponViews to the screen width minus three 15dp margins. Half of it is each
	 * coupon's width and the side of its code image.
	 */
	int itemWidth;

	private boolean couponsShown;
	/**
	 * Replaced by order.getCoupon() in bindOrderData and may become null there. addCouponViews
	 * treats null like an empty list.
	 */
	private List<Order.Coupon> coupons = new ArrayList<Order.Coupon>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_order);
		// Has to follow setContentView, because the binder's required lookups need the inflated
		// layout.
		ButterKnife.bind(this);
		if (getIntent().getSerializableExtra("order") != null) {
			order = (Order) getIntent().getSerializableExtra("order");
		}
		// Without an order, nothing is filled in and the views keep whatever the layout gives
		// them.
		if (order != null)
			bindOrderData();
	}

	private void bindOrderData() {
		merchantNameTv.setText(order.getCnName());
		productNameTv.setText(order.getProdName());
		perPriceTv.setText(String.format("￥%s", order.getDiscountPrice()));
		numTv.setText(String.format("X%s", order.getNumber()));

		// The literal-first equals tolerates a null state. The operate group is only ever made
		// visible here, for the "未支付" and "待付现金" states.
		if ("未支付".equals(order.getOrderState())
				|| "待付现金".equals(order.getOrderState())) {
			vg_opreate.setVisibility(View.VISIBLE);
		}

		totalPriceTv.setText(String.format("￥%s", order.getTotalAmount()));
		orderNoTv.setText(String.format("订单编号：%s", order.getOrderId()));
		orderTimeTv.setText(String.format("订单创建时间：%s", order.getCreateDate()));
		payWayTv
				.setText(String.format("支付方式：%s", order.getPaymentMethod()));
		payStateIv.setText(String.format("订单状态：%s", order.getOrderState()));
		// Unlike the check above, this call throws if the order state is null. The refund link
		// stays visible only for "已支付".
		if (!order.getOrderState().equals("已支付")) {
			refundTv.setVisibility(View.GONE);
		}
		coupons = order.getCoupon();
		addCouponViews(container);
	}

	@OnClick(R.id.tv_check_coupon)
	public void checkCoupon() {
		// couponsShown starts false, so the first click makes the container visible and the next
		// one hides it.
		container.setVisibility(couponsShown ? View.GONE : View.VISIBLE);
		couponsShown = !couponsShown;
	}

	public static Intent createIntent(Context context, Order order) {
		Intent intent = new Intent(context, MyOrderActivity.class);
		// The key "order" must match the one onCreate reads. The order is read back with
		// getSerializableExtra.
		intent.putExtra("order", order);
		return intent;
	}

	public void getMerchant(View view) {
		// Needs order to be set, because getMerId is called on it directly.
		startActivity(MerchantActivity.newIntent(this, order.getMerId()));
	}

	@OnClick(R.id.tv_refund)
	public void goToRefund() {
		introductionVg.setVisibility(View.GONE);
		refundBtn.setVisibility(View.VISIBLE);
	}

	@OnClick(R.id.btn_refund)
	public void refund() {
		// The loading indicator is dismissed in RefundObserver on both success and error.
		showLoading("请稍等...");
		Request request = new Request();

		// The header carries the submit time and a signature that NetConstant derives from the
		// action name.
		request.setHeader(new Header(NetConstant.getSubmitTime(), NetConstant
				.genSign("appOrderRefund.action")));

		RequestBody body = new RequestBody();
		body.setOrderId(order.getOrderId());
		request.setBody(body);

		// Results are observed on the main thread because RefundObserver dismisses the dialog,
		// shows toasts and may finish the activity.
		NetConstant.getRestAdapter().create(GoPandaService.class).refund(request)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new RefundObserver(this));
	}

	@OnClick(R.id.tv_cancleOrder)
	public void cancleOrder() {

		// Cancel and repay open the same screen with the same order. Only the last flag differs:
		// false here, true in rePay.
		startActivity(OrderActivityTwo.createIntent(MyOrderActivity.this, order, false));
	}

	@OnClick(R.id.tv_repay)
	public void rePay() {
		startActivity(OrderActivityTwo.createIntent(MyOrderActivity.this, order, true));
	}

	// Lays the coupons out two per row, each with a code image above its text
	private LinearLayout addCouponViews(LinearLayout container) {

		// This width is read on every call, even though only the coupon branch uses it.
		int screenWidth = getResources().getDisplayMetrics().widthPixels;

		// With no coupons, the link that toggles the container is hidden and the container is left
		// untouched.
		if (coupons == null || coupons.size() <= 0) {
			checkCpuponTv.setVisibility(View.GONE);
		} else {
			// Earlier rows are removed first, so calling this again does not duplicate coupons.
			container.removeAllViews();
			LinearLayout rowLayout = new LinearLayout(this);
			LayoutParams rowLP = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT, 1.0f);
			// The same LayoutParams object, with its 15dp top margin, is reused for every row.
			rowLP.setMargins(0, DensityUtil.dpToPx(this, 15.0F), 0, 0);
			rowLayout.setLayoutParams(rowLP);

			// Example: a 1080px screen at density 3 gives 15dp = 45px, so itemWidth = 1080 - 135 =
			// 945. Each item is then 472px wide with a 472px square image.
			itemWidth = screenWidth - DensityUtil.dpToPx(this, 15.0F) * 3;
			for (int i = 0, j = coupons.size(); i < j; i++) {
				View view = View.inflate(this, R.layout.view_coupon, null);
				final TextView tv_qrCode = (TextView) view
						.findViewById(R.id.tv_qrCode);
				TextView tv_title = (TextView) view
						.findViewById(R.id.tv_couponTitle);
				Order.Coupon coupon = coupons.get(i);
				String couponCode = coupon.getCouponCode();
				tv_qrCode.setText(couponCode);
				Drawable topDrawable = new BitmapDrawable(getResources(),
						DensityUtil.createQrCode(coupon.getCouponCode(), itemWidth / 2,
								itemWidth / 2));
				tv_qrCode.setCompoundDrawablesWithIntrinsicBounds(null,
						topDrawable, null, null);
				tv_title.setText(String.format("提货券码：%s", coupon.getUsed()));
				LayoutParams lp = new LayoutParams(itemWidth / 2,
						LayoutParams.WRAP_CONTENT);
				view.setLayoutParams(lp);
				rowLayout.addView(view);
				// This adds the row after every odd index (1, 3, 5, ...), so each full row holds
				// two coupons before a fresh row starts.
				if (i == 1 || i > 2 && i % 2 == 1) {
					container.addView(rowLayout);
					rowLayout = new LinearLayout(this);
					rowLayout.setLayoutParams(rowLP);
				}
				// A last coupon at an even index leaves a half-filled row, which is added here.
				// With 3 coupons, rows hold {0,1} and {2}. With 2 coupons, the row was already
				// added at i = 1.
				if (i == j - 1 && i % 2 != 1)
					container.addView(rowLayout);

			}
		}
		return container;

	}

	/**
	 * Static, with an explicit reference to the activity, so it reaches the activity only through
	 * that field.
	 */
	private static class RefundObserver implements Observer<Result> {
		final MyOrderActivity activity;

		RefundObserver(MyOrderActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onCompleted() {
		}

		@Override
		public void onError(Throwable e) {
			// A failed call dismisses the dialog, logs the error and shows a generic failure
			// toast.
			this.activity.dismissLoading();
			LogUtil.log("refund-error-------", e.toString());
			ToastUtil.showToast(this.activity, true, "退款申请提交失败,稍后再试");
		}

		@Override
		public void onNext(Result result) {
			this.activity.dismissLoading();
			Header header = result.getHeader();
			// Status 0 shows the server's message, and 1 confirms and closes the screen. Any other
			// status only dismisses the dialog.
			switch(header.getStatus()) {
				case 0:
					ToastUtil.showToast(this.activity, true, header.getMessage());
					break;
				case 1:
					ToastUtil.showToast(this.activity, false, "退款申请提交成功");
					this.activity.finish();
					break;
				default:
					break;
			}
		}
	}
}
