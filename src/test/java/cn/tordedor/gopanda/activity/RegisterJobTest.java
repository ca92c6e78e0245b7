/*
 * Drives registration and the information pages. Step 2 takes a number confirmed in a dialog, the
 * SMS code the server holds for it and a password. Step 3 takes the profile, and the saved user
 * record is then compared field by field. The terms, points rules and disclaimer pages each open
 * DisclaimerActivity with a title and a URL. step2 repeats the happy path of step 2 for other
 * tests.
 */
package cn.tordedor.gopanda.activity;

import android.os.Looper;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.Map;

import cn.tordedor.gopanda.AppConfig;
import cn.tordedor.gopanda.AppTest;
import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.fragment.RegisterStep3Fragment;
import cn.tordedor.gopanda.util.UserUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Registration in two steps, and the terms, disclaimer and points rules pages. */
public class RegisterJobTest extends AppTest {

	/** Step 2: the number confirmed in the dialog gets a code; code and password lead to step 3. */
	static void step2(final RegisterActivity register, final String mobile) {
		((EditText) register.findViewById(R.id.et_phone)).setText(mobile);
		// Sending a code first asks for confirmation in a dialog, and the code exists only after
		// that; the wait is for the server to hold it.
		register.findViewById(R.id.btn_send_code).performClick();
		confirmDialog();
		waitFor(() -> server.smsCode(mobile) != null);
		((EditText) register.findViewById(R.id.et_code)).setText(server.smsCode(mobile));
		((EditText) register.findViewById(R.id.et_pwd)).setText("123456");
		// The wait covers both the fragment switch and its name field, which appears only once
		// step 3's view is in place.
		register.findViewById(R.id.btn_next).performClick();
		waitFor(() -> register.currentFragment instanceof RegisterStep3Fragment
				&& register.findViewById(R.id.et_name) != null);
	}

	@Test
	public void newUserRegistersWithSmsCodeAndProfile() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.btn_right).performClick();
		final RegisterActivity register = open(login, RegisterActivity.class);
		final String mobile = newMobile();
		((EditText) register.findViewById(R.id.et_phone)).setText("1390000");
		// "1390000" is refused at once as a malformed number.
		register.findViewById(R.id.btn_send_code).performClick();
		assertEquals("请输入正确的手机号码", lastToast());
		((EditText) register.findViewById(R.id.et_phone)).setText(mobile);
		register.findViewById(R.id.btn_send_code).performClick();
		// The code is sent only after the dialog is confirmed.
		confirmDialog();
		waitFor(() -> "验证码已发送".equals(lastToast()));
		final Button send = (Button) register.findViewById(R.id.btn_send_code);
		waitFor(() -> send.getText().toString().endsWith(" 秒后重发"));
		assertFalse(send.isEnabled());
		// 61 seconds on the main looper runs the resend countdown out.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals("重新获取", send.getText().toString());
		assertTrue(send.isEnabled());

		((EditText) register.findViewById(R.id.et_code)).setText("x");
		((EditText) register.findViewById(R.id.et_pwd)).setText("12345");
		// The 5-character password is refused at once, before the code "x" is ever checked.
		register.findViewById(R.id.btn_next).performClick();
		assertEquals("密码必须为6到14位", lastToast());
		((EditText) register.findViewById(R.id.et_pwd)).setText("123456");
		register.findViewById(R.id.btn_next).performClick();
		// With a valid password, the wrong code now reaches the server and is refused.
		waitFor(() -> "验证码错误".equals(lastToast()));
		((EditText) register.findViewById(R.id.et_code)).setText(server.smsCode(mobile));
		register.findViewById(R.id.btn_next).performClick();
		waitFor(() -> register.currentFragment instanceof RegisterStep3Fragment
				&& register.findViewById(R.id.et_name) != null);
		// The phone number is stored once step 2 passes, before the profile is filled in.
		assertEquals(mobile, UserUtil.getPhone());

		// An empty name is refused on step 3.
		register.findViewById(R.id.btn_next).performClick();
		assertEquals("请输入你的姓名", lastToast());
		((EditText) register.findViewById(R.id.et_name)).setText("新熊猫");
		// Female is saved as sex "1".
		register.findViewById(R.id.rb_female).performClick();
		((EditText) register.findViewById(R.id.et_email)).setText("new@example.com");
		((EditText) register.findViewById(R.id.et_card_prefix)).setText("622588");
		// The two interests are saved as one comma-separated string with a trailing comma.
		register.findViewById(R.id.cb_sport).performClick();
		register.findViewById(R.id.cb_movie).performClick();
		register.findViewById(R.id.btn_next).performClick();
		waitFor(() -> register.isFinishing());
		// Finishing registration goes on to the main screen.
		next(register, MainActivity.class);
		Map<String, Object> user = user(mobile);
		assertEquals("新熊猫", user.get("name"));
		assertEquals("1", user.get("sex"));
		assertEquals("new@example.com", user.get("email"));
		assertEquals("622588", user.get("bankCardNo"));
		assertEquals("运动,电影,", user.get("concern"));
	}

	@Test
	public void termsDisclaimerAndPointsRulesPages() {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		click(register, register.getString(R.string.ao_terms));
		// The terms link opens the page with the terms title and AppConfig.termsOfService.
		assertPage(next(register, null), "服务条款", AppConfig.termsOfService);

		// The points screen needs a signed-in member.
		login("13800000001");
		MyPointsActivity points = Robolectric.buildActivity(MyPointsActivity.class).setup().get();
		// The sign-in button opens the points rules page at AppConfig.DAILY_SIGN_IN.
		points.findViewById(R.id.sign_btn).performClick();
		assertPage(next(points, null), "积分规则", AppConfig.DAILY_SIGN_IN);

		// With 2 as its third argument, createIntent shows the same terms URL under the disclaimer
		// title.
		assertPage(DisclaimerActivity.createIntent(points, AppConfig.termsOfService, 2), "免责声明", AppConfig.termsOfService);
	}

	private static void assertPage(android.content.Intent intent, String title, String url) {
		// Checks the intent targets DisclaimerActivity before building the page from it.
		assertEquals(DisclaimerActivity.class.getName(), intent.getComponent().getClassName());
		DisclaimerActivity page = Robolectric.buildActivity(DisclaimerActivity.class, intent).setup().get();
		assertTrue(texts(page).contains(title));
		// The WebView must have loaded exactly the expected URL.
		assertEquals(url, shadowOf((WebView) page.findViewById(R.id.web_webview)).getLastLoadedUrl());
	}
}
