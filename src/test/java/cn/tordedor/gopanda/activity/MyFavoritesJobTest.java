package cn.tordedor.gopanda.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.swipe.SwipeLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import cn.tordedor.gopanda.AppTest;
import cn.tordedor.gopanda.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** My favourites: merchants (swipe cancels, tap opens) and claimed discounts (swipe deletes, tap opens). */
public class MyFavoritesJobTest extends AppTest {

	@Test
	public void favouriteMerchantsAndDiscountsSwipeAwayAndOpen() throws Exception {
		String mobile = newUser(), usrId = user(mobile).get("usrId").toString();
		for (String call : new String[] {"appFavoritesMer.action {\"merId\":\"1001\"}", "appFavoritesMer.action {\"merId\":\"1013\"}",
				"appFavoritesFavoured.action {\"favId\":\"10011\"}", "appFavoritesFavoured.action {\"favId\":\"10131\"}"}) {
			post("usrId=" + usrId, call.split(" ")[0], call.split(" ")[1]);
		}
		login(mobile);
		MyFavoritesActivity favorites = Robolectric.buildActivity(MyFavoritesActivity.class).setup().get();
		RecyclerView merchants = list(favorites, R.id.ultimate_recycler_view);
		List<String> shown = rows(merchants, R.id.title, 2);
		Intent open = swipeOrTap(favorites, merchants, R.id.detail_container);
		assertEquals(MerchantActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(shown.get(0).contains("乐天") ? "1001" : "1013", open.getStringExtra("merId"));
		swipeOrTap(favorites, merchants, R.id.item_button);
		rows(merchants, R.id.title, 1);
		assertEquals("取消收藏成功", lastToast());
		MyFavoritesActivity again = Robolectric.buildActivity(MyFavoritesActivity.class).setup().get();
		assertEquals(shown.subList(1, 2), rows(list(again, R.id.ultimate_recycler_view), R.id.title, 1));

		((TabLayout) favorites.findViewById(R.id.tabLayout)).getTabAt(1).select();
		shadowOf(Looper.getMainLooper()).idle();
		RecyclerView discounts = list(favorites, R.id.mRecyclerView);
		List<String> claimed = rows(discounts, R.id.title, 2);
		open = swipeOrTap(favorites, discounts, R.id.container);
		assertEquals(WebViewActivity.class.getName() + " " + claimed.get(0), open.getComponent().getClassName() + " " + open.getStringExtra("actName"));
		swipeOrTap(favorites, discounts, R.id.item_button);
		rows(discounts, R.id.title, 1);
		assertEquals("删除成功", lastToast());
		assertEquals(1, count("claims", "_usrId", usrId));
	}

	@Test
	public void afterLeavingAndComingBackMoreFavouritesFollowTheOnesShown() throws Exception {
		String mobile = newUser(), cookie = "usrId=" + user(mobile).get("usrId");
		for (int i = 0; i < 45; i++) {
			String merId = String.valueOf(1001 + i % 24 + 100 * (i / 24));
			post(cookie, "appFavoritesMer.action", "{\"merId\":\"" + merId + "\"}");
			post(cookie, "appFavoritesFavoured.action", "{\"favId\":\"" + merId + "1\"}");
		}
		login(mobile);
		ActivityController<MyFavoritesActivity> favorites = Robolectric.buildActivity(MyFavoritesActivity.class).setup();
		RecyclerView merchants = list(favorites.get(), R.id.ultimate_recycler_view);
		rows(merchants, R.id.title, 20);
		favorites.pause().stop().restart().start().resume();
		assertEquals(45, scrolledToTheEnd(merchants));

		((TabLayout) favorites.get().findViewById(R.id.tabLayout)).getTabAt(1).select();
		shadowOf(Looper.getMainLooper()).idle();
		RecyclerView discounts = list(favorites.get(), R.id.mRecyclerView);
		rows(discounts, R.id.title, 20);
		later(600); // the ask for more made when the list was laid out empty
		settle();
		favorites.pause().stop().restart().start().resume();
		assertEquals(45, scrolledToTheEnd(discounts));
	}

	static RecyclerView list(Activity activity, int id) {
		return ((UltimateRecyclerView) activity.findViewById(id)).mRecyclerView;
	}

	/** Swipes the first row open and taps its view id; returns what the screen starts. */
	static Intent swipeOrTap(Activity activity, RecyclerView list, int id) {
		View row = list.findViewHolderForAdapterPosition(0).itemView;
		if (id == R.id.item_button) {
			((SwipeLayout) row).open(false);
		}
		row.findViewById(id).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}
}
