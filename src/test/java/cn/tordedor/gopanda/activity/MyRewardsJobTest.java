/*
 * Checks the rewards tab inside MainActivity before and after sign-in. It covers the balance, the
 * unread message count and dot, and the broadcasts that update them. It also checks that each menu
 * row starts its screen. Finally it runs the portrait change: a gallery chooser, an activity
 * result, an upload and the display. The steps run in order on one new user, so each expected
 * number builds on the last.
 */
package cn.tordedor.gopanda.activity;

import android.support.v7.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import cn.tordedor.gopanda.AppTest;
import cn.tordedor.gopanda.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The My rewards tab of MainActivity, its receivers and its rows. */
public class MyRewardsJobTest extends AppTest {

	@Test
	public void rewardsTabFollowsSignInPointsMessagesAndPortrait() throws Exception {
		String mobile = newUser();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View tab = main.myRewardsFragment.getView();
		final TextView phone = (TextView) tab.findViewById(R.id.phone_num_tv), points = (TextView) tab.findViewById(R.id.points_number);
		final TextView unread = (TextView) tab.findViewById(R.id.tv_msg_count);
		ImageView portrait = (ImageView) tab.findViewById(R.id.user_portrait_iv);
		// Signed out, the phone label shows the login prompt.
		assertEquals("点击头像登录", phone.getText().toString());

		login(mobile);
		// A new user starts with 100 points and 3 unread messages; both load asynchronously after
		// login.
		waitFor(() -> "100".equals(points.getText().toString()) && "3".equals(unread.getText().toString()));
		assertEquals(mobile, phone.getText().toString());
		assertEquals(R.drawable.icon_head_male, shadowOf(portrait.getDrawable()).getCreatedFromResId());
		assertEquals(View.VISIBLE, main.tv_msg_dot.getVisibility());
		// The read.notify broadcast lowers the unread count by one, 3 to 2.
		main.sendBroadcast(new Intent("cn.tordedor.gopanda.read.notify"));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("2", unread.getText().toString());

		String[][] rows = {{"我的积分", "MyPointsActivity"}, {"我的订单", "MyOrderListActivity"}, {"我的优惠", "MyCouponActivity"},
				{"我的收藏", "MyFavoritesActivity"}, {"会员卡", "ResetNameActivity"}, {"有码兑换", "PrizeExchangeActivity"},
				{"邀请有礼", "InviteRewardsActivity"}, {"消息中心", "NotifyCenterActivity"}, {"设置", "SettingActivity"}};
		for (String[] row : rows) {
			click(tab, row[0]);
			// The row label doubles as the assertion message, so a failure names the row.
			assertEquals(row[0], "cn.tordedor.gopanda.activity." + row[1], next(main, null).getComponent().getClassName());
		}

		// A points change reloads the balance; the portrait comes from the gallery, goes up and is shown.
		post("usrId=" + user(mobile).get("usrId").toString(), "appDailySignIn.action", "{}");
		main.sendBroadcast(new Intent("cn.tordedor.gopanda.point.change"));
		waitFor(() -> "105".equals(points.getText().toString()));
		Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
		// Registering a gallery that answers ACTION_GET_CONTENT for images gives the portrait
		// picker a handler for its intent.
		ResolveInfo gallery = new ResolveInfo();
		gallery.activityInfo = new ActivityInfo();
		gallery.activityInfo.packageName = "gallery";
		gallery.activityInfo.name = "Gallery";
		shadowOf(main.getPackageManager()).addResolveInfoForIntent(pick, gallery);
		portrait.performClick();
		ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		// Position 1 of the chooser dialog starts the gallery pick.
		choices.performItemClick(null, 1, 1);
		File image = File.createTempFile("portrait", ".png");
		// The server stores the Base64 of the exact uploaded bytes, so the wait compares against
		// these seven bytes encoded without line wraps.
		byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
		Files.write(image.toPath(), bytes);
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), android.app.Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(image)));
		waitFor(() -> Base64.encodeToString(bytes, Base64.NO_WRAP).equals(user(mobile).get("icon")));
		waitFor(() -> portrait.getDrawable() instanceof BitmapDrawable);
		assertTrue(main.getSharedPreferences("user", 0).getString("icon", "").length() > 0);
	}
}
