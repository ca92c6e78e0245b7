/*
 * Checks the demo-data points-sending screens. The recipient list and the contact list show the
 * same names grouped under letter headers. Touching the side bar jumps the contact list to a
 * letter and shows that letter in a dialog while pressed. The confirm screen's popup dims the
 * window while it is open.
 */
package cn.tordedor.gopanda.activity;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.tordedor.gopanda.AppTest;
import cn.tordedor.gopanda.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sending points (demo data): lettered recipient and contact lists, the side bar, the confirm popup. */
public class PointsSendJobTest extends AppTest {

	/**
	 * Each group's first row is read with its letter header in front, which is how "A Aame1"
	 * arises; the groups are A, B, J, N, V and X.
	 */
	static final String LETTERED = "[A Aame1, Aame2, Aame3, B Bame1, Bame2, Bame3, J Jame1, N Name1, Name2, Name3, "
			+ "V Vame1, Vame2, Vame3, X Xame1, Xame2]";

	@Test
	public void letteredListsSideBarAndConfirmPopup() {
		PointsSendActivity send = Robolectric.buildActivity(PointsSendActivity.class).setup().get();
		assertEquals(LETTERED, rows(send.rv_prize.mRecyclerView, R.id.tvTitle, true).toString());

		View root = send.getWindow().getDecorView();
		click(root, "通讯录");
		ContactsActivity contacts = open(send, ContactsActivity.class);
		assertEquals(LETTERED, rows(contacts.ultimateRecyclerView.mRecyclerView, R.id.tvTitle, true).toString());
		int h = contacts.sideBar.getHeight();
		// y = h x 21.5 / 27 is the middle of the 22nd of 27 equal bands down the bar, which must
		// map to V.
		contacts.sideBar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, h * 21.5f / 27, 0));
		assertEquals("V", contacts.dialog.getText().toString());
		assertEquals(View.VISIBLE, contacts.dialog.getVisibility());
		// Idling lets the posted list scroll run before the first visible row is read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("Vame1", texts(contacts.ultimateRecyclerView.mRecyclerView).get(0));
		// Lifting the finger hides the dialog as INVISIBLE rather than GONE.
		contacts.sideBar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, h * 21.5f / 27, 0));
		assertEquals(View.INVISIBLE, contacts.dialog.getVisibility());

		click(root, "下一步");
		PointsSendActivity2 confirm = open(send, PointsSendActivity2.class);
		click(confirm, "确认赠送");
		assertTrue(confirm.sendPopup.isShowing());
		// While the popup is shown, the window alpha is 0.5.
		assertEquals(0.5f, confirm.getWindow().getAttributes().alpha, 0);
		((ViewGroup) confirm.sendPopup.getContentView()).getChildAt(0).performClick();
		// Clicking the popup's first child dismisses it and puts the alpha back to 1.
		assertFalse(confirm.sendPopup.isShowing());
		assertEquals(1f, confirm.getWindow().getAttributes().alpha, 0);
	}
}
