/*
 * Tests the favourites screen's two tabs: favourite merchants and claimed discounts. Swiping a row
 * and tapping its button removes it, and tapping the row opens it. The server is seeded through
 * direct API posts with the new user's cookie, and the expected counts are checked against both
 * the list and the server records. The second test seeds 45 of each kind to exercise paging across
 * a restart and across a failed load.
 */
package cn.tordedor.gopanda.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.swipe.SwipeLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.tordedor.gopanda.AppTest;
import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.adapter.MerchantAdapter;
import cn.tordedor.gopanda.model.Merchant;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** My favourites: merchants (swipe cancels, tap opens) and claimed discounts (swipe deletes, tap opens). */
public class MyFavoritesJobTest extends AppTest {

	@Test
	public void favouriteMerchantsAndDiscountsSwipeAwayAndOpen() throws Exception {
		// Creates a new user and reads its server id for the cookie used in the seeding posts.
		String mobile = newUser(), usrId = user(mobile).get("usrId").toString();
		// Each entry is an action and a JSON body split at its only space; the bodies contain no
		// spaces. That gives three merchants and four discounts.
		for (String call : new String[] {"appFavoritesMer.action {\"merId\":\"1001\"}", "appFavoritesMer.action {\"merId\":\"1013\"}",
				"appFavoritesMer.action {\"merId\":\"1002\"}", "appFavoritesFavoured.action {\"favId\":\"10011\"}",
				"appFavoritesFavoured.action {\"favId\":\"10131\"}", "appFavoritesFavoured.action {\"favId\":\"10012\"}",
				"appFavoritesFavoured.action {\"favId\":\"10132\"}"}) {
			post("usrId=" + usrId, call.split(" ")[0], call.split(" ")[1]);
		}
		login(mobile);
		MyFavoritesActivity favorites = Robolectric.buildActivity(MyFavoritesActivity.class).setup().get();
		RecyclerView merchants = list(favorites, R.id.ultimate_recycler_view);
		// All three favourite merchants must be shown before rows are tapped.
		List<String> shown = rows(merchants, R.id.title, 3);
		Intent open = swipeOrTap(favorites, merchants, R.id.detail_container);
		assertEquals(MerchantActivity.class.getName(), open.getComponent().getClassName());
		// List order is not fixed here: the opened id is 1001 if the first title contains 乐天,
		// otherwise 1013.
		assertEquals(shown.get(0).contains("乐天") ? "1001" : "1013", open.getStringExtra("merId"));
		// Cancelling the first favourite leaves two rows.
		swipeOrTap(favorites, merchants, R.id.item_button);
		rows(merchants, R.id.title, 2);
		assertEquals("取消收藏成功", lastToast());
		MyFavoritesActivity again = Robolectric.buildActivity(MyFavoritesActivity.class).setup().get();
		// A new screen shows the remaining two in the same order, so the cancel reached the
		// server.
		assertEquals(shown.subList(1, 3), rows(list(again, R.id.ultimate_recycler_view), R.id.title, 2));
		// two quick cancels take both rows left
		deleteTwo(merchants, 0, 1);
		waitFor(() -> rows(merchants, R.id.title, false).isEmpty());
		// a merchant with no level yet shows without stars
		((MerchantAdapter) merchants.getAdapter()).setMerchants(new ArrayList<Merchant>(Arrays.asList(
				new Gson().fromJson("{\"merId\":\"1002\",\"oriName\":\"新店\",\"level\":\"\"}", Merchant.class))));
		assertEquals(Arrays.asList("新店"), rows(merchants, R.id.title, false));

		((TabLayout) favorites.findViewById(R.id.tabLayout)).getTabAt(1).select();
		shadowOf(Looper.getMainLooper()).idle();
		RecyclerView discounts = list(favorites, R.id.mRecyclerView);
		List<String> claimed = rows(discounts, R.id.title, 4);
		open = swipeOrTap(favorites, discounts, R.id.container);
		// The first discount opens in a WebViewActivity with its title as the actName extra.
		assertEquals(WebViewActivity.class.getName() + " " + claimed.get(0), open.getComponent().getClassName() + " " + open.getStringExtra("actName"));
		swipeOrTap(favorites, discounts, R.id.item_button);
		rows(discounts, R.id.title, 3);
		assertEquals("删除成功", lastToast());
		// The server now holds three claims for this user.
		assertEquals(3, count("claims", "_usrId", usrId));

		// under a header row, the first row opens and deletes the first discount; two quick deletes take both rows left
		((UltimateRecyclerView) favorites.findViewById(R.id.mRecyclerView)).setNormalHeader(new View(favorites));
		discounts.getAdapter().notifyDataSetChanged();
		rows(discounts, R.id.title, 3);
		// The header takes position 0, so position 1 is the first discount; after the earlier
		// delete that is claimed.get(1).
		discounts.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.container).performClick();
		assertEquals(claimed.get(1), shadowOf(favorites).getNextStartedActivity().getStringExtra("actName"));
		discounts.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_button).performClick();
		// Deleting it leaves the last two discounts.
		assertEquals(claimed.subList(2, 4), rows(discounts, R.id.title, 2));
		// Rows 1 and 2 are the two discounts under the header.
		deleteTwo(discounts, 1, 2);
		rows(discounts, R.id.title, 0);
		// Both deletes reached the server, so no claims remain.
		assertEquals(0, count("claims", "_usrId", usrId));
	}

	/** Taps the delete button of row a, then of row b while a's answer still waits on the main thread. */
	static void deleteTwo(RecyclerView list, int a, int b) throws InterruptedException {
		list.findViewHolderForAdapterPosition(a).itemView.findViewById(R.id.item_button).performClick();
		// Polls up to 500 times at 10 ms, about 5 s, until the main looper has a pending task,
		// meaning a's answer has arrived but not yet run.
		for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
			Thread.sleep(10);
		}
		// b is tapped before a's answer is handled, so the adapter must cope with positions
		// shifting under it.
		list.findViewHolderForAdapterPosition(b).itemView.findViewById(R.id.item_button).performClick();
	}

	@Test
	public void afterLeavingAndComingBackMoreFavouritesFollowTheOnesShown() throws Exception {
		String mobile = newUser(), cookie = "usrId=" + user(mobile).get("usrId");
		for (int i = 0; i < 45; i++) {
			// Ids for i 0 to 23 are 1001 to 1024 and for i 24 to 44 are 1101 to 1121, 45 distinct
			// merchants; each discount id is the merchant id plus "1", such as 10011.
			String merId = String.valueOf(1001 + i % 24 + 100 * (i / 24));
			post(cookie, "appFavoritesMer.action", "{\"merId\":\"" + merId + "\"}");
			post(cookie, "appFavoritesFavoured.action", "{\"favId\":\"" + merId + "1\"}");
		}
		login(mobile);
		ActivityController<MyFavoritesActivity> favorites = Robolectric.buildActivity(MyFavoritesActivity.class).setup();
		RecyclerView merchants = list(favorites.get(), R.id.ultimate_recycler_view);
		// Waits for the first page of 20.
		rows(merchants, R.id.title, 20);
		// After a stop and restart, scrolling must load on from the rows shown until all 45 are
		// listed.
		favorites.pause().stop().restart().start().resume();
		assertEquals(45, scrolledToTheEnd(merchants));

		((TabLayout) favorites.get().findViewById(R.id.tabLayout)).getTabAt(1).select();
		shadowOf(Looper.getMainLooper()).idle();
		RecyclerView discounts = list(favorites.get(), R.id.mRecyclerView);
		rows(discounts, R.id.title, 20);
		later(600); // the ask for more made when the list was laid out empty
		settle();
		// a load-more that fails is asked for again at the next scroll to the end
		serverDown();
		// Scrolling stops at 40, two pages of 20, because the next load fails and shows a network
		// error.
		assertEquals(40, scrolledToTheEnd(discounts));
		assertEquals(favorites.get().getString(R.string.net_error), lastToast());
		serverUp();
		// Scrolling back to the top lets a later scroll to the end ask again for the page that
		// failed.
		discounts.scrollToPosition(0);
		later(100);
		favorites.pause().stop().restart().start().resume();
		// The retried load and the ones after it bring the list to 45.
		assertEquals(45, scrolledToTheEnd(discounts));
	}

	static RecyclerView list(Activity activity, int id) {
		// Returns the RecyclerView held inside the UltimateRecyclerView with that id.
		return ((UltimateRecyclerView) activity.findViewById(id)).mRecyclerView;
	}

	/** Swipes the first row open and taps its view id; returns what the screen starts. */
	static Intent swipeOrTap(Activity activity, RecyclerView list, int id) {
		// Only the first row is used; its delete button sits under the swipe layer, so the row is
		// opened without animation first.
		View row = list.findViewHolderForAdapterPosition(0).itemView;
		if (id == R.id.item_button) {
			((SwipeLayout) row).open(false);
		}
		row.findViewById(id).performClick();
		// Returns the intent the screen started, or null when the tap started nothing.
		return shadowOf(activity).getNextStartedActivity();
	}
}
