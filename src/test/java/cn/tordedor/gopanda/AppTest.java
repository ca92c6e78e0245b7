package cn.tordedor.gopanda;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import cn.tordedor.gopanda.stub.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app under Robolectric against the replacement server, started once per JVM on a free port. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	static {
		if (System.getProperty("gopanda.endpoint") == null) {
			StubServer server = StubServer.start(0);
			System.setProperty("gopanda.endpoint", server.getBaseUrl() + "/AppWebService");
			System.setProperty("gopanda.geoEndpoint", server.getBaseUrl());
		}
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
