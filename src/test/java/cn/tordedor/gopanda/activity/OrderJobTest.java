/*
 * Drives ordering end to end against the test server. A product page starts the order screen, and
 * quantity, rebate code, points and payment channel then change the price. Buying records an
 * order, and the tests compare its stored fields with what the screen showed. The static helpers
 * openOrder, lookUp, giveBack and text are also used by the other order tests, so changing their
 * steps changes those tests too. Payment answers come back through receiveResult or through the
 * WeChat entry screen. Switches set on the payment libraries are reset in finally blocks so later
 * tests start from their defaults.
 */
package cn.tordedor.gopanda.activity;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import cn.tordedor.gopanda.AppTest;
import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.wxapi.WXPayEntryActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Ordering: product page -> confirm order (quantity, rebate code, points, payment channel) -> order on the server -> the
 * chosen payment stand-in, whose answer the screen shows; nothing to pay when the server computes zero. Helpers here
 * (fresh user, opening the order screen) serve the other order-job tests.
 */
public class OrderJobTest extends AppTest {

	/**
	 * Returns the newest record of the server's "orders" table. With no orders recorded, get(-1)
	 * throws IndexOutOfBoundsException, so call it only after an order has been placed.
	 */
	static Map<String, Object> lastOrder() {
		List<Map<String, Object>> orders = server.records("orders");
		return orders.get(orders.size() - 1);
	}

	/** Product page -> buy -> the order screen built from the intent the product page starts. */
	static ActivityController<OrderActivity> openOrder(String prodId) {
		// The product screen gets the intent from its own createIntent for the given id, and setup
		// runs it through create, start and resume.
		final ProductActivity product = Robolectric.buildActivity(ProductActivity.class,
				ProductActivity.createIntent(org.robolectric.RuntimeEnvironment.application, prodId)).setup().get();
		// Buy is clicked only once the price text has content, so the product has been shown
		// before the order screen is started from it.
		waitFor(() -> ((TextView) product.findViewById(R.id.price_tv)).length() > 0);
		product.findViewById(R.id.btn_buy).performClick();
		// getNextStartedActivity consumes the intent the buy click started. The order screen is
		// built from that exact intent and so gets whatever extras the product page put in it.
		Intent toOrder = shadowOf(product).getNextStartedActivity();
		// Returns the controller rather than the activity so callers can drive more lifecycle
		// steps; most callers call get() straight away.
		return Robolectric.buildActivity(OrderActivity.class, toOrder).setup();
	}

	/** Opens the rebate-code screen the order starts (request 100), looks a code up and returns its answer. */
	static DeductionActivity lookUp(OrderActivity order, String code) {
		// The rebate row must start the code screen for a result with request code 100; the
		// assertion below fails the caller's test if another code is used.
		click(order, R.id.vg_deduction);
		ShadowActivity.IntentForResult started = shadowOf(order).getNextStartedActivityForResult();
		assertEquals(100, started.requestCode);
		// The code screen is built from the intent the order actually started, so it sees the
		// order's extras.
		DeductionActivity deduction = Robolectric.buildActivity(DeductionActivity.class, started.intent).setup().get();
		EditText codeEt = (EditText) deduction.findViewById(R.id.et_code);
		codeEt.setText(code);
		// The lookup runs from the editor action, not from typing. Callers therefore wait for the
		// shown amount or a toast after this returns.
		codeEt.onEditorAction(EditorInfo.IME_ACTION_DONE);
		return deduction;
	}

	/**
	 * The clicked button decides the result code and intent the code screen sets. Robolectric's
	 * receiveResult pairs a result with an earlier startActivityForResult by comparing intents, so
	 * DeductionActivity.createIntent(order) has to match the intent the rebate row started.
	 */
	static void giveBack(OrderActivity order, DeductionActivity deduction, int button) {
		click(deduction, button);
		shadowOf(order).receiveResult(DeductionActivity.createIntent(order), shadowOf(deduction).getResultCode(),
				shadowOf(deduction).getResultIntent());
	}

	/**
	 * Throws ClassCastException if the view with this id is not a TextView.
	 */
	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void confirmsOrderWithQuantityRebatePointsAndPaysByAlipay() throws Exception {
		signedInNewUser(); // 100 points from registration
		OrderActivity order = openOrder("2001").get(); // 45.00, up to 500 points a piece, rebate codes accepted
		// The quantity starts at 1 and goes 1 -> 2 -> 3 -> 2, so both buttons are exercised and
		// the count ends at 2.
		click(order, R.id.ib_plus);
		click(order, R.id.ib_plus);
		click(order, R.id.ib_minus);
		assertEquals("2", text(order, R.id.select_num_tv));
		// 2 x 45.00 = 90.00, shown with the currency sign and two decimals.
		assertEquals("￥90.00", text(order, R.id.total_price_tv));

		final DeductionActivity deduction = lookUp(order, "PANDA10");
		waitFor(() -> text(deduction, R.id.tv_deduction_money).equals("10元"));
		giveBack(order, deduction, R.id.btn_submit);
		// 90 - 10 from PANDA10 = 80; price_tv shows a plain double ("80.0"), unlike the total's
		// two-decimal form.
		assertEquals("80.0", text(order, R.id.price_tv));

		click(order, R.id.sw_point);
		assertEquals("100", text(order, R.id.tv_point_remain));
		// Switching points on takes 1.0 off the price: 80.0 -> 79.0 for the 100 points held.
		assertEquals("79.0", text(order, R.id.price_tv));

		// A fresh 1024-bit RSA key is generated for each run. Its Base64-encoded PKCS#8 form goes
		// into the gopanda.alipayPrivateKey property, and the pay info is later expected to carry
		// a sign field.
		KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
		gen.initialize(1024);
		System.setProperty("gopanda.alipayPrivateKey", Base64.getEncoder().encodeToString(gen.generateKeyPair().getPrivate().getEncoded()));
		try {
			// The new order is read at index before, not as the last record, so it is exactly the
			// order this click placed.
			int before = server.records("orders").size();
			click(order, R.id.vg_alipay);
			click(order, R.id.btn_buy);
			// The pay call answers with the failure toast here, and the order has already been
			// recorded by then.
			waitFor(() -> "支付失败".equals(lastToast()));
			Map<String, Object> placed = server.records("orders").get(before);
			assertEquals("2", placed.get("number"));
			assertEquals("100", placed.get("usedPoints"));
			assertEquals("PANDA10", placed.get("rebateCode"));
			// The server stores the amount with two decimals, matching the 79.0 on screen.
			assertEquals("79.00", placed.get("totalAmount"));
			assertEquals("未支付", placed.get("orderState"));
			String payInfo = PayTask.getLastPayInfo();
			// The pay string must name the new order as out_trade_no and contain a sign field;
			// payInfo is the assertion message, so a failure prints it.
			assertTrue(payInfo, payInfo.contains("out_trade_no=\"" + placed.get("orderId") + "\"") && payInfo.contains("&sign=\""));
			// A failed payment leaves the order screen open.
			assertFalse(order.isFinishing());
		} finally {
			// Cleared in finally so the key cannot reach later tests even when an assertion fails.
			System.clearProperty("gopanda.alipayPrivateKey");
		}
	}

	/** Runs the UnionPay stand-in screen the order started and hands its answer back. */
	static void unionPay(android.app.Activity order) {
		// The pay screen is started only after the server has answered, so this waits for it
		// before consuming the started intent.
		waitFor(() -> shadowOf(order).peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult started = shadowOf(order).getNextStartedActivityForResult();
		PayActivity pay = Robolectric.buildActivity(PayActivity.class, started.intent).setup().get();
		// The same intent the order started is passed back so receiveResult can match it to its
		// request code.
		shadowOf(order).receiveResult(started.intent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
	}

	@Test
	public void paysByUnionPayOrWeChatAndSkipsPaymentWhenNothingIsDue() {
		signedInNewUser();
		final OrderActivity free = openOrder("2007").get(); // price 0.00: the server computes nothing to pay
		click(free, R.id.btn_buy);
		// A zero-priced order finishes without any payment screen being started.
		waitFor(() -> free.isFinishing());
		assertEquals("支付成功", lastToast());
		// The finished order screen goes on to the order list.
		next(free, MyOrderListActivity.class);
		assertEquals("已支付", lastOrder().get("orderState"));
		// A second buy of the same zero-priced product is refused with the one-per-person limit
		// toast.
		click(openOrder("2007").get(), R.id.btn_buy);
		waitFor(() -> "每人限购1件".equals(lastToast()));

		OrderActivity order = openOrder("2005").get();
		click(order, R.id.vg_unionpay);
		click(order, R.id.btn_buy);
		unionPay(order); // the stand-in answers "cancel" unless told otherwise
		assertEquals("支付已取消", lastToast());
		// A cancelled payment still leaves the order recorded, with state unpaid.
		assertEquals("未支付", lastOrder().get("orderState"));
		// Switches the UnionPay answer to success for the second buy; reset to null in finally.
		UPPayAssistEx.setTestPayResult("success");
		try {
			click(order, R.id.btn_buy);
			unionPay(order);
			assertEquals("支付成功", lastToast());
			// Only a successful payment finishes the order screen.
			assertTrue(order.isFinishing());
			next(order, MyOrderListActivity.class);
		} finally {
			UPPayAssistEx.setTestPayResult(null);
		}

		final OrderActivity weChat = openOrder("2005").get();
		click(weChat, R.id.vg_tencent);
		// Makes WXAPIFactory report this value as the supported API so the WeChat path is taken;
		// set back to 0 in finally.
		WXAPIFactory.setTestSupportAPI(570425345);
		try {
			click(weChat, R.id.btn_buy);
			// The request sent must be a PayReq whose prepayId is "PREPAY" followed by the id of
			// the order just placed.
			waitFor(() -> WXAPIFactory.getLastRequest() instanceof PayReq
					&& ("PREPAY" + lastOrder().get("orderId")).equals(((PayReq) WXAPIFactory.getLastRequest()).prepayId));
		} finally {
			WXAPIFactory.setTestSupportAPI(0);
		}
	}

	/** WeChat Pay answers through the app's entry screen: cancelled (order stays unpaid) unless the client says paid. */
	@Test
	public void showsWeChatPayAnswer() {
		// Each buy here opens the entry screen; the first answer is the default, then
		// setTestPayAnswer(0) changes it.
		signedInNewUser();
		OrderActivity order = openOrder("2005").get();
		click(order, R.id.vg_tencent);
		WXAPIFactory.setTestSupportAPI(570425345);
		try {
			click(order, R.id.btn_buy);
			waitFor(() -> shadowOf(order).peekNextStartedActivity() != null);
			// The entry screen is opened from the intent the order started, shows the answer as a
			// toast and finishes.
			WXPayEntryActivity answer = open(order, WXPayEntryActivity.class);
			assertEquals("支付已取消", lastToast());
			assertTrue(answer.isFinishing());
			assertEquals("未支付", lastOrder().get("orderState"));

			// Makes the next WeChat answer 0; the finally block puts it back to -2, the value the
			// other tests expect.
			WXAPIFactory.setTestPayAnswer(0);
			click(order, R.id.btn_buy);
			waitFor(() -> shadowOf(order).peekNextStartedActivity() != null);
			open(order, WXPayEntryActivity.class);
			assertEquals("支付成功", lastToast());
		} finally {
			WXAPIFactory.setTestSupportAPI(0);
			WXAPIFactory.setTestPayAnswer(-2);
		}
	}

	@Test
	public void refusesOrderWithoutDeliveryAddressOrStock() {
		signedInNewUser();
		OrderActivity delivered = openOrder("2002").get();
		// Product 2002 needs delivery. The test waits until the address line shows the no-address
		// text so the check below sees the loaded state.
		waitFor(() -> text(delivered, R.id.tv_order_address_type).equals(delivered.getString(R.string.address_no)));
		// The order count is taken before either refusal so the last assertion covers both buys.
		int before = server.records("orders").size();
		click(delivered, R.id.btn_buy);
		// No wait here: the missing address is refused at once by the screen.
		assertEquals("请填写收货地址", lastToast());

		click(openOrder("2004").get(), R.id.btn_buy); // sold out
		// The stock refusal arrives later, so it is waited for.
		waitFor(() -> "您要购买的商品库存不足".equals(lastToast()));
		// Neither refusal added an order record.
		assertEquals(before, server.records("orders").size());
	}
}
