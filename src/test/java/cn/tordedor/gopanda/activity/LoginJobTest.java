/*
 * Drives LoginActivity against the test server: password login and its input checks, third-party
 * login through ShareSDK test accounts for QQ, WeChat and Sina Weibo, binding an unbound
 * third-party id to an existing or a new account, SMS activation of a mobile, channels the server
 * closes, and the web SSO return URL. Mobiles 13800000001 to 13800000003 log in as user ids 10001
 * to 10003. Third-party ids built from System.nanoTime are new on each run, so they start unbound.
 * ShareSDK test accounts are static, so every test's accounts are cleared afterwards.
 */
package cn.tordedor.gopanda.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.tordedor.gopanda.AppConfig;
import cn.tordedor.gopanda.AppTest;
import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.util.PrefsUtil;
import cn.tordedor.gopanda.util.UserUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login with password or a third-party account, binding, activation of the mobile. */
public class LoginJobTest extends AppTest {

	@After
	public void resetAccounts() {
		// Without this reset, a later test tapping the same icon would sign in with the previous
		// test's account.
		ShareSDK.setTestAccount(QQ.NAME, null, null);
		ShareSDK.setTestAccount(Wechat.NAME, null, null);
		ShareSDK.setTestAccount(SinaWeibo.NAME, null, null);
	}

	/**
	 * Each call builds a new login screen, so no earlier toast state or field text carries over.
	 */
	static LoginActivity submit(String account, String pwd) {
		return submit(Robolectric.buildActivity(LoginActivity.class).setup().get(), account, pwd);
	}

	/** Opens the login screen from the portrait of the rewards tab, as a signed-out user does. */
	static LoginActivity fromRewardsTab(MainActivity main) {
		// Tapping the portrait while signed out is expected to start LoginActivity; open takes
		// that started screen from main.
		main.findViewById(R.id.user_portrait_iv).performClick();
		return open(main, LoginActivity.class);
	}

	/**
	 * Fills both fields and taps login; the same activity is returned so callers can wait for it
	 * to finish.
	 */
	static LoginActivity submit(LoginActivity login, String account, String pwd) {
		((EditText) login.findViewById(R.id.edt_name)).setText(account);
		((EditText) login.findViewById(R.id.edt_pwd)).setText(pwd);
		login.findViewById(R.id.btn_login).performClick();
		return login;
	}

	@Test
	public void emailAndPasswordLogIn() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final LoginActivity login = submit(fromRewardsTab(main), "panda@example.com", "123456");
		// The screen finishing is the sign that the server accepted the login.
		waitFor(() -> login.isFinishing());
		// The session cookie from the server must begin with the user id, and that id is stored as
		// the current user.
		assertTrue(AppConfig.cookie.startsWith("usrId=10001;"));
		assertEquals("10001", UserUtil.getUserId());
		assertEquals("13800000001", PrefsUtil.getString(login, "user", "mobile"));
		// Running the main looper lets MainActivity refresh its phone number view before the view
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("13800000001", ((TextView) main.findViewById(R.id.phone_num_tv)).getText().toString());
	}

	@Test
	public void badInputIsRefusedAndWrongPasswordShowsServerMessage() {
		// "panda" is neither a mobile number nor an email address, so it is refused before any
		// request is sent.
		submit("panda", "123456");
		assertEquals("请输入手机号或邮箱地址", lastToast());
		// A password of spaces counts as empty; the login button stays enabled so the user can
		// retry.
		LoginActivity login = submit("13800000001", "  ");
		assertTrue(login.findViewById(R.id.btn_login).isEnabled());
		assertEquals("您输入的密码为空", lastToast());
		final LoginActivity wrong = submit("13800000001", "654321");
		// A wrong password shows the server's own message, the screen stays open, and nobody is
		// signed in.
		waitFor(() -> "账号或密码错误".equals(lastToast()));
		assertFalse(wrong.isFinishing());
		assertFalse(UserUtil.isLoggedIn());
	}

	@Test
	public void notActivatedMobileIsActivatedBySmsCode() {
		// binding a WeChat account to it starts activation last, above the main screen the binding clears back to
		ShareSDK.setTestAccount(Wechat.NAME, "wx" + System.nanoTime(), "小熊");
		// Logging in with the WeChat id finishes the login screen and leads to the bind screen,
		// because the id is not bound yet.
		final LoginActivity viaWechat = Robolectric.buildActivity(LoginActivity.class).setup().get();
		viaWechat.findViewById(R.id.iv_wechat).performClick();
		waitFor(() -> viaWechat.isFinishing());
		final BindHnaActivity bind = open(viaWechat, BindHnaActivity.class);
		((EditText) bind.findViewById(R.id.et_phone)).setText("13800000003");
		((EditText) bind.findViewById(R.id.et_pwd)).setText("123456");
		bind.findViewById(R.id.btn_submit).performClick();
		waitFor(() -> bind.isFinishing());
		next(bind, ActiveMobileActivity.class); // the latest started
		next(bind, MainActivity.class);
		// Binding to a mobile that is not activated does not sign the user in.
		assertFalse(UserUtil.isLoggedIn());

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final LoginActivity login = submit(fromRewardsTab(main), "13800000003", "123456");
		waitFor(() -> login.isFinishing());
		// A password login with the inactive mobile also finishes without signing in and leads to
		// the activation screen.
		assertFalse(UserUtil.isLoggedIn());
		ActiveMobileActivity active = open(login, ActiveMobileActivity.class);
		((EditText) active.findViewById(R.id.et_phone)).setText("13800000003");
		TextView send = (TextView) active.findViewById(R.id.tv_send_code);
		send.performClick();
		// After a send, a toast appears and a countdown replaces the button text; the button stays
		// disabled until the countdown ends.
		waitFor(() -> "验证码已发送".equals(lastToast()) && send.getText().toString().endsWith(" 秒后重发"));
		assertFalse(send.isEnabled());
		((EditText) active.findViewById(R.id.et_code)).setText("x");
		// A wrong code is refused with the server's message and the screen stays open.
		active.findViewById(R.id.btn_submit).performClick();
		waitFor(() -> "验证码错误".equals(lastToast()));
		((EditText) active.findViewById(R.id.et_code)).setText(server.smsCode("13800000003"));
		active.findViewById(R.id.btn_submit).performClick();
		waitFor(() -> active.isFinishing());
		// Moving the main looper 61 seconds ahead runs the countdown to its end; the text then
		// resets and the button is enabled again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals("重新获取", send.getText().toString());
		assertTrue(send.isEnabled());
		// Now that it is activated, the mobile logs in as user 10003.
		login("13800000003");
		assertEquals("10003", UserUtil.getUserId());
	}

	@Test
	public void boundQqLogsInAndUnboundWechatIsBoundToAnAccount() {
		// The test server binds qq10001 to user 10001, so the QQ login ends signed in at once.
		ShareSDK.setTestAccount(QQ.NAME, "qq10001", "熊猫");
		final LoginActivity qq = Robolectric.buildActivity(LoginActivity.class).setup().get();
		qq.findViewById(R.id.iv_qq).performClick();
		waitFor(() -> qq.isFinishing());
		assertEquals("10001", UserUtil.getUserId());

		// Clearing the in-memory user lets the next part start signed out.
		AppConfig.user = null;
		String wx = "wx" + System.nanoTime();
		ShareSDK.setTestAccount(Wechat.NAME, wx, "小熊");
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.iv_wechat).performClick();
		waitFor(() -> login.isFinishing());
		assertFalse(UserUtil.isLoggedIn());
		BindHnaActivity bind = open(login, BindHnaActivity.class);
		// The bind screen names the channel that brought the user there, here WeChat.
		assertTrue(texts(bind).toString().contains("微信"));
		((EditText) bind.findViewById(R.id.et_phone)).setText("13800000002");
		((EditText) bind.findViewById(R.id.et_pwd)).setText("000000");
		bind.findViewById(R.id.btn_submit).performClick();
		// A wrong password on the bind screen shows the server's message and keeps the screen
		// open.
		waitFor(() -> "账号或密码错误".equals(lastToast()));
		((EditText) bind.findViewById(R.id.et_pwd)).setText("123456");
		bind.findViewById(R.id.btn_submit).performClick();
		waitFor(() -> bind.isFinishing());
		next(bind, MainActivity.class);
		assertEquals("10002", UserUtil.getUserId());

		AppConfig.user = null;
		// The same WeChat id is now bound, so a new login goes straight to user 10002.
		final LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		again.findViewById(R.id.iv_wechat).performClick();
		waitFor(() -> again.isFinishing());
		assertEquals("10002", UserUtil.getUserId());
	}

	@Test
	public void channelsTheServerReportsClosedAreHidden() throws Exception {
		// The server reports SINA closed only inside this try; the finally block reopens it so
		// later tests see the channel.
		setChannelOpen("SINA", "0");
		try {
			final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
			// Channel states arrive asynchronously, so the Sina icon is hidden only after the
			// answer comes; the other three stay visible.
			waitFor(() -> login.findViewById(R.id.iv_sina).getVisibility() == View.GONE);
			for (int id : new int[] {R.id.iv_qq, R.id.iv_wechat, R.id.iv_hna}) {
				assertEquals(View.VISIBLE, login.findViewById(id).getVisibility());
			}
		} finally {
			setChannelOpen("SINA", "1");
		}
	}

	@Test
	public void unboundWeiboRegistersANewAccountWithIt() {
		String wb = "wb" + System.nanoTime();
		ShareSDK.setTestAccount(SinaWeibo.NAME, wb, "微博熊");
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.iv_sina).performClick();
		waitFor(() -> login.isFinishing());
		BindHnaActivity bind = open(login, BindHnaActivity.class);
		bind.findViewById(R.id.btn_register).performClick();
		// The register intent is taken without a class check so its extras and target can be
		// asserted one by one.
		Intent toRegister = next(bind, null);
		assertEquals(wb, toRegister.getStringExtra("third_id"));
		assertEquals("SINA", toRegister.getStringExtra("channel"));
		assertEquals(RegisterActivity.class.getName(), toRegister.getComponent().getClassName());
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, toRegister).setup().get();
		String mobile = newMobile();
		// Completes registration with a fresh mobile, which binds the Weibo id to the new account.
		RegisterJobTest.step2(register, mobile);

		AppConfig.user = null;
		final LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		again.findViewById(R.id.iv_sina).performClick();
		waitFor(() -> again.isFinishing());
		// Logging in again with the same Weibo id now reaches the account registered above.
		assertEquals(mobile, UserUtil.getPhone());
	}

	@Test
	public void webSsoReturnLogsABoundAccountIn() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.iv_hna).performClick();
		final WebViewActivity web = open(login, WebViewActivity.class);
		WebView view = (WebView) web.findViewById(R.id.webView);
		// An SSO return whose account is unbound shows a toast and leaves the web screen open.
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://sso.example/mobi/back.do?account=hna-unbound");
		waitFor(() -> "账号未绑定".equals(lastToast()));
		assertFalse(web.isFinishing());
		// A bound account's return URL is handled by the client and ends in MainActivity as user
		// 10001.
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view,
				"https://sso.example/mobi/back.do?account=hna10001"));
		waitFor(() -> web.isFinishing());
		next(web, MainActivity.class);
		assertEquals("10001", UserUtil.getUserId());
	}
}
