/*
 * Checks two rules the rewards jobs rest on. A signed-out member is sent to the login screen by
 * the rewards entries that need an account, while code exchange and invite rewards open directly.
 * Bought points step by 100 at 0.90 per hundred with a 50-point bonus at 1000, and the UnionPay
 * order records buyer, amount, bonus and channel.
 */
package cn.tordedor.gopanda.activity;

import android.os.Looper;
import android.view.View;

import com.unionpay.uppay.PayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;
import java.util.Map;

import cn.tordedor.gopanda.AppTest;
import cn.tordedor.gopanda.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Rules the rewards jobs rest on: what needs a signed-in member, and how bought points are counted and paid. */
public class RewardsRulesTest extends AppTest {

	@Test
	public void signedOutMembersAreSentToLogin() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View tab = main.myRewardsFragment.getView();
		String[][] rows = {{"我的积分", "LoginActivity"}, {"我的订单", "LoginActivity"}, {"我的优惠", "LoginActivity"},
				{"我的收藏", "LoginActivity"}, {"会员卡", "LoginActivity"},
				{"有码兑换", "PrizeExchangeActivity"}, {"邀请有礼", "InviteRewardsActivity"}};
		for (String[] row : rows) {
			click(tab, row[0]);
			// row[0] is the assertion message, so a failure names the entry that went to the wrong
			// screen.
			assertEquals(row[0], "cn.tordedor.gopanda.activity." + row[1], next(main, null).getComponent().getClassName());
		}
		main.findViewById(R.id.user_portrait_iv).performClick();
		// The portrait also leads a signed-out member to login.
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		MyPointsActivity points = Robolectric.buildActivity(MyPointsActivity.class).setup().get();
		waitFor(() -> "请先登录".equals(lastToast()));
		// Opening the points screen signed out shows the please-sign-in toast and leaves the
		// balance at 0.
		assertEquals("0", points.pointsTv.getText().toString());
	}

	@Test
	public void boughtPointsStepByHundredsWithBonusPerThousand() throws Exception {
		String mobile = newUser(), usrId = user(mobile).get("usrId").toString();
		login(mobile);
		final OrderPointActivity order = Robolectric.buildActivity(OrderPointActivity.class).setup().get();
		// Waits for the price per hundred points to load before the steps are counted.
		waitFor(() -> "0.90".equals(order.priceTv.getText().toString()));
		order.findViewById(R.id.ib_minus).performClick();
		// After one minus the count reads 100.
		assertEquals("100", order.selectNumTv.getText().toString());
		// Nine plus steps of 100 give 100 + 900 = 1000.
		for (int i = 0; i < 9; i++) {
			order.findViewById(R.id.ib_plus).performClick();
		}
		// 1000 points cost 10 x 0.90 = 9.00 and earn 1000 + 50 bonus = 1050.
		assertEquals("1000 ￥9.00 可获得1050积分", order.selectNumTv.getText() + " " + order.totalPriceTv.getText() + " " + order.gainPointTv.getText());

		order.findViewById(R.id.vg_unionpay).performClick();
		// Idling lets the channel choice settle before buying.
		shadowOf(Looper.getMainLooper()).idle();
		order.findViewById(R.id.btn_buy).performClick();
		waitFor(() -> shadowOf(order).peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult pay = shadowOf(order).getNextStartedActivityForResult();
		List<Map<String, Object>> orders = server.records("orders");
		Map<String, Object> last = orders.get(orders.size() - 1);
		// The order records the buyer id, 1000 bought, 50 bonus and UnionPay as its channel.
		assertEquals(usrId + " 1000 50 银联", last.get("_usrId") + " " + last.get("_buy") + " " + last.get("_bonus") + " " + last.get("paymentMethod"));
		// The UnionPay intent carries "PREPAY" plus the new order id as its tn extra.
		assertEquals("PREPAY" + last.get("orderId"), pay.intent.getStringExtra("tn"));
		PayActivity unionPay = Robolectric.buildActivity(PayActivity.class, pay.intent).setup().get();
		shadowOf(order).receiveResult(pay.intent, shadowOf(unionPay).getResultCode(), shadowOf(unionPay).getResultIntent());
		// The cancel toast on this screen reads 取消支付, not the 支付已取消 of the product order screen.
		assertEquals("取消支付", lastToast());
		// A cancelled payment leaves this screen open.
		assertFalse(order.isFinishing());
	}
}
