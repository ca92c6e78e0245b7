/*
 * Drives the order list end to end against the test server that AppTest provides. It seeds 22
 * orders for a new user, opens MyOrderListActivity, and checks paging and pull-to-refresh, then
 * refunds one order, repays one and cancels one. The helpers are shared by every step. state reads
 * an order's orderState straight from the server records. rows waits for an expected adapter count
 * and lays the list out. open clicks a row and builds the MyOrderActivity that the click started.
 * Rows 0, 1 and 2 are the last three orders placed, newest first, so changing the seeding order
 * changes which row is which.
 */
package cn.tordedor.gopanda.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.unionpay.UPPayAssistEx;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import cn.tordedor.gopanda.AppConfig;
import cn.tordedor.gopanda.AppTest;
import cn.tordedor.gopanda.R;

import static cn.tordedor.gopanda.activity.OrderJobTest.text;
import static cn.tordedor.gopanda.activity.OrderJobTest.unionPay;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My orders (paged, pull to refresh) -> detail with coupon codes -> refund, repay, cancel. */
public class MyOrdersJobTest extends AppTest {

	/**
	 * Scans the server's orders table in order; returns null when no record carries that orderId,
	 * so an assertEquals against it fails instead of throwing.
	 */
	static String state(String orderId) {
		for (Map<String, Object> o : server.records("orders")) {
			if (orderId.equals(o.get("orderId"))) {
				return (String) o.get("orderState");
			}
		}
		return null;
	}

	/**
	 * The count is awaited first because the adapter fills asynchronously. The exact 480x4000
	 * measure and layout then make the RecyclerView bind its children, so getChildAt and
	 * findViewHolderForAdapterPosition can find them.
	 */
	static RecyclerView rows(UltimateRecyclerView urv, int n) {
		waitFor(() -> urv.mRecyclerView.getAdapter().getItemCount() == n);
		urv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		urv.layout(0, 0, 480, 4000);
		return urv.mRecyclerView;
	}

	/**
	 * Expects a bound holder at that position, so rows must run first. getNextStartedActivity
	 * consumes the intent that the click queued, so each row click needs exactly one open.
	 */
	static MyOrderActivity open(MyOrderListActivity list, RecyclerView rv, int position) {
		rv.findViewHolderForAdapterPosition(position).itemView.performClick();
		return Robolectric.buildActivity(MyOrderActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
	}

	@Test
	public void listsPagesOpensDetailAndRefundsRepaysOrCancels() throws Exception {
		signedInNewUser();
		// The 19 points orders plus the three product orders below make 22 orders, two more than a
		// first page of 20, so reaching the end of the list must load a second page.
		for (int i = 0; i < 19; i++) {
			post(AppConfig.cookie, "appIntegralTradingOrder.action", "{\"number\":\"100\",\"paymentMethod\":\"UnionPay_app\"}");
		}
		post(AppConfig.cookie, "appPlaceOrder.action", "{\"prodId\":\"2001\",\"number\":\"2\",\"paymentMethod\":\"UnionPay_app\"}");
		List<Map<String, Object>> all = server.records("orders");
		// At this point the newest record is this voucher order; confirmPayment marks it paid on
		// the server before the list is opened.
		String paid = (String) all.get(all.size() - 1).get("orderId");
		assertTrue(server.confirmPayment(paid));
		post(AppConfig.cookie, "appPlaceOrder.action", "{\"prodId\":\"2005\",\"number\":\"1\",\"paymentMethod\":\"UnionPay_app\"}");
		post(AppConfig.cookie, "appPlaceOrder.action", "{\"prodId\":\"2003\",\"number\":\"1\",\"paymentMethod\":\"WeChat_app\"}");
		all = server.records("orders");
		// The last two records are the UnionPay order, which is repaid later, and the WeChat
		// order, which is cancelled later.
		String repay = (String) all.get(all.size() - 2).get("orderId"), cancel = (String) all.get(all.size() - 1).get("orderId");

		ActivityController<MyOrderListActivity> listC = Robolectric.buildActivity(MyOrderListActivity.class,
				MyOrderListActivity.createIntent(RuntimeEnvironment.application)).setup();
		MyOrderListActivity list = listC.get();
		UltimateRecyclerView urv = (UltimateRecyclerView) list.findViewById(R.id.recycler_view);
		RecyclerView rv = rows(urv, 20);
		// The newest order, the one to cancel, heads the list.
		assertEquals(cancel, texts(rv.getChildAt(0)).get(0));

		rv.scrollToPosition(19); // the end of the first page loads the next one
		// Idling 500 ms lets the delayed load-more request finish, taking the count from 20 to 22.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		rows(urv, 22);

		// A pull refresh reloads only the first page, so the count drops back from 22 to 20.
		pull(urv);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		rv = rows(urv, 20);

		// the paid voucher order: two coupon codes with QR images, then a refund
		final MyOrderActivity detail = open(list, rv, 2);
		assertEquals("订单编号：" + paid, text(detail, R.id.tv_orderNo));
		ViewGroup coupons = (ViewGroup) detail.findViewById(R.id.my_order_container);
		click(detail, R.id.tv_check_coupon);
		assertEquals(View.VISIBLE, coupons.getVisibility());
		// The code view sits in the second child of the first coupon row; index 1 of
		// getCompoundDrawables is the top drawable, which holds the QR image.
		TextView code = (TextView) ((ViewGroup) coupons.getChildAt(0)).getChildAt(1).findViewById(R.id.tv_qrCode);
		assertTrue(code.getText().toString().startsWith("8800"));
		assertNotNull(code.getCompoundDrawables()[1]);
		// The first click reveals the refund section and the second submits it; the detail
		// finishes only when the server accepts, which is why the wait comes before the toast
		// check.
		click(detail, R.id.tv_refund);
		click(detail, R.id.btn_refund);
		waitFor(() -> detail.isFinishing());
		assertEquals("退款申请提交成功", lastToast());
		assertEquals("退款中", state(paid));

		// an unpaid order: pay again through the UnionPay stand-in
		MyOrderActivity unpaid = open(list, rv, 1);
		assertEquals(View.VISIBLE, unpaid.findViewById(R.id.vg_opreate).getVisibility());
		click(unpaid, R.id.tv_repay);
		OrderActivityTwo pay = Robolectric.buildActivity(OrderActivityTwo.class, shadowOf(unpaid).getNextStartedActivity()).setup().get();
		assertEquals("立即支付", text(pay, R.id.btn_buy));
		// The pay result is set before the click and reset in finally, so a failing assertion
		// cannot leave "success" in place for later tests.
		UPPayAssistEx.setTestPayResult("success");
		try {
			click(pay, R.id.btn_buy);
			unionPay(pay);
		} finally {
			UPPayAssistEx.setTestPayResult(null);
		}
		assertEquals("支付成功", lastToast());
		// After payment the app starts the list again; newIntent hands that intent to the list
		// activity that already exists, which triggers its reload.
		Intent back = shadowOf(pay).getNextStartedActivity();
		assertEquals(MyOrderListActivity.class.getName(), back.getComponent().getClassName());
		listC.newIntent(back);

		// the other unpaid order: cancel it
		rv = rows(urv, 20);
		MyOrderActivity toCancel = open(list, rv, 0);
		click(toCancel, R.id.tv_cancleOrder);
		final OrderActivityTwo cancelling = Robolectric.buildActivity(OrderActivityTwo.class, shadowOf(toCancel).getNextStartedActivity()).setup().get();
		// With the server down the first confirm only shows the network error and closes the
		// loading dialog; the retry after serverUp shows that the cancel screen still works after
		// a failed attempt.
		serverDown();
		click(cancelling, R.id.btn_buy);
		waitFor(() -> cancelling.getString(R.string.net_error).equals(lastToast()));
		waitForLoadingClosed();
		serverUp();
		click(cancelling, R.id.btn_buy);
		waitFor(() -> cancelling.isFinishing());
		assertEquals("取消订单成功", lastToast());
		assertEquals("已取消", state(cancel));
		assertEquals("未支付", state(repay)); // paid only when the payment notification comes

		// under a header row, the first row shows the newest order
		urv.setNormalHeader(new View(list));
		urv.mRecyclerView.getAdapter().notifyDataSetChanged();
		rv = rows(urv, 21);
		assertEquals(cancel, texts(rv.findViewHolderForAdapterPosition(1).itemView).get(0));
	}
}
