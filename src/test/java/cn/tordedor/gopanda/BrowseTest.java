package cn.tordedor.gopanda;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.tordedor.gopanda.activity.MainActivity;
import cn.tordedor.gopanda.util.PrefsUtil;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the browsing tests (city, tabs, lists, search). */
public abstract class BrowseTest extends AppTest {

	/** The main screen opened with a saved city, as a later launch finds it. */
	public static MainActivity mainIn(String city) {
		PrefsUtil.putString(RuntimeEnvironment.getApplication(), "location", "city", city);
		return Robolectric.buildActivity(MainActivity.class).setup().get();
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

	/** The next screen an activity started, skipping the permission requests of the main screen. */
	public static Intent started(Activity activity) {
		Intent intent;
		do {
			intent = shadowOf(activity).getNextStartedActivity();
		} while (intent != null && intent.getComponent() == null);
		return intent;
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

	/** The first view of a tree that shows the text. */
	public static View withText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = withText(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
