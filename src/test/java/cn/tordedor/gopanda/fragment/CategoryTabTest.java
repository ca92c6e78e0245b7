/*
 * Loads SpecialDiscountFragment inside a 首尔 main screen and checks its four discount titles in
 * order. It then taps two discounts through open(), which scrolls to the row, taps its touch view
 * and builds the WebViewActivity that the tap started. The hotel discount's page must hand on to
 * MerchantActivity with the discount's objId as merId, while the offer's page stays open. The
 * second test destroys the screen while a destination reload, and later a pull-to-refresh, is
 * still outstanding.
 */
package cn.tordedor.gopanda.fragment;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.tordedor.gopanda.AppTest;
import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.activity.MainActivity;
import cn.tordedor.gopanda.activity.MerchantActivity;
import cn.tordedor.gopanda.activity.WebViewActivity;
import cn.tordedor.gopanda.model.CityDiscount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** The category tab, its banner and the city discounts opening by type. */
public class CategoryTabTest extends AppTest {

	/** Taps the discount row and returns the page the app opened for it. */
	static WebViewActivity open(SpecialDiscountFragment tab, int index) {
		// Rows sit one adapter position after their discount, so discount index maps to position
		// index + 1 for both the scroll and the lookup.
		tab.mRecyclerView.mRecyclerView.scrollToPosition(index + 1);
		// RecyclerView gives no view holder for a position that is not laid out yet; the short
		// wait lets the scroll lay it out before the lookup.
		later(10);
		tab.mRecyclerView.mRecyclerView.findViewHolderForAdapterPosition(index + 1).itemView
				.findViewById(R.id.view_recommend_touch).performClick();
		Intent toWeb = next(tab.getActivity(), null);
		assertEquals(WebViewActivity.class.getName(), toWeb.getComponent().getClassName());
		return Robolectric.buildActivity(WebViewActivity.class, toWeb).setup().get();
	}

	@Test
	public void categoryTabShowsTheCityDiscountsThatOpenByType() {
		MainActivity main = mainIn("首尔");
		final SpecialDiscountFragment tab = fragment(main, SpecialDiscountFragment.class);
		waitFor(() -> tab.discounts.size() == 4 && tab.indicators.size() == 2);
		settle();
		List<String> titles = new ArrayList<String>();
		for (CityDiscount d : tab.discounts) {
			titles.add(d.getAdName());
		}
		assertEquals(Arrays.asList("首尔最惠国", "首尔最惠机票", "首尔最惠酒店", "首尔最惠商户"), titles);

		// Index 2 is 首尔最惠酒店 in the titles above; its page must start MerchantActivity carrying
		// that discount's objId as merId.
		WebViewActivity hotel = open(tab, 2);
		Intent merchant = next(hotel, null);
		assertEquals(MerchantActivity.class.getName(), merchant.getComponent().getClassName());
		assertEquals(tab.discounts.get(2).getObjId(), merchant.getStringExtra("merId"));
		WebViewActivity offer = open(tab, 3);
		// Index 3, 首尔最惠商户, opens a page that neither finishes nor starts anything.
		assertFalse(offer.isFinishing());
		assertNull(next(offer, null));
	}

	@Test
	public void leavingBeforeTheAnswersOrTheDelayedRefreshDropsThem() throws Exception {
		ActivityController<MainActivity> main = mainScreenIn("首尔");
		final SpecialDiscountFragment tab = fragment(main.get(), SpecialDiscountFragment.class);
		waitFor(() -> tab.discounts.size() == 4 && tab.indicators.size() == 2);
		settle();
		// a destination picked reloads the tab for it; the screen is left before the answers
		fragment(main.get(), BestDiscountCountryFragment.class).getView().findViewById(R.id.img_city_01).performClick();
		// The screen is destroyed before the reload's answers arrive, so the tab must keep its 首尔
		// discounts and the first title is still 首尔最惠国.
		main.pause().stop().destroy();
		settle();
		assertEquals("首尔最惠国", tab.discounts.get(0).getAdName());

		ActivityController<MainActivity> again = mainScreenIn("首尔");
		final SpecialDiscountFragment tab2 = fragment(again.get(), SpecialDiscountFragment.class);
		waitFor(() -> tab2.discounts.size() == 4);
		pull(tab2.mRecyclerView);
		// The pull's refresh is still pending when the screen is destroyed; 1100 ms lets it come
		// due, and the test only requires that nothing throws.
		again.pause().stop().destroy();
		later(1100);
	}
}
