/*
 * Walks a signed-in user through the delivery-address screens and checks both the list rows and
 * the address records on the test server after each step. The user adds two addresses, edits the
 * second to be the default, deletes the other one, adds it again, and finally picks a non-default
 * address for an order. mine() reads the server records, rows() waits for and lays out the list,
 * and editor() with save() drive the add/edit screen the list starts. The steps depend on each
 * other, because every assertion relies on the records and list order left by the steps before it.
 */
package cn.tordedor.gopanda.activity;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.tordedor.gopanda.AppConfig;
import cn.tordedor.gopanda.AppTest;
import cn.tordedor.gopanda.R;

import static cn.tordedor.gopanda.activity.OrderJobTest.openOrder;
import static cn.tordedor.gopanda.activity.OrderJobTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Delivery addresses - list, add, edit, set default, delete, and pick one for an order. */
public class AddressJobTest extends AppTest {

	/**
	 * Keeps only the signed-in user's address records, in the order server.records gives them; the
	 * assertions below read index 0 as the first address saved and index 1 as the second.
	 */
	List<Map<String, Object>> mine() {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> a : server.records("addresses")) {
			// Calls equals on the user id, so a user must be signed in, with an id, before this is
			// called.
			if (AppConfig.user.getUsrId().equals(a.get("_usrId"))) {
				out.add(a);
			}
		}
		return out;
	}

	/** Waits for the list to show n rows and lays them out. */
	static RecyclerView rows(Activity list, int n) {
		final RecyclerView rv = (RecyclerView) list.findViewById(R.id.rv_addresses);
		// getAdapter() must already be non-null here; the condition is checked again until the
		// count matches.
		waitFor(() -> rv.getAdapter().getItemCount() == n);
		// An exact 480x800 measure and layout create the row views, without which
		// findViewHolderForAdapterPosition finds no row to click.
		rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		rv.layout(0, 0, 480, 800);
		return rv;
	}

	static AddDeliveryAddressActivity editor(Activity from) {
		// getNextStartedActivity removes the intent it returns from the shadow's queue, so each
		// call builds the screen from the next intent the given activity started.
		return Robolectric.buildActivity(AddDeliveryAddressActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
	}

	static void save(AddDeliveryAddressActivity editor, String name, String phone, String address) {
		((EditText) editor.findViewById(R.id.et_name)).setText(name);
		((EditText) editor.findViewById(R.id.et_contact_phone)).setText(phone);
		((EditText) editor.findViewById(R.id.et_address)).setText(address);
		// right_tv is the editor's save action, and the editor finishes once the save is done.
		click(editor, R.id.right_tv);
		waitFor(() -> editor.isFinishing());
	}

	@Test
	public void managesAddressesAndPicksOneForAnOrder() {
		signedInNewUser();
		ActivityController<AddressListActivity> listC = Robolectric.buildActivity(AddressListActivity.class,
				AddressListActivity.createIntent(org.robolectric.RuntimeEnvironment.application)).setup();
		AddressListActivity list = listC.get();
		rows(list, 0);
		assertTrue(Robolectric.buildActivity(AddDeliveryAddressActivity.class, AddDeliveryAddressActivity.createIntent(list, 2))
				.setup().get().isFinishing()); // the edit mode with no address to edit closes

		click(list, R.id.right_tv);
		// The first address is saved with no type chosen, and the list later shows it as 家 with
		// the default label.
		save(editor(list), "李雷", "13900000001", "上海市浦东新区世纪大道100号");
		assertEquals("地址添加成功", lastToast());
		click(list, R.id.right_tv);
		AddDeliveryAddressActivity add = editor(list);
		click(add, R.id.vg_add_type);
		MaterialDialog types = (MaterialDialog) ShadowDialog.getLatestDialog();
		// Selecting index 1 of the type dialog makes the screen show 公司, and the record stores
		// "_type" as "2" (checked just below).
		types.setSelectedIndex(1);
		types.getActionButton(DialogAction.POSITIVE).performClick();
		assertEquals("公司", text(add, R.id.tv_address_type));
		save(add, "韩梅梅", "13900000002", "广州市天河区体育西路1号");
		assertEquals("2", mine().get(1).get("_type"));
		assertEquals("1", mine().get(0).get("defaultAddress")); // the first address became the default

		// Pausing and resuming makes the list load again, so that it shows the two new addresses.
		listC.pause().resume();
		RecyclerView rv = rows(list, 2);
		// Each row lists name, address, phone and type; only the default row adds the 默认地址 label.
		assertEquals("[李雷, 上海市浦东新区世纪大道100号, 13900000001, 家, 默认地址, 韩梅梅, 广州市天河区体育西路1号, 13900000002, 公司]",
				texts(rv).toString());

		// edit the second: rename it and make it the default; its type stays as stored
		rv.findViewHolderForAdapterPosition(1).itemView.performClick();
		AddDeliveryAddressActivity edit = editor(list);
		click(edit, R.id.right_tv); // view mode -> edit mode
		// Toggles the default switch on, so this address should become the default.
		click(edit, R.id.sw_is_default);
		save(edit, "韩梅梅2", "13900000002", "广州市天河区体育西路1号");
		assertEquals("地址修改成功", lastToast());
		assertEquals("韩梅梅2", mine().get(1).get("recipients"));
		assertEquals("2", mine().get(1).get("_type"));
		// Only one address stays default: making the second the default sets the first's
		// defaultAddress to "0".
		assertEquals("1", mine().get(1).get("defaultAddress"));
		assertEquals("0", mine().get(0).get("defaultAddress"));

		// delete the other one, now listed after the default
		listC.pause().resume();
		settle();
		rv = rows(list, 2);
		// The default address is listed first, so position 1 now holds the 李雷 address.
		assertEquals("韩梅梅2", texts(rv).get(0));
		rv.findViewHolderForAdapterPosition(1).itemView.performClick();
		final AddDeliveryAddressActivity del = editor(list);
		click(del, R.id.vg_del);
		waitFor(() -> del.isFinishing());
		assertEquals("韩梅梅2", mine().get(0).get("recipients"));
		assertEquals(1, mine().size());
		click(list, R.id.right_tv);
		// Re-adding 李雷 gives two addresses again, with the new one (mine() index 1) not the
		// default.
		save(editor(list), "李雷", "13900000001", "上海市浦东新区世纪大道100号");

		// an order of a delivered product starts with the default address; another is picked (request 200)
		ActivityController<OrderActivity> orderC = openOrder("2002");
		OrderActivity order = orderC.get();
		// The order opens on the default address, 韩梅梅2, whose stored type shows as 公司.
		waitFor(() -> text(order, R.id.tv_order_address_type).equals("公司"));
		click(order, R.id.vg_address);
		ShadowActivity.IntentForResult pick = shadowOf(order).getNextStartedActivityForResult();
		assertEquals(200, pick.requestCode);
		AddressListActivity picker = Robolectric.buildActivity(AddressListActivity.class, pick.intent).setup().get();
		// Position 1 is the non-default 李雷 row; in picker mode a click finishes the list at once
		// with a result.
		rows(picker, 2).findViewHolderForAdapterPosition(1).itemView.performClick();
		assertTrue(picker.isFinishing());
		// Passes the picker's result code and intent back to the order screen, as the framework
		// would.
		shadowOf(order).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		orderC.pause().resume();
		assertEquals("家", text(order, R.id.tv_order_address_type));
		int before = server.records("orders").size();
		click(order, R.id.btn_buy);
		waitFor(() -> server.records("orders").size() > before);
		// The new order record carries the addressId of the picked, re-added 李雷 address, not the
		// default one.
		assertEquals(mine().get(1).get("addressId"), server.records("orders").get(before).get("addressId"));
		orderC.destroy(); // the picked address leaves the app-wide cache with the order screen
	}
}
