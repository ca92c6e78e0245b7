/*
 * Checks the demo-data prize exchange screens. The list shows 20 rows and pages in more on
 * scrolling. Each exchange click opens a result popup that dims the window until the popup is
 * clicked. The records screen lists fixed entries.
 */
package cn.tordedor.gopanda.activity;

import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import cn.tordedor.gopanda.AppTest;
import cn.tordedor.gopanda.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Prize exchange (demo data): paged list, the result popup's four states, the exchange records. */
public class PrizeExchangeJobTest extends AppTest {

	@Test
	public void exchangeCyclesResultsAndOpensRecords() {
		PrizeExchangeActivity prize = Robolectric.buildActivity(PrizeExchangeActivity.class).setup().get();
		List<String> rows = rows(prize.rv_prize.mRecyclerView, R.id.second_text, false);
		// The first page holds exactly 20 rows, Name1 to Name20.
		assertEquals(20, rows.size());
		assertEquals("Name20", rows.get(19));
		// A far scroll reaches the end and triggers loading more; idling 600 ms lets the delayed
		// load run before rows are read again.
		prize.rv_prize.mRecyclerView.scrollBy(0, 10000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		rows = rows(prize.rv_prize.mRecyclerView, R.id.second_text, false);
		assertEquals("Name-more30", rows.get(rows.size() - 1));

		View root = prize.getWindow().getDecorView();
		// Five clicks show the four results in order and then the first again, so the sequence
		// restarts after four.
		String[] results = {"兑换成功", "兑换失败", "兑换失败", "兑换失败", "兑换成功"};
		String[] details = {"恭喜你获得一支钢笔!", "请仔细查看兑换码!", "亲，你的兑换码已过期，请参加其它活动或重新领取!",
				"亲，请查看列表，是否已经使用!", "恭喜你获得一支钢笔!"};
		for (int i = 0; i < results.length; i++) {
			click(root, "兑换");
			// The latest popup is the one this click just showed.
			PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			View card = popup.getContentView();
			// The card's first text is skipped; texts 1 and 2 are the result title and its detail.
			assertEquals(results[i] + " " + details[i], texts(card).get(1) + " " + texts(card).get(2));
			assertEquals(0.5f, prize.getWindow().getAttributes().alpha, 0);
			// Clicking the card dismisses the popup and restores the alpha to 1.
			card.performClick();
			assertFalse(popup.isShowing());
			assertEquals(1f, prize.getWindow().getAttributes().alpha, 0);
		}

		click(root, "兑换记录");
		PrizeDetailActivity records = open(prize, PrizeDetailActivity.class);
		ListAdapter adapter = records.listView.getAdapter();
		assertEquals(6, adapter.getCount());
		// Row 2 is built with no view to reuse. Its texts are points, count, operation, date and
		// amount in layout order.
		assertEquals("[3002积分, x2, 操作2, 2016-09-12, 2$]", texts(adapter.getView(2, null, records.listView)).toString());
		assertTrue(texts(records).contains("兑奖信息"));
	}
}
