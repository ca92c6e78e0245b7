/*
 * Follows a new user's three unread messages through NotifyCenterActivity. Reading one and
 * deleting another each lower the count shown on MainActivity's rewards tab. Marking the last one
 * read on the server and running NotifyService brings the count to zero, which hides both the
 * count and the dot. The counts depend on the earlier steps in the order they run.
 */
package cn.tordedor.gopanda.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.swipe.SwipeLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import cn.tordedor.gopanda.AppConfig;
import cn.tordedor.gopanda.AppTest;
import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.service.NotifyService;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Messages: list, read (count and dot on the main screen), delete, and NotifyService's count. */
public class NotifyJobTest extends AppTest {

	@Test
	public void readingAndDeletingMessagesUpdatesCountsAndDot() throws Exception {
		login(newUser());
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final TextView unread = (TextView) main.myRewardsFragment.getView().findViewById(R.id.tv_msg_count);
		waitFor(() -> "3".equals(unread.getText().toString()));
		click(main.myRewardsFragment.getView(), "消息中心");
		NotifyCenterActivity center = open(main, NotifyCenterActivity.class);
		RecyclerView list = center.mRecyclerView.mRecyclerView;
		List<String> titles = rows(list, R.id.title, 3);
		settle(); // the list's own second request for the first page lands before the tap
		// A visible image_view marks a row as unread.
		assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.image_view).getVisibility());

		// Tapping opens the message page and marks the message read: the count drops 3 to 2 while
		// the dot stays, and the row's marker turns invisible after a few 16 ms frames.
		row(list, 1).findViewById(R.id.container).performClick();
		Intent page = shadowOf(center).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		waitFor(() -> "2".equals(unread.getText().toString()));
		assertEquals(View.VISIBLE, main.tv_msg_dot.getVisibility());
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			return row(list, 1).findViewById(R.id.image_view).getVisibility() == View.INVISIBLE;
		});

		((SwipeLayout) row(list, 2)).open(false);
		row(list, 2).findViewById(R.id.item_button).performClick();
		waitFor(() -> rows(list, R.id.title, false).size() == 2);
		waitFor(() -> "1".equals(unread.getText().toString())); // the deleted one was unread
		NotifyCenterActivity again = Robolectric.buildActivity(NotifyCenterActivity.class).setup().get();
		// A new screen loads from the server, so this checks that the deletion was stored and not
		// only removed from the list.
		assertEquals(titles.get(0) + titles.get(2), String.join("", rows(again.mRecyclerView.mRecyclerView, R.id.title, 2)));

		// the last unread one is read elsewhere: the service's new count reaches the tab and the dot
		for (Map<String, Object> m : server.records("messages")) {
			// A message matches if its title matches and it is either sent to all users (empty
			// _usrId) or to this user.
			if (titles.get(2).equals(m.get("title")) && ("".equals(m.get("_usrId")) || AppConfig.user.getUsrId().equals(m.get("_usrId")))) {
				post(AppConfig.cookie, "appHasReadMessage.action", "{\"msgId\":\"" + m.get("msgId") + "\"}");
			}
		}
		// startCommand makes the service fetch the unread count again; zero hides the count and
		// the dot.
		Robolectric.buildService(NotifyService.class).create().startCommand(0, 1);
		waitFor(() -> AppConfig.unreadNotifyCount == 0);
		assertEquals(View.GONE, unread.getVisibility());
		assertEquals(View.GONE, main.tv_msg_dot.getVisibility());
	}

	/**
	 * Expects a bound holder at that position, otherwise it throws.
	 */
	static View row(RecyclerView list, int position) {
		return list.findViewHolderForAdapterPosition(position).itemView;
	}
}
