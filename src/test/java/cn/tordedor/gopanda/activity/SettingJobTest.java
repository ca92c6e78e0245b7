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
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.util.Map;

import cn.tordedor.gopanda.AppConfig;
import cn.tordedor.gopanda.AppTest;
import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.util.PrefsUtil;
import cn.tordedor.gopanda.util.UserUtil;

import static cn.tordedor.gopanda.activity.Accounts.clickText;
import static cn.tordedor.gopanda.activity.Accounts.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 42, 43, 31: settings, setting the name, changing the avatar shown on the rewards tab. */
public class SettingJobTest extends AppTest {

	static Map<String, Object> serverUser(String mobile) {
		for (Map<String, Object> u : server.records("users")) {
			if (mobile.equals(u.get("mobile"))) {
				return u;
			}
		}
		return null;
	}

	@Test
	public void settingsRowsFollowTheLoginState() throws Exception {
		SettingActivity out = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertEquals(View.GONE, out.findViewById(R.id.logout).getVisibility());
		clickText(out, out.getString(R.string.ao_manage_address));
		assertEquals(LoginActivity.class.getName(), next(out));
		clickText(out, out.getString(R.string.ao_account_setting));
		assertEquals(LoginActivity.class.getName(), next(out));
		clickText(out, out.getString(R.string.ao_title_about));
		Accounts.open(out, AboutUsActivity.class);
		File cached = new File(out.getCacheDir(), "page.tmp");
		assertTrue(cached.createNewFile());
		clickText(out, out.getString(R.string.ao_clear_cache));
		Accounts.confirmDialog();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(cached.exists());
		assertEquals(out.getString(R.string.str_clear_cache_completed), lastToast());

		login("13800000001");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tv_setting).performClick();
		final SettingActivity in = Accounts.open(main, SettingActivity.class);
		assertEquals(View.VISIBLE, in.findViewById(R.id.logout).getVisibility());
		clickText(in, in.getString(R.string.ao_manage_address));
		assertEquals(AddressListActivity.class.getName(), next(in));
		clickText(in, in.getString(R.string.ao_account_setting));
		assertEquals(AccountSettingActivity.class.getName(), next(in));
		in.findViewById(R.id.logout).performClick();
		Accounts.confirmDialog();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertTrue(in.isFinishing());
		assertEquals(MainActivity.class.getName(), next(in));
		assertFalse(UserUtil.isLoggedIn());
		assertNull(PrefsUtil.getString2(in, "user", "usrId"));
	}

	@Test
	public void nameIsSetAndNewAvatarShowsOnRewardsTab() throws Exception {
		String mobile = newUser();
		login(mobile);
		Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
		ResolveInfo gallery = new ResolveInfo();
		gallery.activityInfo = new ActivityInfo();
		gallery.activityInfo.packageName = "gallery";
		gallery.activityInfo.name = "gallery.Pick";
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(main.getPackageManager()).addResolveInfoForIntent(pick, gallery);
		clickText(main, main.getString(R.string.rw_my_vip));
		final ResetNameActivity name = Accounts.open(main, ResetNameActivity.class);
		name.findViewById(R.id.btn_submit).performClick();
		assertEquals("请输入你的姓名", lastToast());
		((EditText) name.findViewById(R.id.et_name)).setText("小熊猫");
		name.findViewById(R.id.btn_submit).performClick();
		waitFor(() -> name.isFinishing());
		assertEquals("小熊猫", serverUser(mobile).get("name"));
		clickText(main, main.getString(R.string.rw_my_vip));
		assertNull(Accounts.nextIntent(main));
		assertEquals("你的会员卡服务尚未开通，敬请期待", lastToast());

		final ImageView portrait = (ImageView) main.findViewById(R.id.user_portrait_iv);
		final android.graphics.drawable.Drawable before = portrait.getDrawable();
		portrait.performClick();
		AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
		choose.getListView().performItemClick(null, 1, 1);
		Intent started = Accounts.nextIntent(main);
		assertEquals(Intent.ACTION_GET_CONTENT, started.getAction());

		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		Uri uri = Uri.parse("content://gallery/images/1");
		shadowOf(main.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
		shadowOf(main).receiveResult(started, Activity.RESULT_OK, new Intent().setData(uri));
		String icon = Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
		waitFor(() -> icon.equals(serverUser(mobile).get("icon")) && portrait.getDrawable() != before);
		assertEquals(4, ((BitmapDrawable) portrait.getDrawable()).getBitmap().getWidth());
		assertEquals(icon, AppConfig.user.getIcon());
	}
}
