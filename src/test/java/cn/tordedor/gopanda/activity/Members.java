package cn.tordedor.gopanda.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Assert;
import org.robolectric.Robolectric;

import cn.tordedor.gopanda.AppConfig;
import cn.tordedor.gopanda.AppTest;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the rewards job tests: fresh members, the server's points balance, rows by text. */
final class Members {

	/** Signs the member in in place of the one signed in now. */
	static void switchTo(String mobile) {
		AppConfig.user = null;
		AppConfig.cookie = null;
		AppTest.login(mobile);
	}

	static Map<String, Object> user(String mobile) {
		for (Map<String, Object> u : AppTest.server.records("users")) {
			if (mobile.equals(u.get("mobile"))) {
				return u;
			}
		}
		return null;
	}

	/** The points balance the server holds for the member, from its points flow. */
	static int balance(String usrId) {
		int sum = 0;
		for (Map<String, Object> f : AppTest.server.records("flow")) {
			if (usrId.equals(f.get("_usrId"))) {
				sum += ("0".equals(f.get("pointType")) ? 1 : -1) * Integer.parseInt((String) f.get("points"));
			}
		}
		return sum;
	}

	static int count(String records, String key, String value) {
		int n = 0;
		for (Map<String, Object> r : AppTest.server.records(records)) {
			n += value.equals(String.valueOf(r.get(key))) ? 1 : 0;
		}
		return n;
	}

	/** Clicks the nearest clickable view holding the text, and returns what the screen then starts. */
	static Intent click(Activity activity, View root, String text) {
		View v = AppTest.find(root, text);
		while (!v.isClickable()) {
			v = (View) v.getParent();
		}
		while (shadowOf(activity).getNextStartedActivity() != null) {
			// drops what the screen started before (e.g. permission requests)
		}
		v.performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Each item row (view type 0) of a list as its adapter binds it: the text of textId, lettered lists with
	 * "section letter + text" where a row opens a section. */
	static List<String> rows(RecyclerView list, int textId, boolean lettered) {
		RecyclerView.Adapter a = list.getAdapter();
		List<String> out = new ArrayList<String>();
		long section = -1;
		for (int i = 0; i < a.getItemCount(); i++) {
			if (a.getItemViewType(i) != 0) {
				continue;
			}
			RecyclerView.ViewHolder h = a.createViewHolder(list, a.getItemViewType(i));
			a.bindViewHolder(h, i);
			long id = lettered ? ((UltimateViewAdapter) a).getHeaderId(i) : -1;
			View t = h.itemView.findViewById(textId);
			if (t instanceof TextView) {
				out.add((id >= 0 && id != section ? (char) id + " " : "") + ((TextView) t).getText());
			}
			section = id;
		}
		return out;
	}

	/** Clicks the text, checks that the screen starts the given one and starts it. */
	static <T extends Activity> T open(Activity activity, View root, String text, Class<T> screen) {
		Intent next = click(activity, root, text);
		Assert.assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup().get();
	}

}
