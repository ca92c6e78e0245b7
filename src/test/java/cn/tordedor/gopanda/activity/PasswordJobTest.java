/*
 * Drives both password jobs through their screens and checks the outcome by signing in. A
 * forgotten password is reset with the SMS code the server holds for the number, and a signed-in
 * member changes it from settings by giving the old one. Both tests end with signsInOnlyWith,
 * which shows the old password is refused and the new one accepted.
 */
package cn.tordedor.gopanda.activity;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import cn.tordedor.gopanda.AppConfig;
import cn.tordedor.gopanda.AppTest;
import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.util.UserUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Passwords: reset a forgotten password by SMS code, change the password from the account settings. */
public class PasswordJobTest extends AppTest {

	/**
	 * Throws ClassCastException if the view is not an EditText.
	 */
	static void set(android.app.Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void signsInOnlyWith(String mobile, String oldPwd, String newPwd) {
		// Clearing AppConfig.user makes the login screen act as signed out, so both attempts
		// really go to the server.
		AppConfig.user = null;
		LoginJobTest.submit(mobile, oldPwd);
		// The old password must first give the wrong-account-or-password toast; only then is the
		// new one tried.
		waitFor(() -> "账号或密码错误".equals(lastToast()));
		final LoginActivity login = LoginJobTest.submit(mobile, newPwd);
		// A successful sign-in finishes the login screen and stores the phone number.
		waitFor(() -> login.isFinishing());
		assertEquals(mobile, UserUtil.getPhone());
	}

	@Test
	public void forgottenPasswordIsResetBySmsCode() throws Exception {
		final String mobile = newUser();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, login.getString(R.string.ao_forget_pwd));
		final ResetPwdActivity reset = open(login, ResetPwdActivity.class);
		final TextView send = (TextView) reset.findViewById(R.id.tv_send_code);
		set(reset, R.id.et_phone, "1390");
		// "1390" is too short and is refused at once, without contacting the server.
		send.performClick();
		assertEquals("请输入正确的手机号码", lastToast());
		set(reset, R.id.et_phone, mobile);
		send.performClick();
		// Once sent, the button shows a countdown ending in " 秒后重发" and stays disabled while it
		// runs.
		waitFor(() -> "验证码已发送".equals(lastToast()) && send.getText().toString().endsWith(" 秒后重发"));
		assertFalse(send.isEnabled());
		set(reset, R.id.et_code, "x");
		set(reset, R.id.et_pwd, "654321");
		// The wrong code "x" passes the screen's own checks and is refused by the server, hence
		// the wait.
		reset.findViewById(R.id.btn_submit).performClick();
		waitFor(() -> "验证码错误".equals(lastToast()));
		set(reset, R.id.et_code, server.smsCode(mobile));
		set(reset, R.id.et_pwd, "6543");
		// With the right code, a 4-character password is still refused at once by the 6-to-14
		// rule.
		reset.findViewById(R.id.btn_submit).performClick();
		assertEquals("密码必须为6到14位", lastToast());
		set(reset, R.id.et_pwd, "654321");
		reset.findViewById(R.id.btn_submit).performClick();
		waitFor(() -> reset.isFinishing());
		// Advancing the main looper 61 seconds runs the countdown out, even though the screen has
		// already finished.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals("重新获取", send.getText().toString());
		assertTrue(send.isEnabled());
		// Relies on newUser creating the account with password 123456.
		signsInOnlyWith(mobile, "123456", "654321");
	}

	@Test
	public void passwordIsChangedFromAccountSettings() throws Exception {
		String mobile = newUser();
		// A signed-in member is needed because the settings path changes the current user's
		// password.
		login(mobile);
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		click(setting, setting.getString(R.string.ao_account_setting));
		AccountSettingActivity account = open(setting, AccountSettingActivity.class);
		click(account, account.getString(R.string.ao_change_pwd));
		final ChangePwdActivity change = open(account, ChangePwdActivity.class);
		set(change, R.id.et_old_pwd, "000000");
		set(change, R.id.et_new_pwd, "654321");
		set(change, R.id.et_confirm_pwd, "654322");
		// Mismatched new and confirm passwords are refused on the screen before any request is
		// made.
		change.findViewById(R.id.btn_submit).performClick();
		assertEquals("两次密码输入不一致", lastToast());
		set(change, R.id.et_confirm_pwd, "654321");
		change.findViewById(R.id.btn_submit).performClick();
		// The wrong old password is refused by the server, and the screen stays open for another
		// try.
		waitFor(() -> "原密码错误".equals(lastToast()));
		assertFalse(change.isFinishing());
		set(change, R.id.et_old_pwd, "123456");
		change.findViewById(R.id.btn_submit).performClick();
		// Submitting with the right old password finishes the change screen.
		waitFor(() -> change.isFinishing());
		signsInOnlyWith(mobile, "123456", "654321");
	}
}
