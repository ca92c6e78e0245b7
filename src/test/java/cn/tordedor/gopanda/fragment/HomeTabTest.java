/*
 * Drives MainFragment of a 首尔 main screen from its first page of recommendations, with three
 * banners and five hot cities, through load-more and pull-to-refresh. It then opens one
 * recommendation each of types 2, 4 and 3, and finally a hot city. open() finds the first
 * recommendation of a type, taps it, builds the web page it started and returns whatever that page
 * started next, leaving the tapped objId in openedId for the caller. The second test destroys the
 * screen while a load-more and a refresh are still outstanding.
 */
package cn.tordedor.gopanda.fragment;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import cn.tordedor.gopanda.AppTest;
import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.activity.MainActivity;
import cn.tordedor.gopanda.activity.MerchantActivity;
import cn.tordedor.gopanda.activity.ProductActivity;
import cn.tordedor.gopanda.activity.WebViewActivity;
import cn.tordedor.gopanda.util.PrefsUtil;

import static org.junit.Assert.assertEquals;

/** The home tab of the main screen. */
public class HomeTabTest extends AppTest {

	/**
	 * Written by open() and read right after each call; because it is static it only ever holds
	 * the latest call's objId.
	 */
	static String openedId;

	/** Taps the row of the first recommendation of the type and returns what the app opens for it. */
	static Intent open(MainFragment home, int type) {
		RecyclerView list = home.mRecyclerView.mRecyclerView;
		int position = 1;
		// Walks from position 1 to the first recommendation of the wanted type; the loaded page
		// must hold one, because the loop has no other stop.
		while (home.recommendAdapter.getRecommend(position).getType() != type) {
			position++;
		}
		openedId = home.recommendAdapter.getRecommend(position).getObjId();
		list.scrollToPosition(position);
		later(10);
		list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.view_recommend_touch).performClick();
		Intent toWeb = next(home.getActivity(), null);
		assertEquals(WebViewActivity.class.getName(), toWeb.getComponent().getClassName());
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, toWeb).setup().get();
		Intent next = next(web, null);
		// The web page finishes exactly when it starts another activity, so a type whose page
		// starts nothing yields null and leaves the page open.
		assertEquals(next != null, web.isFinishing());
		return next;
	}

	@Test
	public void homeShowsBannersHotCitiesAndPagedOffersThatOpenByType() throws Exception {
		final MainActivity main = mainIn("首尔");
		final MainFragment home = fragment(main, MainFragment.class);
		// Twenty is a full first page. The stub Api makes one recommendation per merchant and
		// three merchants per category and city, so eight categories give 24 in 首尔.
		waitFor(() -> home.recommendAdapter.getAdapterItemCount() == 20 && home.indicatorLayout.getChildCount() == 3
				&& home.cityAdapter.getItemCount() == 5);
		assertEquals(3, home.banners.size());

		// load more (the list, laid out before the first page came, asked for more): the last 4 of 24
		later(600);
		waitFor(() -> home.recommendAdapter.getAdapterItemCount() == 24);
		// pull to refresh: back to the first page
		pull(home.mRecyclerView);
		// 1100 ms covers the refresh's delay before the count is checked.
		later(1100);
		waitFor(() -> home.recommendAdapter.getAdapterItemCount() == 20);

		// Types 2 and 4 must reach MerchantActivity and ProductActivity with the recommendation's
		// objId; type 3's page starts nothing, so open() returns null.
		Intent merchant = open(home, 2);
		assertEquals(MerchantActivity.class.getName(), merchant.getComponent().getClassName());
		assertEquals(openedId, merchant.getStringExtra("merId"));
		Intent product = open(home, 4);
		assertEquals(ProductActivity.class.getName(), product.getComponent().getClassName());
		assertEquals(openedId, product.getStringExtra("prod_id"));
		assertEquals(null, open(home, 3));

		// a hot city opens the nearby tab for it
		RecyclerView cities = (RecyclerView) home.headerView.findViewById(R.id.cityRecyclerView);
		// Position 1 of the hot cities is 东京, as the asserts show: the pager moves to the nearby
		// tab, and both the location text and the stored city change.
		cities.findViewHolderForAdapterPosition(1).itemView.performClick();
		assertEquals(1, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
		assertEquals("东京", ((TextView) main.findViewById(R.id.locationTv)).getText().toString());
		assertEquals("东京", PrefsUtil.getString(main, "location", "city"));
		MerchantListFragment nearby = fragment(main, MerchantListFragment.class);
		// The stub builds each merchant address starting with its city, so the first address shows
		// that nearby reloaded for 东京 rather than 首尔.
		waitFor(() -> nearby.merchants.size() == 20 && nearby.merchants.get(0).getAddress().startsWith("东京"));
	}

	@Test
	public void leavingBeforeTheDelayedLoadMoreOrRefreshRunsDropsThem() throws Exception {
		ActivityController<MainActivity> main = mainScreenIn("首尔");
		final MainFragment home = fragment(main.get(), MainFragment.class);
		waitFor(() -> home.recommendAdapter.getAdapterItemCount() == 20);
		pull(home.mRecyclerView);
		main.pause().stop().destroy();
		later(1100);
		// Twenty is the count before both: a load-more that ran after destroy would have made it
		// 24.
		assertEquals(20, home.recommendAdapter.getAdapterItemCount());
	}
}
