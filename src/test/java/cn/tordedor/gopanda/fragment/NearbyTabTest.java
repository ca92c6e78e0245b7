/*
 * Opens the nearby tab of a 首尔 main screen, which must start no activity, and waits for 20
 * merchants, two banner dots and the area menu, all with 首尔 addresses. Picking 江南 from the area
 * popup must update the sticky area label, narrow the list and log the pick as an operation. The
 * category popup is then only read and dismissed. Finally a tapped list row must open
 * MerchantActivity for that merchant.
 */
package cn.tordedor.gopanda.fragment;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import cn.tordedor.gopanda.AppTest;
import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.activity.MainActivity;
import cn.tordedor.gopanda.activity.MerchantActivity;
import cn.tordedor.gopanda.model.Merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The nearby tab, its banner, drop-down filters with their operation log, and a merchant. */
public class NearbyTabTest extends AppTest {

	@Test
	public void nearbyListsTheCityFiltersByMenuLogsThePickAndOpensAMerchant() {
		MainActivity main = mainIn("首尔");
		((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(1).select();
		assertNull(next(main, null));
		final MerchantListFragment nearby = fragment(main, MerchantListFragment.class);
		waitFor(() -> nearby.adapter.getAdapterItemCount() == 20 && nearby.dotViews.size() == 2 && nearby.areaItems.length > 1);
		for (Merchant m : nearby.merchants) {
			assertTrue(m.getAddress(), m.getAddress().startsWith("首尔"));
		}

		nearby.headerArea.performClick();
		assertEquals(Arrays.asList("全部", "明洞", "江南", "东大门", "弘大"), pick(nearby.popupWindow, R.id.menuLv, "江南"));
		assertEquals("江南", nearby.stickyArea.getText().toString());
		// Six follows from the stub Api: each city's 24 merchants get their area by n % 4 over the
		// four areas listed, so 江南 gets 6.
		waitFor(() -> nearby.adapter.getAdapterItemCount() == 6);
		for (Merchant m : nearby.merchants) {
			assertTrue(m.getAddress(), m.getAddress().startsWith("首尔江南"));
		}
		waitFor(() -> {
			// The newest operation log must carry the picked area as obj and 商户筛选 as type; it is
			// polled because it may arrive after the list has changed.
			List<Map<String, Object>> logs = server.records("operationLogs");
			return !logs.isEmpty() && "江南".equals(logs.get(logs.size() - 1).get("obj"))
					&& "商户筛选".equals(logs.get(logs.size() - 1).get("type"));
		});

		nearby.headerView.findViewById(R.id.category).performClick();
		List<String> categories = pick(nearby.popupWindow, R.id.menuLv, null);
		assertEquals("全部分类", categories.get(0));
		assertEquals(Arrays.asList("免税店", "综合购物", "奢侈品", "酒店住宿", "餐饮美食", "休闲娱乐", "美容化妆", "服饰箱包"),
				categories.subList(1, categories.size()));
		nearby.popupWindow.dismiss();

		RecyclerView list = nearby.mRecyclerView.mRecyclerView;
		list.scrollToPosition(2);
		later(10);
		list.findViewHolderForAdapterPosition(2).itemView.performClick();
		Intent merchant = next(main, null);
		assertEquals(MerchantActivity.class.getName(), merchant.getComponent().getClassName());
		// Rows sit one adapter position after their merchant, so the row at position 2 is
		// merchants index 1.
		assertEquals(nearby.merchants.get(1).getMerId(), merchant.getStringExtra("merId"));
	}
}
