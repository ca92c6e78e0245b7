/*
 * Tests WebViewActivity as an offer page and ProductActivity up to OrderActivity. The first test
 * claims an offer: a signed-out claim goes to login, and the page's own login link returns through
 * an activity result that reloads the page as signed in. The second checks the page types chosen
 * by createIntent's type argument and an offer that has ended. The last three cover the product
 * page: with the server down, with every payment channel closed, and normally, where its Order
 * extra feeds OrderActivity.
 */
package cn.tordedor.gopanda.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.Map;

import cn.tordedor.gopanda.AppConfig;
import cn.tordedor.gopanda.AppTest;
import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.model.Order;
import cn.tordedor.gopanda.util.UserUtil;

import static cn.tordedor.gopanda.activity.MerchantJobTest.broadcast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The offer page (claim, login round trip, page types) and the product page up to the order. */
public class OfferProductJobTest extends AppTest {

	/**
	 * Builds and sets up a WebViewActivity from the given intent; the same intent can be used
	 * again to open a second copy.
	 */
	static WebViewActivity web(Intent intent) {
		return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
	}

	@Test
	public void offerClaimAfterLoginRoundTripReloadsPageAndTurnsToClaimed() {
		MerchantActivity m = MerchantJobTest.open("1002");
		click(m.findViewById(R.id.favouredLayout), "满300美元赠50元礼券");
		Intent toOffer = next(m, WebViewActivity.class);
		final WebViewActivity offer = web(toOffer);
		waitFor(() -> "满300美元赠50元礼券".equals(offer.actName));
		String page = server.getBaseUrl() + "/AppWebService/page/activity?actId=10021";
		WebView webView = offer.webView;
		// Signed out, the loaded URL has an empty usrId and no isLogin=true.
		assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith(page + "&usrId=&version=Android"));
		assertFalse(shadowOf(webView).getLastLoadedUrl().contains("isLogin=true"));
		assertEquals("领取", offer.favoriteBtn.getText().toString());
		// Claiming while signed out only starts LoginActivity.
		offer.favoriteBtn.performClick();
		next(offer, LoginActivity.class);

		// the page's own login link: the login screen's result reloads the page as signed in
		String mobile = newUser();
		// The client handles a link ending in #isLogin=false by starting LoginActivity for result
		// with request code 1111, which is why it returns true.
		assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, page + "#isLogin=false"));
		ShadowActivity.IntentForResult forResult = shadowOf(offer).getNextStartedActivityForResult();
		assertEquals(1111, forResult.requestCode);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, forResult.intent).setup().get();
		((EditText) login.findViewById(R.id.edt_name)).setText(mobile);
		((EditText) login.findViewById(R.id.edt_pwd)).setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		waitFor(() -> login.isFinishing());
		// Passing the login screen's own result code and intent back makes the page reload with
		// the user id, the version name and #isLogin=true.
		shadowOf(offer).receiveResult(forResult.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		assertTrue(shadowOf(webView).getLastLoadedUrl().endsWith("usrId=" + UserUtil.getUserId() + "&version=Android"
				+ AppConfig.versionName + "#isLogin=true"));

		// Signed in, a claim disables the button, sends coupon.change and stores a claim record
		// for this user and offer 10021.
		offer.favoriteBtn.performClick();
		waitFor(() -> "已领取".equals(offer.favoriteBtn.getText().toString()));
		assertFalse(offer.favoriteBtn.isEnabled());
		assertTrue(broadcast("cn.tordedor.gopanda.coupon.change"));
		boolean stored = false;
		for (Map<String, Object> r : server.records("claims")) {
			stored |= "10021".equals(r.get("favId")) && UserUtil.getUserId().equals(r.get("_usrId"));
		}
		assertTrue(stored);
		// A second copy of the offer page shows the offer as claimed, so the state comes from the
		// server and not from the first screen.
		final WebViewActivity again = web(toOffer);
		waitFor(() -> "已领取".equals(again.favoriteBtn.getText().toString()));
	}

	@Test
	public void pageTypesAndAnEndedOfferCannotBeClaimed() {
		Context c = RuntimeEnvironment.application;
		// Type 2 opens the merchant and type 4 opens the product, taking the id from the ninth
		// argument, and both screens finish.
		WebViewActivity merchant = web(WebViewActivity.createIntent(c, "1001", 2, "", "0", "", "", "", "1001", ""));
		assertEquals("1001", next(merchant, MerchantActivity.class).getStringExtra("merId"));
		assertTrue(merchant.isFinishing());
		WebViewActivity product = web(WebViewActivity.createIntent(c, "1001", 4, "", "0", "", "", "", "2001", ""));
		assertEquals("2001", next(product, ProductActivity.class).getStringExtra("prod_id"));
		assertTrue(product.isFinishing());
		// A plain URL page and a type 1 page hide both the claim button and share.
		for (WebViewActivity plain : new WebViewActivity[] {web(WebViewActivity.createUrlIntent(c, "http://x.example/")),
				web(WebViewActivity.createIntent(c, "", 1, "http://x.example/n", "0", "", "公告", "", "", ""))}) {
			assertEquals(View.GONE, plain.favoriteBtn.getVisibility());
			assertEquals(View.GONE, plain.shareIb.getVisibility());
		}
		// Type 3 without an offer id keeps share but hides the claim button.
		WebViewActivity noId = web(WebViewActivity.createIntent(c, "", 3, "http://x.example/a", "0", "", "", "", "", ""));
		assertEquals(View.GONE, noId.favoriteBtn.getVisibility());
		assertEquals(View.VISIBLE, noId.shareIb.getVisibility());

		login("13800000001");
		// Offer 9001 has ended: claiming shows the ended-offer toast and the button keeps its
		// unclaimed label.
		final WebViewActivity ended = web(WebViewActivity.createIntentWithChannel(c, "9001", 3,
				server.getBaseUrl() + "/AppWebService/page/activity?actId=9001", "0", "", "", "", "9001", "", ""));
		waitFor(() -> "中秋特惠（已结束）".equals(ended.actName));
		ended.favoriteBtn.performClick();
		waitFor(() -> "活动已结束".equals(lastToast()));
		assertEquals("领取", ended.favoriteBtn.getText().toString());
	}

	@Test
	public void shareAndBuyWaitForTheProduct() {
		// With the product never loaded, share and buy do nothing and start no screen.
		serverDown();
		final ProductActivity p = Robolectric.buildActivity(ProductActivity.class,
				ProductActivity.createIntent(RuntimeEnvironment.application, "2001")).setup().get();
		waitFor(() -> p.getString(R.string.net_error).equals(lastToast()));
		click(p, p.getString(R.string.mer_share));
		p.findViewById(R.id.btn_buy).performClick();
		assertNull(shadowOf(p).getNextStartedActivity());
	}

	@Test
	public void buyIsHiddenWhileEveryPaymentChannelIsClosed() throws Exception {
		String[] channels = {"Alipay_app", "WeChat_app", "UnionPay_app"};
		for (String c : channels) {
			// Every channel is closed first; finally reopens them so that later tests find them
			// open.
			setChannelOpen(c, "0");
		}
		try {
			for (int i = 0; i < 2; i++) { // the second opening reads the channels the first one cached
				ProductActivity p = Robolectric.buildActivity(ProductActivity.class,
						ProductActivity.createIntent(RuntimeEnvironment.application, "2001")).setup().get();
				waitFor(() -> p.findViewById(R.id.vg_buy).getVisibility() == View.GONE);
			}
		} finally {
			for (String c : channels) {
				setChannelOpen(c, "1");
			}
		}
	}

	@Test
	public void productShowsPricesAndBuyOpensOrderWithPointsSupport() {
		final ProductActivity p = Robolectric.buildActivity(ProductActivity.class,
				ProductActivity.createIntent(RuntimeEnvironment.application, "2001")).setup().get();
		// Waiting for a price means the product loaded; the original price is struck through and
		// the web view loads the product page with isApp=true.
		waitFor(() -> p.priceTv.getText().length() > 0);
		assertEquals("45.00", p.priceTv.getText().toString());
		assertEquals("￥50.00", p.originalTv.getText().toString());
		assertTrue((p.originalTv.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		assertEquals(server.getBaseUrl() + "/AppWebService/page/product?prodId=2001&isApp=true",
				shadowOf(p.mWebView).getLastLoadedUrl());
		p.findViewById(R.id.btn_buy).performClick();
		// The Order extra carries the product, its merchant and support for paying 500 points,
		// which makes OrderActivity show the points-deduction row.
		Intent toOrder = next(p, OrderActivity.class);
		Order o = (Order) toOrder.getSerializableExtra("order");
		assertTrue(o.isSupportPoints());
		assertEquals("500", o.getSupportPoints());
		assertEquals("2001", o.getProdId());
		assertEquals("1001", o.getMerId());
		OrderActivity order = Robolectric.buildActivity(OrderActivity.class, toOrder).setup().get();
		assertTrue(texts(order).containsAll(Arrays.asList("乐天免税店 明洞店", "乐天免税店 50元代金券", "￥45.00")));
		assertEquals(View.VISIBLE, order.pointDeductionVg.getVisibility());
	}
}
