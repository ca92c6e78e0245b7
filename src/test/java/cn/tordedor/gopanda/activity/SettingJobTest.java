/*
 * Runs SettingActivity under Robolectric first while logged out. In that state the address and
 * account rows lead to LoginActivity, the about row opens AboutUsActivity, and the clear-cache
 * row, once its dialog is confirmed, deletes a file placed in the cache directory and shows a
 * completion toast. After login() the same screen is reached from MainActivity, where those rows
 * open AddressListActivity and AccountSettingActivity, and a confirmed logout finishes the screen,
 * returns to MainActivity and clears both the login state and the stored usrId. The avatar test
 * feeds a generated PNG through a registered gallery and waits until it shows on the user record
 * and the portrait.
 */
package cn.tordedor.gopanda.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;

import cn.tordedor.gopanda.AppConfig;
import cn.tordedor.gopanda.AppTest;
import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.util.PrefsUtil;
import cn.tordedor.gopanda.util.UserUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings, and changing the avatar shown on the rewards tab. */
public class SettingJobTest extends AppTest {

	@Test
	public void settingsRowsFollowTheLoginState() throws Exception {
		SettingActivity out = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// While logged out the logout row must be hidden; the logged-in pass below expects it to
		// be VISIBLE.
		assertEquals(View.GONE, out.findViewById(R.id.logout).getVisibility());
		click(out, out.getString(R.string.ao_manage_address));
		next(out, LoginActivity.class);
		click(out, out.getString(R.string.ao_account_setting));
		next(out, LoginActivity.class);
		click(out, out.getString(R.string.ao_title_about));
		open(out, AboutUsActivity.class);
		// A file of the test's own in getCacheDir() gives the clear-cache row something whose
		// removal can be checked.
		File cached = new File(out.getCacheDir(), "page.tmp");
		assertTrue(cached.createNewFile());
		click(out, out.getString(R.string.ao_clear_cache));
		confirmDialog();
		// One second of main-looper time runs whatever the confirmed dialog left due, so the
		// deletion and the completion toast are in place before the asserts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(cached.exists());
		assertEquals(out.getString(R.string.str_clear_cache_completed), lastToast());

		login("13800000001");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// After login the screen is opened from MainActivity's tv_setting view and captured with
		// open(), rather than being built directly like the logged-out one.
		main.findViewById(R.id.tv_setting).performClick();
		final SettingActivity in = open(main, SettingActivity.class);
		assertEquals(View.VISIBLE, in.findViewById(R.id.logout).getVisibility());
		click(in, in.getString(R.string.ao_manage_address));
		next(in, AddressListActivity.class);
		click(in, in.getString(R.string.ao_account_setting));
		next(in, AccountSettingActivity.class);
		in.findViewById(R.id.logout).performClick();
		confirmDialog();
		// 200 ms of looper time lets the work that follows the logout confirmation run before
		// finishing, navigation and the cleared state are checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertTrue(in.isFinishing());
		next(in, MainActivity.class);
		assertFalse(UserUtil.isLoggedIn());
		// The usrId stored under the "user" preferences must be removed as well, not only the
		// isLoggedIn state.
		assertNull(PrefsUtil.getString(in, "user", "usrId"));
	}

	@Test
	public void newAvatarShowsOnRewardsTab() throws Exception {
		String mobile = newUser();
		login(mobile);
		Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
		ResolveInfo gallery = new ResolveInfo();
		gallery.activityInfo = new ActivityInfo();
		gallery.activityInfo.packageName = "gallery";
		gallery.activityInfo.name = "gallery.Pick";
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(main.getPackageManager()).addResolveInfoForIntent(pick, gallery);
		final ImageView portrait = (ImageView) main.findViewById(R.id.user_portrait_iv);
		// Kept to detect replacement: the wait below compares the portrait's drawable with this
		// one by reference.
		final android.graphics.drawable.Drawable before = portrait.getDrawable();
		portrait.performClick();
		AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
		// List item 1 of the chooser dialog is expected to start the content pick, as the action
		// check below confirms.
		choose.getListView().performItemClick(null, 1, 1);
		Intent started = next(main, null);
		assertEquals(Intent.ACTION_GET_CONTENT, started.getAction());

		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A 4x4 ARGB bitmap saved as PNG gives known bytes; the width 4 is checked on the portrait
		// and the Base64 of the bytes on the user record.
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		Uri uri = Uri.parse("content://gallery/images/1");
		shadowOf(main.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
		shadowOf(main).receiveResult(started, Activity.RESULT_OK, new Intent().setData(uri));
		// Single-line Base64 of the same bytes; it equals the stored icon only if the app uploads
		// exactly these bytes, encoded without line breaks.
		String icon = Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
		waitFor(() -> icon.equals(user(mobile).get("icon")) && portrait.getDrawable() != before);
		assertEquals(4, ((BitmapDrawable) portrait.getDrawable()).getBitmap().getWidth());
		assertEquals(icon, AppConfig.user.getIcon());
	}
}
