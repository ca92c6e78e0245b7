/*
 * Follows a first launch by building each screen from the intent the previous one started, so
 * every step checks both the target class and what the next screen receives. AdActivity moves on
 * by itself and the home list fills later, so both are awaited by polling instead of by a single
 * idle. The final check depends on the isGuided flag that the guide's button stored at the start.
 */
package cn.tordedor.gopanda.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import cn.tordedor.gopanda.AppConfig;
import cn.tordedor.gopanda.AppTest;
import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.util.PrefsUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: launcher GuideActivity -> AdActivity -> MainActivity with its five tabs and the home tab filled
 * from the server. Also the README's start command: it prints what each screen shows.
 */
public class StartJobTest extends AppTest {

	@Test
	public void newUserGoesFromGuideThroughAdToMainScreen() {
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		print("GuideActivity", guide);
		guide.findViewById(R.id.enter_button).performClick();
		// The guide records isGuided under the "location" preferences when the button is handled;
		// the second GuideActivity at the end depends on it.
		assertTrue(PrefsUtil.getBoolean(guide, "location", "isGuided"));
		Intent toAd = shadowOf(guide).getNextStartedActivity();
		assertEquals(AdActivity.class.getName(), toAd.getComponent().getClassName());

		final AdActivity ad = Robolectric.buildActivity(AdActivity.class, toAd).setup().get();
		waitFor(() -> {
			// Each poll runs 500 ms of main-looper time; peeking leaves the started intent in
			// place for getNextStartedActivity below.
			shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			return shadowOf(ad).peekNextStartedActivity() != null;
		});
		print("AdActivity", ad);
		Intent toMain = shadowOf(ad).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
		assertEquals(5, ((TabLayout) main.findViewById(R.id.tabLayout)).getTabCount());
		assertEquals("1.0", AppConfig.versionName); // the manifest's, carried by page URLs and requests
		final UltimateRecyclerView home = (UltimateRecyclerView) main.findViewById(R.id.rv_main);
		waitFor(() -> {
			RecyclerView.Adapter adapter = home.mRecyclerView.getAdapter();
			// More than ten items counts as the home answers having arrived; an adapter that is
			// set early with fewer rows does not end the wait.
			return adapter != null && adapter.getItemCount() > 10;
		});
		print("MainActivity (home tab)", main);

		GuideActivity again = Robolectric.buildActivity(GuideActivity.class).setup().get();
		// A second guide, built after isGuided was stored, finishes at once and starts AdActivity
		// directly.
		assertTrue(again.isFinishing());
		assertEquals(AdActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}
}
