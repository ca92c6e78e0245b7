package cn.tordedor.gopanda.activity;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import cn.tordedor.gopanda.AppTest;
import cn.tordedor.gopanda.R;

import static cn.tordedor.gopanda.activity.OrderJobTest.giveBack;
import static cn.tordedor.gopanda.activity.OrderJobTest.lookUp;
import static cn.tordedor.gopanda.activity.OrderJobTest.openOrder;
import static cn.tordedor.gopanda.activity.OrderJobTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A rebate code that the server refuses shows its message and is not returned; leaving without a code keeps the order whole. */
public class RebateCodeJobTest extends AppTest {

	@Test
	public void refusedCodeShowsServerMessageAndNoCodeKeepsTheOrder() {
		signedInNewUser();
		OrderActivity order = openOrder("2001").get();
		// a valid code, then a refused one: the valid code goes back with its value
		final DeductionActivity valid = lookUp(order, "PANDA50"); // single-use codes: one no other test places
		waitFor(() -> "50元".equals(text(valid, R.id.tv_deduction_money)));
		EditText codeEt = (EditText) valid.findViewById(R.id.et_code);
		codeEt.setText("OLD5");
		codeEt.onEditorAction(EditorInfo.IME_ACTION_DONE);
		waitFor(() -> "折扣码无效".equals(lastToast()));
		click(valid, R.id.btn_submit);
		assertEquals("PANDA50 50", shadowOf(valid).getResultIntent().getStringExtra("rebate_code") + " "
				+ shadowOf(valid).getResultIntent().getStringExtra("rebate_money"));
		ShadowToast.reset();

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
