package cn.tordedor.gopanda;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.widget.EditText;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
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
