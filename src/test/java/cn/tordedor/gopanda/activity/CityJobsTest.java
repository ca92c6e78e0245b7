/*
 * Covers how the main screen gets its city: from the device location, from a stored opened-city
 * list, from CityActivity, or not at all. The location tests set a fixed test location and clear
 * it in finally, so it does not affect later tests. The helpers compare what the home and nearby
 * tabs show with the server's recommendation records. The results are also checked in the
 * "location" preferences and in the intents the screens start.
 */
package cn.tordedor.gopanda.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.LocationManagerProxy;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.tordedor.gopanda.AppTest;
import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.adapter.MerchantCardAdapter;
import cn.tordedor.gopanda.adapter.RecommendAdapter;
import cn.tordedor.gopanda.util.PrefsUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The city found by location, the city picked in CityActivity, and an unopened city. */
public class CityJobsTest extends AppTest {

	/** The titles the server holds for a city's recommendations (first page). */
	static List<String> recommendTitles(String city) {
		// Keeps the first 20 matching records in server order, matching what the home list is
		// expected to show on its first page.
		List<String> out = new ArrayList<String>();
		for (Map<String, Object> r : server.records("recommends")) {
			if (city.equals(r.get("_city")) && out.size() < 20) {
				out.add((String) r.get("adName"));
			}
		}
		return out;
	}

	/**
	 * Reads the adapter from position 1, so its i-th item is getRecommend(i + 1).
	 */
	static List<String> homeTitles(MainActivity main) {
		RecommendAdapter adapter = (RecommendAdapter) ((UltimateRecyclerView) main.findViewById(R.id.rv_main)).mRecyclerView.getAdapter();
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < adapter.getAdapterItemCount(); i++) {
			out.add(adapter.getRecommend(i + 1).getAdName());
		}
		return out;
	}

	static List<String> nearbyAddresses(MainActivity main) {
		MerchantCardAdapter adapter = (MerchantCardAdapter) ((UltimateRecyclerView) main.findViewById(R.id.rv_merchants)).mRecyclerView.getAdapter();
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < adapter.getAdapterItemCount(); i++) {
			out.add(adapter.getMerchant(i + 1).getAddress());
		}
		return out;
	}

	@Test
	public void locatedCityIsShownSavedAndLoadsTheTabs() {
		LocationManagerProxy.setTestLocation(35.6812, 139.7671, "东京", "日本");
		try {
			final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			// Waits until the located nation has been saved, which shows the location result has
			// been handled before city and latitude are read.
			waitFor(() -> "日本".equals(PrefsUtil.getString(main, "location", "nation")));
			assertEquals("东京", ((TextView) main.findViewById(R.id.locationTv)).getText().toString());
			assertEquals("东京", PrefsUtil.getString(main, "location", "city"));
			// The latitude is stored as text, so 35.6812 is saved as "35.6812".
			assertEquals("35.6812", PrefsUtil.getString(main, "location", "latitude"));
			waitFor(() -> homeTitles(main).equals(recommendTitles("东京")));
			waitFor(() -> nearbyAddresses(main).size() == 20
					&& nearbyAddresses(main).stream().allMatch(address -> address.startsWith("东京")));
		} finally {
			LocationManagerProxy.clearTestLocation();
		}
	}

	@Test
	public void locatedCityOutsideTheStoredOpenedListKeepsTheSavedCity() {
		// Stores an opened-city list without 东京, so the located 东京 is treated as not opened and
		// the saved 大阪 is kept.
		PrefsUtil.putString(RuntimeEnvironment.getApplication(), "openedCity", "cityName", "首尔,大阪");
		LocationManagerProxy.setTestLocation(35.6812, 139.7671, "东京", "日本");
		try {
			final MainActivity main = mainIn("大阪");
			waitFor(() -> "日本".equals(PrefsUtil.getString(main, "location", "nation")));
			assertEquals("大阪", ((TextView) main.findViewById(R.id.locationTv)).getText().toString());
			assertEquals("大阪", PrefsUtil.getString(main, "location", "city"));
			assertEquals("大阪", main.city);
		} finally {
			LocationManagerProxy.clearTestLocation();
		}
	}

	@Test
	public void pickedCityIsReturnedStoredWithTheOpenedListAndShown() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.locationTv).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(CityActivity.class.getName(), pick.intent.getComponent().getClassName());

		final CityActivity cityScreen = Robolectric.buildActivity(CityActivity.class, pick.intent).setup().get();
		final ListView list = (ListView) cityScreen.findViewById(R.id.city_list);
		waitFor(() -> list.getAdapter() != null);
		// Opening CityActivity stores the full list of opened cities as one comma-separated
		// string.
		assertEquals("首尔,济州,东京,大阪,曼谷,台湾,香港", PrefsUtil.getString(cityScreen, "openedCity", "cityName"));
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			rows.add(((String) list.getAdapter().getItem(i)).trim());
		}
		// Row 0 is a country heading; clicking it leaves the screen open, and only a city row
		// finishes it with RESULT_OK.
		assertEquals("韩国", rows.get(0));
		list.performItemClick(null, 0, 0);
		assertTrue(!cityScreen.isFinishing());
		list.performItemClick(null, rows.indexOf("大阪"), 0);
		assertTrue(cityScreen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(cityScreen).getResultCode());
		Intent result = shadowOf(cityScreen).getResultIntent();
		assertEquals("大阪", result.getStringExtra("name"));

		// Hands the picked city back to the main screen as its activity result.
		shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, result);
		assertEquals("大阪", ((TextView) main.findViewById(R.id.locationTv)).getText().toString());
		assertEquals("大阪", PrefsUtil.getString(main, "location", "city"));
		waitFor(() -> homeTitles(main).equals(recommendTitles("大阪")));
		// an opened city asks for nothing on the nearby tab
		while (next(main, null) != null) {
		}
		((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(1).select();
		assertNull(next(main, null));
	}

	@Test
	public void withoutCityTheNearbyTabAsksToPickOne() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(1).select();
		// With no city chosen, selecting the nearby tab shows this toast and starts CityActivity
		// for a result with request code 1.
		assertEquals("当前城市没有开放，请选择城市", lastToast());
		ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(CityActivity.class.getName(), pick.intent.getComponent().getClassName());
		assertEquals(1, pick.requestCode);
	}
}
