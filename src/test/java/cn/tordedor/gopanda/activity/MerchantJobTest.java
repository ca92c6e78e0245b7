/*
 * Tests MerchantActivity and the screens it starts: loading by id or by deep link, doing nothing
 * while the server is down, a favourite toggle that needs login, a check-in allowed by distance,
 * once a day per merchant and up to ten a day, share logging, and the detail, dial, website, map,
 * navigation and photo pager screens. open builds a merchant screen by id and waits until its
 * merchant field is set. Tests read views only after that point. near writes the location prefs
 * used for the check-in. broadcast and shareLogs look at what the app sent and what the server
 * recorded.
 */
package cn.tordedor.gopanda.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.friends.Wechat;
import cn.tordedor.gopanda.AppTest;
import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.model.Header;
import cn.tordedor.gopanda.model.Merchant;
import cn.tordedor.gopanda.net.GoPandaService;
import cn.tordedor.gopanda.net.NetConstant;
import cn.tordedor.gopanda.net.Request;
import cn.tordedor.gopanda.net.RequestBody;
import cn.tordedor.gopanda.util.PrefsUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The merchant page, favourite, check-in, share, details (info, call, site, map, photos). */
public class MerchantJobTest extends AppTest {

	static MerchantActivity open(String merId) {
		return loaded(Robolectric.buildActivity(MerchantActivity.class,
				MerchantActivity.newIntent(RuntimeEnvironment.application, merId)).setup().get());
	}

	static MerchantActivity loaded(final MerchantActivity a) {
		// merchant is set once the detail request has answered; views read before that would still
		// be empty.
		waitFor(() -> a.merchant != null);
		return a;
	}

	static boolean broadcast(String action) {
		// Looks at every broadcast the application sent during the test and matches on action
		// alone.
		for (Intent i : shadowOf(RuntimeEnvironment.application).getBroadcastIntents()) {
			if (action.equals(i.getAction())) {
				return true;
			}
		}
		return false;
	}

	static int shareLogs(String type, String obj) {
		int n = 0;
		for (Map<String, Object> r : server.records("shareLogs")) {
			// Counts only records whose type and obj both match; for example three M/1001 records
			// among five gives 3.
			n += type.equals(r.get("type")) && obj.equals(r.get("obj")) ? 1 : 0;
		}
		return n;
	}

	private static void near(String lat, String lng) {
		// Both coordinates are stored as strings under "location"; the merchant screen reads them
		// when it opens.
		PrefsUtil.putString(RuntimeEnvironment.application, "location", "latitude", lat);
		PrefsUtil.putString(RuntimeEnvironment.application, "location", "longitude", lng);
	}

	@Test
	public void deepLinkOpensMerchantWithProductsOffersCommentsAndNearby() {
		// The deep link carries the merchant id as a query parameter; setClass sends it straight
		// to MerchantActivity.
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("android://merchant?id=1001"));
		link.setClass(RuntimeEnvironment.application, MerchantActivity.class);
		final MerchantActivity a = loaded(Robolectric.buildActivity(MerchantActivity.class, link).setup().get());
		// The nearby section is filled by a separate request, so it becomes visible after the
		// merchant itself.
		waitFor(() -> a.nearByVg.getVisibility() == View.VISIBLE);
		List<String> t = texts(a);
		assertTrue(t.contains("乐天免税店 明洞店(Lotte Duty Free)"));
		assertTrue(t.contains("首尔明洞1号"));
		// The star rating must be 4.0 within 0.01.
		assertEquals(4.0f, a.starRb.getRating(), 0.01f);
		assertEquals("3", ((TextView) a.findViewById(R.id.photoCountTv)).getText().toString());
		assertTrue(texts(a.findViewById(R.id.productLayout)).containsAll(Arrays.asList(
				"乐天免税店 50元代金券", "45.00", "￥50.00", "雪花秀滋阴套装")));
		assertEquals(Arrays.asList("满300美元赠50元礼券", "银联卡消费返9%积分"), texts(a.findViewById(R.id.favouredLayout)));
		assertEquals("(23)", a.commentNumTv.getText().toString());
		// Four nearby merchants are listed, and the merchant on show is never among them.
		assertEquals(4, a.nearbyMerchants.size());
		assertEquals(4, a.nearbyMerchantRv.getAdapter().getItemCount());
		for (Merchant m : a.nearbyMerchants) {
			assertFalse(m.getMerId().equals("1001"));
		}
	}

	@Test
	public void shareAndMapWaitForTheMerchant() {
		// With the server down merchant stays null, so share and address clicks must start
		// nothing.
		serverDown();
		final MerchantActivity m = Robolectric.buildActivity(MerchantActivity.class,
				MerchantActivity.newIntent(RuntimeEnvironment.application, "1001")).setup().get();
		waitFor(() -> m.getString(R.string.server_error).equals(lastToast()));
		click(m, m.getString(R.string.mer_share));
		m.findViewById(R.id.addressTv).performClick();
		assertNull(shadowOf(m).getNextStartedActivity());
	}

	@Test
	public void favouriteNeedsLoginThenAddsAndRemoves() {
		MerchantActivity a = open("1007");
		CheckBox fav = (CheckBox) a.findViewById(R.id.favoriteCb);
		// A signed-out tap leads to login and leaves the box unchecked.
		fav.performClick();
		next(a, LoginActivity.class);
		assertNull(shadowOf(a).getNextStartedActivity());
		assertFalse(fav.isChecked());

		// A new signed-in user starts with no favourites and no check-ins.
		signedInNewUser();
		a = open("1007");
		a.findViewById(R.id.favoriteCb).performClick();
		waitFor(() -> "收藏成功".equals(lastToast()));
		// A new screen shows the favourite state the server holds.
		MerchantActivity again = open("1007");
		fav = (CheckBox) again.findViewById(R.id.favoriteCb);
		assertTrue(fav.isChecked());
		fav.performClick();
		waitFor(() -> "取消收藏成功".equals(lastToast()));
		assertFalse(((CheckBox) open("1007").findViewById(R.id.favoriteCb)).isChecked());
	}

	@Test
	public void checkInNearMerchantOncePerDayUpToTheDailyLimit() {
		// The first position is outside check-in range, so the label stays hidden; the second is
		// within range.
		near("37.5666", "126.9826");
		assertEquals(View.GONE, open("1001").signLb.getVisibility());
		near("37.5637", "126.9827");
		MerchantActivity a = open("1001");
		assertEquals(View.VISIBLE, a.signLb.getVisibility());
		a.signLb.performClick();
		// A signed-out check-in tap leads to login.
		next(a, LoginActivity.class);

		signedInNewUser();
		final MerchantActivity b = open("1001");
		b.signLb.performClick();
		// A successful check-in hides the label.
		waitFor(() -> b.signLb.getVisibility() == View.GONE);
		assertEquals("签到成功，积分已放入您的积分账户", lastToast());
		// A point-change broadcast is sent so other screens can refresh the points total.
		assertTrue(broadcast("cn.tordedor.gopanda.point.change"));
		// The day of the year is stored under the merchant id; a screen opened later the same day
		// keeps the label hidden.
		assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR), PrefsUtil.getInt(b, "footprint", "1001"));
		assertEquals(View.GONE, open("1001").signLb.getVisibility());

		// nine more today through the app's service make ten; the next merchant is refused
		GoPandaService service = NetConstant.getRestAdapter().create(GoPandaService.class);
		// These nine ids plus 1001 make ten check-ins today; 1006 is left out so it can be the
		// eleventh.
		for (String id : new String[] {"1002", "1003", "1004", "1005", "1007", "1008", "1009", "1010", "1011"}) {
			Request r = new Request();
			// Each request is built as the app builds one: submit time plus a signature made from
			// the action name.
			r.setHeader(new Header(NetConstant.getSubmitTime(), NetConstant.genSign("appLeaveFootprint.action")));
			RequestBody body = new RequestBody();
			body.setMerId(id);
			r.setBody(body);
			// toBlocking().first() waits for the answer; header status 1 means the server accepted
			// the footprint.
			assertEquals(1, service.footprint(r).toBlocking().first().getHeader().getStatus());
		}
		// Moves the position into range of merchant 1006 so its check-in label shows.
		near("37.5667", "126.9827");
		final MerchantActivity c = open("1006");
		c.signLb.performClick();
		waitFor(() -> "签到已达10家,熊猫宝宝今天困了，请明天继续".equals(lastToast()));
		// A refused check-in shows the daily-limit message and leaves the label visible.
		assertEquals(View.VISIBLE, c.signLb.getVisibility());
	}

	@Test
	public void sharingMerchantOfferAndProductIsLogged() {
		// Sharing uses the WeChat test platform; the finally block clears it so other tests share
		// nothing.
		OnekeyShare.setTestPlatform(Wechat.NAME);
		try {
			// Records may already exist, so each check compares against these starting counts,
			// expecting exactly one more.
			final int m = shareLogs("M", "1001"), o = shareLogs("A", "10011"), p = shareLogs("P", "2001");
			MerchantActivity merchant = open("1001");
			click(merchant, "分享");
			waitFor(() -> shareLogs("M", "1001") == m + 1);
			assertEquals("分享成功", lastToast());

			click(merchant.findViewById(R.id.favouredLayout), "满300美元赠50元礼券");
			// The offer page is built from the intent the merchant screen started; its share
			// button logs an A record for the offer id.
			WebViewActivity offer = Robolectric.buildActivity(WebViewActivity.class, next(merchant, WebViewActivity.class)).setup().get();
			offer.findViewById(R.id.ib_share).performClick();
			waitFor(() -> shareLogs("A", "10011") == o + 1);

			click(merchant.findViewById(R.id.productLayout), "乐天免税店 50元代金券");
			final ProductActivity product = Robolectric.buildActivity(ProductActivity.class, next(merchant, ProductActivity.class)).setup().get();
			// The product is loaded asynchronously; a price on screen shows it is ready to be
			// shared.
			waitFor(() -> product.priceTv.getText().length() > 0);
			click(product, "分享");
			waitFor(() -> shareLogs("P", "2001") == p + 1);
		} finally {
			OnekeyShare.setTestPlatform(null);
		}
	}

	@Test
	public void detailsDialAndSiteMapWithNavigationAndPhotoPager() {
		MerchantActivity m = open("1001");
		click(m, "商户介绍");
		MerchantDetailActivity d = Robolectric.buildActivity(MerchantDetailActivity.class, next(m, MerchantDetailActivity.class)).setup().get();
		assertTrue(texts(d).containsAll(Arrays.asList("乐天免税店 明洞店(Lotte Duty Free)", "营业时间:   09:30-21:00",
				"信用卡:   银联", "400-800-1001")));
		// Tapping the number starts ACTION_DIAL with a tel: URI and no direct call.
		click(d, "400-800-1001");
		Intent dial = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:400-800-1001", dial.getDataString());
		d.findViewById(R.id.tv_merchant_website).performClick();
		// The website link is built from the server's base URL and the merchant id.
		assertEquals(server.getBaseUrl() + "/AppWebService/page/merchant?merId=1001",
				next(d, WebViewActivity.class).getStringExtra("url"));

		m.findViewById(R.id.addressTv).performClick();
		MapWebViewActivity map = Robolectric.buildActivity(MapWebViewActivity.class, next(m, MapWebViewActivity.class)).setup().get();
		// The map page loads a Google Maps place URL with the address URI-encoded.
		assertEquals("http://www.google.cn/maps/place/" + Uri.encode("首尔明洞1号"),
				shadowOf((WebView) map.findViewById(R.id.web_view)).getLastLoadedUrl());
		TextView nav = (TextView) map.findViewById(R.id.btn_right);
		nav.performClick();
		// While no app handles the navigation intent, tapping navigation shows only a toast.
		assertEquals("请安装Google地图应用", lastToast());
		Intent navigation = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=" + Uri.encode("首尔明洞1号"))).setPackage("com.google.android.apps.maps");
		ResolveInfo maps = new ResolveInfo();
		maps.activityInfo = new ActivityInfo();
		maps.activityInfo.packageName = "com.google.android.apps.maps";
		maps.activityInfo.name = "Navigation";
		// Registering an activity for the navigation intent makes it resolve, so the second tap
		// starts it.
		shadowOf(RuntimeEnvironment.application.getPackageManager()).addResolveInfoForIntent(navigation, maps);
		nav.performClick();
		// filterEquals compares action, data, type, package, component and categories, not extras.
		assertTrue(navigation.filterEquals(shadowOf(map).getNextStartedActivity()));
		// an address with a unit number is the whole place, not cut at "#" or split at "/"
		MapWebViewActivity unit = Robolectric.buildActivity(MapWebViewActivity.class, MapWebViewActivity.newIntent(
				RuntimeEnvironment.application, "126.98", "37.56", "明洞2街 #5/F")).setup().get();
		Uri place = Uri.parse(shadowOf((WebView) unit.findViewById(R.id.web_view)).getLastLoadedUrl());
		assertEquals(Arrays.asList("maps", "place", "明洞2街 #5/F"), place.getPathSegments());

		click(m, "商户相册");
		WaterfallActivity w = Robolectric.buildActivity(WaterfallActivity.class, next(m, WaterfallActivity.class)).setup().get();
		GridView grid = (GridView) w.findViewById(R.id.gv_photos);
		// The album holds three photos, as the photo count on the merchant page said.
		assertEquals(3, grid.getAdapter().getCount());
		// Builds the second row and taps it, which opens the pager at that photo; the index label
		// is one-based, "2/3".
		grid.getAdapter().getView(1, null, grid).performClick();
		MerchantPhotoActivity photos = Robolectric.buildActivity(MerchantPhotoActivity.class, next(w, MerchantPhotoActivity.class)).setup().get();
		assertEquals("2/3", ((TextView) photos.findViewById(R.id.index)).getText().toString());
		ViewPager pager = (ViewPager) photos.findViewById(R.id.photo_view_pager);
		assertEquals(3, pager.getAdapter().getCount());
		pager.getChildAt(0).performClick();
		// Tapping a page closes the photo viewer.
		assertTrue(photos.isFinishing());
	}
}
