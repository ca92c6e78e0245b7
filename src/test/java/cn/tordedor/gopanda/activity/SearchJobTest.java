/*
 * Checks keyword search from the main screen, signed in and set to Osaka. The history list starts
 * empty, hot tags load, and a blank term is ignored. A real term opens the result list and heads
 * the server's history, and the results keep to that city, including the area menu. A second
 * search screen shows the term, a tag searches its own text, and clearing empties both the
 * screen's list and the server's.
 */
package cn.tordedor.gopanda.activity;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import cn.tordedor.gopanda.AppConfig;
import cn.tordedor.gopanda.AppTest;
import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.adapter.MerchantAdapter;
import cn.tordedor.gopanda.fragment.MerchantSearchFragment;
import cn.tordedor.gopanda.stub.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Keyword search from the main screen: history, hot tags, and results in the main screen's city. */
public class SearchJobTest extends AppTest {

	/** The search history the server holds for a user. */
	@SuppressWarnings("unchecked")
	static List<String> serverHistory(String usrId) throws Exception {
		// Reads the server's history by reflection: the private field api of StubServer, then that
		// object's searchHistory map.
		Field api = StubServer.class.getDeclaredField("api");
		api.setAccessible(true);
		Object store = api.get(server);
		Field histories = store.getClass().getDeclaredField("searchHistory");
		histories.setAccessible(true);
		// Holds the store's monitor while copying, so the copy is taken under the lock that
		// synchronized code on that object uses.
		synchronized (store) {
			List<String> history = ((Map<String, List<String>>) histories.get(store)).get(usrId);
			// Returns null when the user has no entry yet, otherwise a copy the caller can read
			// while the server keeps changing the original.
			return history == null ? null : new ArrayList<String>(history);
		}
	}

	static String shown(ListView list, int position) {
		// An empty history still shows one placeholder row, so position 0 is always readable.
		return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
	}

	@Test
	public void searchKeepsHistoryShowsHotTagsAndListsTheResults() throws Exception {
		login("13800000002");
		String usrId = AppConfig.user.getUsrId();
		MainActivity main = mainIn("大阪");
		main.findViewById(R.id.search_layout).performClick();
		final SearchActivity search = Robolectric.buildActivity(SearchActivity.class, next(main, null)).setup().get();
		ListView history = (ListView) search.findViewById(R.id.historyList);
		assertEquals("没有历史记录", shown(history, 0));
		final LinearLayout tags = (LinearLayout) search.findViewById(R.id.ll_history);
		// Hot tags load after the screen opens, so the test waits for them.
		waitFor(() -> tags.getChildCount() > 0);
		assertTrue(find(tags, "化妆品") != null);

		// Whitespace alone starts no search and keeps the screen open.
		search.searchInput.setText("  ");
		search.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertNull(next(search, null));
		assertFalse(search.isFinishing());

		search.searchInput.setText("烤肉");
		search.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertTrue(search.isFinishing());
		Intent toResults = next(search, null);
		assertEquals("烤肉", toResults.getStringExtra("content"));
		// The newest term is put first in the server's history.
		waitFor(() -> serverHistory(usrId) != null && "烤肉".equals(serverHistory(usrId).get(0)));
		MerchantListActivity results = Robolectric.buildActivity(MerchantListActivity.class, toResults).setup().get();
		final MerchantAdapter found = (MerchantAdapter) ((UltimateRecyclerView) results.findViewById(R.id.ultimate_recycler_view)).mRecyclerView.getAdapter();
		// After reaching 3 results, the list is settled and counted again so that no later load
		// has added more rows.
		waitFor(() -> found.getAdapterItemCount() == 3);
		settle();
		assertEquals(3, found.getAdapterItemCount());
		for (int i = 0; i < 3; i++) {
			assertEquals("餐饮美食", found.getMerchant(i).getClassify());
			// Every result must be food and must lie in the main screen's city.
			assertTrue(found.getMerchant(i).getAddress().startsWith("大阪"));
		}
		// the area menu is the one of the main screen's city
		final MerchantSearchFragment filter = (MerchantSearchFragment) results.currentFragment;
		// The menu is opened, read and dismissed on every try, so popups do not stack while the
		// area list loads.
		waitFor(() -> {
			filter.getView().findViewById(R.id.sortTv).performClick();
			List<String> areas = pick(filter.popupWindow, R.id.menuLv, null);
			filter.popupWindow.dismiss();
			return areas.equals(Arrays.asList("全部", "心斋桥", "梅田", "难波"));
		});

		// the next search shows the term; a tag searches its text; clearing empties both histories
		SearchActivity again = Robolectric.buildActivity(SearchActivity.class, SearchActivity.newIntent(main)).setup().get();
		ListView history2 = (ListView) again.findViewById(R.id.historyList);
		// The new screen shows the previous term at the top of its history.
		assertEquals("烤肉", shown(history2, 0));
		waitFor(() -> find(again.historyLayout, "寿司") != null);
		find(again.historyLayout, "寿司").performClick();
		assertEquals("寿司", next(again, null).getStringExtra("content"));
		// Searching by tag also puts the tag's text at the head of the server history.
		waitFor(() -> "寿司".equals(serverHistory(usrId).get(0)));
		// Called with a null view.
		again.clearSearchHistory(null);
		assertEquals("没有历史记录", shown(history2, 0));
		// The server keeps the user's entry but empties it, so serverHistory returns an empty list
		// rather than null.
		waitFor(() -> serverHistory(usrId).isEmpty());
	}
}
