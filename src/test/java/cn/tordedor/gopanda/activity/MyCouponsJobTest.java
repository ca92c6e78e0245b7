/*
 * Tests the signed-in user's coupon list and the dialog showing a coupon's code as a QR image, and
 * that paging goes on after the screen restarts. The first test builds its expected lines from the
 * server's coupon records for user 10001. It then decodes the dialog's bitmap with ZXing and
 * compares the result with the code shown. The second test gives a new user coupons through a paid
 * order of 45 and checks that scrolling after a restart reaches all of them.
 */
package cn.tordedor.gopanda.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.tordedor.gopanda.AppConfig;
import cn.tordedor.gopanda.AppTest;
import cn.tordedor.gopanda.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My coupons (CouponsFragment in MyCouponActivity); a coupon shows its code and QR code. */
public class MyCouponsJobTest extends AppTest {

	@Test
	public void couponsListAndCodeAsQrCode() throws Exception {
		final List<String> codes = new ArrayList<String>();
		for (Map<String, Object> c : server.records("coupons")) {
			if ("10001".equals(c.get("_usrId"))) {
				// Adding at index 0 reverses record order, so codes.get(0) is the last record, the
				// one the list should show first.
				codes.add(0, c.get("prodName") + " " + c.get("couponCode"));
			}
		}
		login("13800000001");
		MyCouponActivity coupons = Robolectric.buildActivity(MyCouponActivity.class).setup().get();
		final RecyclerView list = ((UltimateRecyclerView) coupons.findViewById(R.id.coupons_recycler)).mRecyclerView;
		// The row title has no code, so the expected string's last space-separated part is
		// appended; for "X 123" the title "X" plus " 123" must match.
		assertEquals(codes.get(0), rows(list, R.id.tvTitle, codes.size()).get(0) + codes.get(0).substring(codes.get(0).lastIndexOf(' ')));

		list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnView).performClick();
		// The view button opens the coupon dialog, the latest dialog created.
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		String code = ((TextView) dialog.findViewById(R.id.tvCode)).getText().toString();
		assertEquals(codes.get(0), ((TextView) dialog.findViewById(R.id.tvProdName)).getText() + " " + code);
		Bitmap qr = ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.ivQrCode)).getDrawable()).getBitmap();
		// Pixels are read row by row with stride equal to the width, as RGBLuminanceSource
		// expects.
		int[] pixels = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		// decode throws if no QR code is found, which fails the test; otherwise the decoded text
		// must equal the code shown.
		assertEquals(code, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText());
	}

	@Test
	public void afterLeavingAndComingBackMoreCouponsFollowTheOnesShown() throws Exception {
		signedInNewUser();
		// One order of 45 units is placed straight through the API, and the test expects its
		// confirmed payment to give 45 coupons.
		post(AppConfig.cookie, "appPlaceOrder.action", "{\"prodId\":\"2005\",\"number\":\"45\",\"paymentMethod\":\"UnionPay_app\"}");
		List<Map<String, Object>> orders = server.records("orders");
		// The order just placed is the last in the records.
		assertTrue(server.confirmPayment((String) orders.get(orders.size() - 1).get("orderId")));
		ActivityController<MyCouponActivity> coupons = Robolectric.buildActivity(MyCouponActivity.class).setup();
		RecyclerView list = ((UltimateRecyclerView) coupons.get().findViewById(R.id.coupons_recycler)).mRecyclerView;
		// Waits for the first 20 rows.
		rows(list, R.id.tvTitle, 20);
		later(600); // the ask for more made when the list was laid out empty
		settle();
		// Stopping and restarting the screen must keep the loaded rows, so that later loads go on
		// after them until all 45 are reached.
		coupons.pause().stop().restart().start().resume();
		assertEquals(45, scrolledToTheEnd(list));
	}
}
