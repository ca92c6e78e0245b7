/*
 * Covers MyPointsActivity and OrderPointActivity against the test server. The first test reads an
 * existing user's balance and full history and follows the page's links. It then switches to a new
 * user and buys 200 points with Alipay: one failed attempt and one successful one, then a payment
 * confirmation and a reload. The second test opens both screens with the server down and checks
 * that the loading dialog closes and the network error is shown.
 */
package cn.tordedor.gopanda.activity;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;

import com.alipay.sdk.app.PayTask;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.security.KeyPairGenerator;
import java.time.Duration;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import cn.tordedor.gopanda.AppTest;
import cn.tordedor.gopanda.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My points (total, paged history, links) and buying points through the pay stand-in. */
public class MyPointsJobTest extends AppTest {

	@Test
	public void pointsHistoryPagesLinksAndBuyingPoints() throws Exception {
		login("13800000001");
		final MyPointsActivity points = Robolectric.buildActivity(MyPointsActivity.class).setup().get();
		// The expected history length comes from the server's flow records for this user, so the
		// wait below passes only after every page has been appended.
		final int rows = count("flow", "_usrId", "10001");
		waitFor(() -> String.valueOf(balance("10001")).equals(points.pointsTv.getText().toString()));
		waitFor(() -> {
			// Each poll idles the main looper 600 ms so that the delayed load-more for the next
			// page runs before the size is compared.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
			return points.points.size() == rows;
		});
		points.findViewById(R.id.point_right_tv).performClick();
		assertTrue(shadowOf(points).getNextStartedActivity().getStringExtra("url").contains("/page/points"));
		click(points, "兑换规则");
		Intent rules = next(points, null);
		assertEquals(Intent.ACTION_VIEW + " https://www.points.com", rules.getAction() + " " + rules.getData());
		click(points, "积分赠送");
		next(points, PointsSendActivity.class);

		String mobile = newUser();
		switchTo(mobile);
		String usrId = user(mobile).get("usrId").toString();
		ActivityController<MyPointsActivity> mine = Robolectric.buildActivity(MyPointsActivity.class).setup();
		// A new user starts with 100 points.
		waitFor(() -> "100".equals(mine.get().pointsTv.getText().toString()));
		shadowOf(Looper.getMainLooper()).idle();
		mine.get().findViewById(R.id.right_tv).performClick();
		final OrderPointActivity order = Robolectric.buildActivity(OrderPointActivity.class,
				shadowOf(mine.get()).getNextStartedActivity()).setup().get();
		waitFor(() -> "0.90".equals(order.priceTv.getText().toString()));
		// After one plus the amount reads 200 and the total is ￥1.80, twice the 0.90 price shown.
		order.findViewById(R.id.ib_plus).performClick();
		assertEquals("200", order.selectNumTv.getText().toString());
		assertEquals("￥1.80", order.totalPriceTv.getText().toString());
		((CheckBox) order.findViewById(R.id.cb_tenpay)).performClick();
		assertFalse(order.alipayCb.isChecked());
		((CheckBox) order.findViewById(R.id.cb_unionpay)).performClick();
		assertFalse(order.tencentCb.isChecked());
		order.findViewById(R.id.vg_alipay).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(order.alipayCb.isChecked());

		// A fresh 1024-bit RSA private key, Base64-encoded into a system property, lets the app
		// sign the Alipay request; finally clears it together with the test pay status.
		KeyPairGenerator keys = KeyPairGenerator.getInstance("RSA");
		keys.initialize(1024);
		System.setProperty("gopanda.alipayPrivateKey", Base64.getEncoder().encodeToString(keys.generateKeyPair().getPrivate().getEncoded()));
		try {
			order.findViewById(R.id.btn_buy).performClick();
			waitFor(() -> "支付失败".equals(lastToast()));
			// The failed payment still leaves one order on the server for this user.
			assertEquals(1, count("orders", "_usrId", usrId));
			// Status 9000 makes the second payment succeed, which finishes the screen.
			PayTask.setTestResultStatus("9000");
			order.findViewById(R.id.btn_buy).performClick();
			waitFor(() -> order.isFinishing());
		} finally {
			PayTask.setTestResultStatus(null);
			System.clearProperty("gopanda.alipayPrivateKey");
		}
		List<Map<String, Object>> orders = server.records("orders");
		Map<String, Object> last = orders.get(orders.size() - 1);
		assertEquals(usrId, last.get("_usrId"));
		assertEquals("未支付", last.get("orderState"));
		assertEquals(200, ((Number) last.get("_buy")).intValue());
		// confirmPayment credits the 200 points, and the restart cycle makes the screen reload:
		// 100 + 200 = 300.
		assertTrue(server.confirmPayment(last.get("orderId").toString()));
		mine.pause().stop().restart().start().resume();
		waitFor(() -> "300".equals(mine.get().pointsTv.getText().toString()));
		assertEquals(2, mine.get().points.size()); // the reload asks for the first page again
	}

	@Test
	public void failedLoadsCloseTheLoadingDialog() {
		serverDown();
		Robolectric.buildActivity(MyPointsActivity.class).setup();
		waitForLoadingClosed();
		OrderPointActivity order = Robolectric.buildActivity(OrderPointActivity.class).setup().get();
		waitForLoadingClosed();
		assertEquals(order.getString(R.string.net_error), lastToast());
	}
}
