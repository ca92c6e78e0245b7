/*
 * Opens the 免税店 category from the main screen set to 首尔 and checks how the list responds to its
 * three drop-down menus. The test chooses a card type, then an area, then all categories, and
 * after each choice it waits for the filtered merchant count. It ends by opening a merchant from
 * the list.
 */
package cn.tordedor.gopanda.activity;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import cn.tordedor.gopanda.AppTest;
import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.fragment.BestDiscountCountryFragment;
import cn.tordedor.gopanda.model.Merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A category list opened from the main screen, its drop-down filters and a merchant. */
public class CategoryListTest extends AppTest {

	@Test
	public void categoryListFiltersByItsMenusAndOpensAMerchant() {
		MainActivity main = mainIn("首尔");
		// Finds the category entry by its visible text, not by view id.
		find(fragment(main, BestDiscountCountryFragment.class).getView(), "免税店").performClick();
		Intent intent = next(main, null);
		assertEquals(MerchantListActivity2.class.getName(), intent.getComponent().getClassName());
		final MerchantListActivity2 list = Robolectric.buildActivity(MerchantListActivity2.class, intent).setup().get();
		assertEquals("免税店", ((TextView) list.findViewById(R.id.title)).getText().toString());
		// Waits for the area names as well as the merchants, because the area menu opened below
		// needs them loaded.
		waitFor(() -> list.adapter.getAdapterItemCount() == 3 && list.areaNames.length > 1);
		for (Merchant m : list.merchants) {
			assertEquals("免税店", m.getClassify());
			assertTrue(m.getAddress(), m.getAddress().startsWith("首尔"));
		}

		list.findViewById(R.id.favorable).performClick();
		// Picking VISA labels the menu with the choice and narrows the three merchants to the two
		// that accept that card.
		assertEquals(Arrays.asList("优惠类型", "银联", "VISA", "万事达", "JCB"), pick(list.popupWindow, R.id.list_first_level, "VISA"));
		assertEquals("VISA", ((TextView) list.findViewById(R.id.favorable)).getText().toString());
		waitFor(() -> list.adapter.getAdapterItemCount() == 2);
		for (Merchant m : list.merchants) {
			assertTrue(m.getCardOrg(), m.getCardOrg().contains("VISA"));
		}
		list.areaText.performClick();
		assertEquals(Arrays.asList("全部", "明洞", "江南", "东大门", "弘大"), pick(list.popupWindow, R.id.list_first_level, "江南"));
		// Choosing 江南 narrows the list further, to one merchant.
		waitFor(() -> list.adapter.getAdapterItemCount() == 1);
		list.findViewById(R.id.category).performClick();
		pick(list.popupWindow, R.id.list_first_level, "全部分类");
		// Resetting the category to all categories gives six merchants, and each of them still has
		// an address in 首尔江南.
		waitFor(() -> list.adapter.getAdapterItemCount() == 6);
		for (Merchant m : list.merchants) {
			assertTrue(m.getAddress(), m.getAddress().startsWith("首尔江南"));
		}

		list.recyclerView.mRecyclerView.scrollToPosition(1);
		later(10);
		// Adapter position 1 holds merchants.get(0), which is why the started intent's merId is
		// compared with index 0.
		list.recyclerView.mRecyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
		Intent merchant = next(list, null);
		assertEquals(MerchantActivity.class.getName(), merchant.getComponent().getClassName());
		assertEquals(list.merchants.get(0).getMerId(), merchant.getStringExtra("merId"));
	}
}
