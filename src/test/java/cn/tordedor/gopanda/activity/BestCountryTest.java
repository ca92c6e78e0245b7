/*
 * Checks where the best-country tab's destination icons lead, starting from a main screen set to
 * 首尔. One icon switches the main pager to its second page and shows 东京 as the location. Another
 * icon opens the cities of 日本, and a city card there starts a new main screen on the nearby tab
 * for 大阪. That tab's merchants and area menu belong to the city.
 */
package cn.tordedor.gopanda.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;

import cn.tordedor.gopanda.AppTest;
import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.adapter.CityCardAdapter;
import cn.tordedor.gopanda.adapter.MerchantCardAdapter;
import cn.tordedor.gopanda.fragment.BestDiscountCountryFragment;
import cn.tordedor.gopanda.fragment.MerchantListFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The best-country tab, a country's cities, and a city opening the nearby tab. */
public class BestCountryTest extends AppTest {

	@Test
	public void destinationsOpenTheNearbyTabOrTheCitiesOfTheCountry() {
		MainActivity main = mainIn("首尔");
		View icons = fragment(main, BestDiscountCountryFragment.class).getView();
		// This icon stays inside the main screen: the pager moves to item 1 and the location text
		// changes to 东京.
		icons.findViewById(R.id.img_city_01).performClick();
		assertEquals(1, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
		assertEquals("东京", ((TextView) main.findViewById(R.id.locationTv)).getText().toString());

		icons.findViewById(R.id.img_city_07).performClick();
		// next(main, null) returns the intent the main screen started.
		Intent toCities = next(main, null);
		assertEquals(BestDiscountCityActivity.class.getName(), toCities.getComponent().getClassName());
		final BestDiscountCityActivity country = Robolectric.buildActivity(BestDiscountCityActivity.class, toCities).setup().get();
		assertEquals("日本", ((TextView) country.findViewById(R.id.tv_city_name)).getText().toString());
		final CityCardAdapter cities = (CityCardAdapter) ((UltimateRecyclerView) country.findViewById(R.id.recyclerview)).mRecyclerView.getAdapter();
		// Waits until both the city cards and the indicator dots number two, so the settle and the
		// reads below see the loaded page.
		waitFor(() -> cities.getAdapterItemCount() == 2 && country.indicatorLayout.getChildCount() == 2);
		settle();
		assertEquals(2, cities.getAdapterItemCount());
		// The cities are read from adapter positions 1 and 2, not from 0.
		assertEquals(Arrays.asList("东京", "大阪"), Arrays.asList(cities.getCity(1).getCnName(), cities.getCity(2).getCnName()));

		// Position 2 is the 大阪 card; clicking its inner cityItem view starts the main screen for
		// that city.
		country.mRecyclerView.mRecyclerView.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.cityItem).performClick();
		Intent toNearby = next(country, null);
		final MainActivity osaka = Robolectric.buildActivity(MainActivity.class, toNearby).setup().get();
		assertEquals("大阪", ((TextView) osaka.findViewById(R.id.locationTv)).getText().toString());
		assertEquals(1, ((ViewPager) osaka.findViewById(R.id.viewPager)).getCurrentItem());
		final MerchantListFragment nearby = fragment(osaka, MerchantListFragment.class);
		final MerchantCardAdapter list = (MerchantCardAdapter) ((UltimateRecyclerView) osaka.findViewById(R.id.rv_merchants)).mRecyclerView.getAdapter();
		waitFor(() -> list.getAdapterItemCount() == 20);
		// Positions 1 to 20 hold the loaded merchants, and every one must have an address starting
		// with 大阪.
		for (int i = 1; i <= 20; i++) {
			assertTrue(list.getMerchant(i).getAddress().startsWith("大阪"));
		}
		// the area menu is the one of the city (opened again until the menu has arrived)
		waitFor(() -> {
			nearby.getView().findViewById(R.id.area).performClick();
			// The menu entries are read with a null choice, so nothing is picked and the popup is
			// closed by hand.
			List<String> areas = pick(nearby.popupWindow, R.id.menuLv, null);
			nearby.popupWindow.dismiss();
			return areas.equals(Arrays.asList("全部", "心斋桥", "梅田", "难波"));
		});
	}
}
