package cn.tordedor.gopanda.activity;

import android.view.View;

import org.junit.Test;

import java.util.Map;

import cn.tordedor.gopanda.AppTest;
import cn.tordedor.gopanda.R;

import static cn.tordedor.gopanda.activity.OrderJobTest.giveBack;
import static cn.tordedor.gopanda.activity.OrderJobTest.lookUp;
import static cn.tordedor.gopanda.activity.OrderJobTest.openOrder;
import static cn.tordedor.gopanda.activity.OrderJobTest.text;
import static org.junit.Assert.assertEquals;

/** A rebate code that the server refuses shows its message; leaving without a code keeps the order whole. */
public class RebateCodeJobTest extends AppTest {

	@Test
	public void refusedCodeShowsServerMessageAndNoCodeKeepsTheOrder() {
		signedInNewUser();
		OrderActivity order = openOrder("2001").get();
		final DeductionActivity expired = lookUp(order, "OLD5");
		waitFor(() -> "折扣码无效".equals(lastToast()));
		assertEquals(View.GONE, expired.findViewById(R.id.show_layout).getVisibility());
		giveBack(order, expired, R.id.btn_submit);
		assertEquals("45.0", text(order, R.id.price_tv));

		int before = server.records("orders").size();
		click(order, R.id.btn_buy);
		waitFor(() -> server.records("orders").size() > before);
		Map<String, Object> placed = server.records("orders").get(before);
		assertEquals("", placed.get("rebateCode"));
		assertEquals("45.00", placed.get("totalAmount"));
	}
}
