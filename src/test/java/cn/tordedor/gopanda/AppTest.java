package cn.tordedor.gopanda;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Callable;

import cn.tordedor.gopanda.activity.LoginActivity;
import cn.tordedor.gopanda.activity.MainActivity;
import cn.tordedor.gopanda.stub.StubServer;
import cn.tordedor.gopanda.util.PrefsUtil;
import cn.tordedor.gopanda.util.UserUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the replacement server, started once per JVM on a free port; holds the
 * helpers the job tests share.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/** The server, on the port the pom reserves and points the app's settings at. */
	public static final StubServer server = StubServer.start(Integer.getInteger("gopanda.port", 0));

	static {
		serverUp();
		System.setProperty("gopanda.geoEndpoint", server.getBaseUrl());
	}

	/** Points the app at the server. */
	public static void serverUp() {
		System.setProperty("gopanda.endpoint", server.getBaseUrl() + "/AppWebService");
	}

	/** Until serverUp or the test's end, the app's requests fail as on a broken connection: nothing listens at the endpoint. */
	public static void serverDown() {
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("gopanda.endpoint", "http://127.0.0.1:" + closed.getLocalPort() + "/AppWebService");
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	/** Waits until the screen's loading dialog has closed. */
	public static void waitForLoadingClosed() {
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	/** The app's statics outlive a test; each test starts signed out. */
	@Before
	public void signOut() {
		AppConfig.user = null;
		AppConfig.cookie = null;
	}

	/** Answers to a test's last requests arrive within it, not in the screens of the next test. */
	@After
	public void letAnswersArrive() {
		settle();
		serverUp();
	}

	/** Moves the clock for delayed posts. */
	public static void later(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Lets answers still on the way arrive (half a second), e.g. before checking nothing was added twice. */
	public static void settle() {
		for (int i = 0; i < 25; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** A mobile number nobody has registered yet. */
	public static String newMobile() {
		return "13" + (700000000 + new Random().nextInt(300000000));
	}

	/** Registers a fresh mobile (password 123456) straight at the server and returns it, not signed in. */
	public static String newUser() {
		String mobile = newMobile();
		post(null, "appAuthcode.action", "{\"mobile\":\"" + mobile + "\"}");
		post(null, "appReg.action", "{\"mobile\":\"" + mobile + "\",\"pwd\":\"123456\",\"authCode\":\""
				+ server.smsCode(mobile) + "\"}");
		return mobile;
	}

	/** A fresh user, signed in through the app's login screen. */
	public static String signedInNewUser() {
		String mobile = newUser();
		login(mobile);
		return mobile;
	}

	/** One call straight at the server, to set up data (cookie null: anonymous). */
	public static void post(String cookie, String action, String body) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + "/AppWebService/" + action).openConnection();
			c.setDoOutput(true);
			if (cookie != null) {
				c.setRequestProperty("Cookie", cookie);
			}
			try (OutputStream out = c.getOutputStream()) {
				out.write(("{\"header\":{},\"body\":" + body + "}").getBytes("UTF-8"));
			}
			c.getInputStream().close();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Signs in through the app's own login screen; seed users have the password 123456. */
	public static void login(String account) {
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.edt_name)).setText(account);
		((EditText) login.findViewById(R.id.edt_pwd)).setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		waitFor(() -> UserUtil.isLoggedIn());
	}

	/** Idles the main looper until the condition holds, as the app's network answers arrive through it. */
	public static void waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 15000;
		try {
			while (System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				if (Boolean.TRUE.equals(condition.call())) {
					return;
				}
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		fail("condition not met in time");
	}

	/** The visible texts of a screen, in tree order. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	public static List<String> texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	/** The view showing the text, or null. */
	public static View find(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = find(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Clicks the view showing the text, or its nearest ancestor that takes clicks. */
	public static void click(View root, String text) {
		View v = find(root, text);
		while (!v.hasOnClickListeners()) {
			v = (View) v.getParent();
		}
		v.performClick();
	}

	public static void click(Activity activity, String text) {
		click(activity.getWindow().getDecorView(), text);
	}

	/** Clicks as a user does: the looper runs between taps (ButterKnife lets one click through per pass). */
	public static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The next screen the activity started, past runtime permission requests (null if none), checked to be the given one. */
	public static Intent next(Activity activity, Class<? extends Activity> screen) {
		Intent intent;
		do {
			intent = shadowOf(activity).getNextStartedActivity();
		} while (intent != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction()));
		if (screen != null) {
			assertEquals(screen.getName(), intent == null ? null : intent.getComponent().getClassName());
		}
		return intent;
	}

	/** Builds the screen the activity started next, checked as next does. */
	public static <T extends Activity> T open(Activity activity, Class<T> screen) {
		return Robolectric.buildActivity(screen, next(activity, screen)).setup().get();
	}

	/**
	 * Each item row (view type 0) of a list as its adapter binds it: the text of textId, lettered lists with
	 * "section letter + text" where a row opens a section.
	 */
	public static List<String> rows(RecyclerView list, int textId, boolean lettered) {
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

	/** Scrolls a list to the last row until no more rows come; returns the rows then. */
	public static int scrolledToTheEnd(RecyclerView list) {
		UltimateViewAdapter adapter = (UltimateViewAdapter) list.getAdapter();
		for (int i = 0; i < 5; i++) {
			list.scrollToPosition(adapter.getItemCount() - 1);
			later(1100);
			settle();
		}
		return adapter.getAdapterItemCount();
	}

	/** Waits for n rows laid out (frame by frame) and returns their texts of textId. */
	public static List<String> rows(RecyclerView list, int textId, int n) {
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			return rows(list, textId, false).size() == n && list.getChildCount() > 0;
		});
		return rows(list, textId, false);
	}
	/** The main screen opened with a saved city, as a later launch finds it. */
	public static MainActivity mainIn(String city) {
		return mainScreenIn(city).get();
	}

	/** The same with its controller, e.g. to leave it before its answers arrive. */
	public static ActivityController<MainActivity> mainScreenIn(String city) {
		PrefsUtil.putString(RuntimeEnvironment.getApplication(), "location", "city", city);
		return Robolectric.buildActivity(MainActivity.class).setup();
	}

	@SuppressWarnings("unchecked")
	public static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return (T) f;
			}
		}
		throw new AssertionError(type.getSimpleName());
	}

	/** Pulls the list down to refresh it. */
	public static void pull(UltimateRecyclerView list) throws Exception {
		Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) listener.get(list.mSwipeRefreshLayout)).onRefresh();
	}

	/** Picks an entry of the drop-down menu a filter tab opened; returns the entries shown. */
	public static List<String> pick(PopupWindow popup, int listId, String entry) {
		ListView list = (ListView) popup.getContentView().findViewById(listId);
		List<String> entries = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			entries.add(String.valueOf(list.getAdapter().getItem(i)));
		}
		if (entry != null) {
			list.performItemClick(null, entries.indexOf(entry), 0);
		}
		return entries;
	}

	/** Confirms the latest material dialog. */
	public static void confirmDialog() {
		((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
	}

	/** Signs the member in in place of the one signed in now. */
	public static void switchTo(String mobile) {
		AppConfig.user = null;
		AppConfig.cookie = null;
		login(mobile);
	}

	/** The user the server holds for a mobile, or null. */
	public static Map<String, Object> user(String mobile) {
		for (Map<String, Object> u : server.records("users")) {
			if (mobile.equals(u.get("mobile"))) {
				return u;
			}
		}
		return null;
	}

	/** The points balance the server holds for the member, from its points flow. */
	public static int balance(String usrId) {
		int sum = 0;
		for (Map<String, Object> f : server.records("flow")) {
			if (usrId.equals(f.get("_usrId"))) {
				sum += ("0".equals(f.get("pointType")) ? 1 : -1) * Integer.parseInt((String) f.get("points"));
			}
		}
		return sum;
	}

	/** How many of the server's records have the value under the key. */
	public static int count(String records, String key, String value) {
		int n = 0;
		for (Map<String, Object> r : server.records(records)) {
			n += value.equals(String.valueOf(r.get(key))) ? 1 : 0;
		}
		return n;
	}

	/** Opens or closes a sign-in or payment channel in the server's state ("1" open, "0" closed). */
	@SuppressWarnings("unchecked")
	public static void setChannelOpen(String channel, String status) throws Exception {
		Field f = StubServer.class.getDeclaredField("api");
		f.setAccessible(true);
		Object api = f.get(server);
		for (String list : new String[] {"ssoChannels", "payChannels"}) {
			Field l = api.getClass().getDeclaredField(list);
			l.setAccessible(true);
			synchronized (api) {
				for (Map<String, Object> c : (List<Map<String, Object>>) l.get(api)) {
					if (channel.equals(c.get("ssoChannel")) || channel.equals(c.get("paymentChannel"))) {
						c.put("openStatus", status);
					}
				}
			}
		}
	}

	private static void collect(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}

	/** Prints what a screen shows, for the start command. */
	public static void print(String name, Activity activity) {
		System.out.println("== " + name + ": " + texts(activity));
	}

	public static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
