package cn.tordedor.gopanda;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;

import cn.tordedor.gopanda.activity.LoginActivity;
import cn.tordedor.gopanda.stub.StubServer;
import cn.tordedor.gopanda.util.UserUtil;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app under Robolectric against the replacement server, started once per JVM on a free port. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/** The server, on the port the pom reserves and points the app's settings at. */
	public static final StubServer server = StubServer.start(Integer.getInteger("gopanda.port", 0));

	static {
		System.setProperty("gopanda.endpoint", server.getBaseUrl() + "/AppWebService");
		System.setProperty("gopanda.geoEndpoint", server.getBaseUrl());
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
