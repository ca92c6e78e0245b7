/*
 * Opens the older screens directly and checks their main paths against the test server. Nearby has
 * a city label, search, scan and a city pick that reloads the list. The older rewards screen
 * follows point changes and its menu rows. Special discounts pages to the end and opens an item.
 * Best-discount countries lists every country and opens its cities. The merchant map takes its
 * coordinates from extras. Each test stands alone.
 */
package cn.tordedor.gopanda.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.List;

import cn.tordedor.gopanda.AppTest;
import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.util.PrefsUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older screens, each started by its intent. */
public class OlderScreensJobTest extends AppTest {

	@Test
	public void nearbyFromHomeHasItsOwnCityLabelSearchAndScan() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main.findViewById(R.id.rv_main), "附近优惠");
		// Nearby starts on Seoul and shows a toast that the current city is not open yet.
		NearbyActivity nearby = open(main, NearbyActivity.class);
		TextView city = (TextView) nearby.findViewById(R.id.city);
		assertEquals("首尔 当前城市暂未开放，已为您切换至热门目的地", city.getText() + " " + lastToast());
		RecyclerView list = ((UltimateRecyclerView) nearby.findViewById(R.id.rv_merchants)).mRecyclerView;
		assertTrue(rows(list, R.id.nameView, 20).get(0).contains("明洞"));
		View root = nearby.getWindow().getDecorView();
		click(root, "搜索");
		next(nearby, SearchActivity.class);
		click(root, "扫一扫");
		next(nearby, MipcaActivityCapture.class);

		// Tapping the city starts CityActivity for result; a returned name of 东京 sets the label
		// and the opened_city entry in the location prefs.
		city.performClick();
		ShadowActivity.IntentForResult pick = shadowOf(nearby).getNextStartedActivityForResult();
		assertEquals(CityActivity.class.getName(), pick.intent.getComponent().getClassName());
		shadowOf(nearby).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("name", "东京"));
		assertEquals("东京 东京", city.getText() + " " + PrefsUtil.getString(nearby, "location", "opened_city"));
		// The list reloads for the new city; polling in 16 ms frames waits until the first row is
		// in 银座.
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			List<String> names = rows(list, R.id.nameView, false);
			return !names.isEmpty() && names.get(0).contains("银座");
		});
	}

	@Test
	public void olderRewardsScreenFollowsPointChanges() throws Exception {
		String mobile = newUser();
		login(mobile);
		final MyRewardsActivity rewards = Robolectric.buildActivity(MyRewardsActivity.class).setup().get();
		waitFor(() -> "100".equals(rewards.pointsTv.getText().toString()));
		assertEquals(mobile, rewards.phoneTv.getText().toString());
		// As on the rewards tab, daily sign-in adds 5 points, 100 to 105, once point.change is
		// broadcast.
		post("usrId=" + user(mobile).get("usrId").toString(), "appDailySignIn.action", "{}");
		rewards.sendBroadcast(new Intent("cn.tordedor.gopanda.point.change"));
		waitFor(() -> "105".equals(rewards.pointsTv.getText().toString()));
		View root = rewards.getWindow().getDecorView();
		String[][] rows = {{"我的积分", "MyPointsActivity"}, {"我的订单", "MyOrderListActivity"}, {"我的优惠", "MyCouponActivity"},
				{"我的收藏", "MyFavoritesActivity"}};
		for (String[] row : rows) {
			click(root, row[0]);
			assertEquals("cn.tordedor.gopanda.activity." + row[1], next(rewards, null).getComponent().getClassName());
		}
		rewards.findViewById(R.id.tv_setting).performClick();
		assertEquals(SettingActivity.class.getName(), shadowOf(rewards).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void specialDiscountsPageAndOpen() {
		SpecialDiscountActivity special = Robolectric.buildActivity(SpecialDiscountActivity.class).setup().get();
		RecyclerView list = special.mRecyclerView.mRecyclerView;
		// The first page holds 20 rows. The large scroll reaches the end, which loads more until
		// the count matches the server's favPics records.
		rows(list, R.id.tvShopName, 20);
		list.scrollBy(0, 100000);
		List<String> shown = rows(list, R.id.tvShopName, server.records("favPics").size());
		assertTrue(special.indicators.size() > 0);
		// After scrolling back, the frames run until the row at adapter position 1 is bound again.
		list.scrollToPosition(0);
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			return list.findViewHolderForAdapterPosition(1) != null;
		});
		list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.view_recommend_touch).performClick();
		Intent page = shadowOf(special).getNextStartedActivity();
		// The row at adapter position 1 opens WebViewActivity with the first shop name shown as
		// its adName.
		assertEquals(WebViewActivity.class.getName() + " " + shown.get(0),
				page.getComponent().getClassName() + " " + page.getStringExtra("adName"));
	}

	@Test
	public void bestDiscountCountriesOpenTheirCities() {
		BestDiscountCountryActivity countries = Robolectric.buildActivity(BestDiscountCountryActivity.class).setup().get();
		RecyclerView list = countries.mRecyclerView.mRecyclerView;
		// Every country loads at once. Idling 500 ms and reading the list again shows that no
		// later load changes or repeats the rows.
		List<String> names = rows(list, R.id.name, server.records("countries").size());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(names, rows(list, R.id.name, false));
		list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cityItem).performClick();
		Intent cities = shadowOf(countries).getNextStartedActivity();
		assertEquals(BestDiscountCityActivity.class.getName() + " " + names.get(0),
				cities.getComponent().getClassName() + " " + cities.getStringExtra("country"));
	}

	@Test
	public void merchantMapTakesTheCoordinates() {
		// The coordinates are passed as string extras; with them present the screen keeps the no
		// view hidden.
		Intent map = new Intent(Intent.ACTION_VIEW).putExtra("longitude", "126.9826").putExtra("latitude", "37.5636");
		MerchantMapActivity screen = Robolectric.buildActivity(MerchantMapActivity.class, map).setup().get();
		assertEquals(View.GONE, screen.findViewById(R.id.no).getVisibility());
	}
}
