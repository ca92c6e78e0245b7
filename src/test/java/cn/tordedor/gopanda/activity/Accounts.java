package cn.tordedor.gopanda.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import cn.tordedor.gopanda.AppTest;
import cn.tordedor.gopanda.stub.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the account job tests. */
final class Accounts {

	/** Opens or closes a sign-in channel in the server's state ("1" open, "0" closed). */
	@SuppressWarnings("unchecked")
	static void setChannelOpen(String channel, String status) throws Exception {
		Field f = StubServer.class.getDeclaredField("api");
		f.setAccessible(true);
		Object api = f.get(AppTest.server);
		Field l = api.getClass().getDeclaredField("ssoChannels");
		l.setAccessible(true);
		synchronized (api) {
			for (Map<String, Object> c : (List<Map<String, Object>>) l.get(api)) {
				if (channel.equals(c.get("ssoChannel"))) {
					c.put("openStatus", status);
				}
			}
		}
	}

	/** Clicks the clickable row holding the visible text. */
	static void clickText(Activity activity, String text) {
		View v = AppTest.find(activity.getWindow().getDecorView(), text);
		while (!v.isClickable()) {
			v = (View) v.getParent();
		}
		v.performClick();
	}


	/** Confirms the latest material dialog. */
	static void confirmDialog() {
		((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
	}

	/** The next activity the screen started, past runtime permission requests; null if none. */
	static Intent nextIntent(Activity activity) {
		Intent i = shadowOf(activity).getNextStartedActivity();
		while (i != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(i.getAction())) {
			i = shadowOf(activity).getNextStartedActivity();
		}
		return i;
	}

	/** The class of the next activity the screen started, or null. */
	static String next(Activity activity) {
		Intent i = nextIntent(activity);
		return i == null ? null : i.getComponent().getClassName();
	}

	/** Checks that the screen started cls next and builds that screen from the intent. */
	static <T extends Activity> T open(Activity from, Class<T> cls) {
		Intent i = nextIntent(from);
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(cls, i).setup().get();
	}
}
