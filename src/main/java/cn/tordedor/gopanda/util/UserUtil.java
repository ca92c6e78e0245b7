package cn.tordedor.gopanda.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.tordedor.gopanda.AppConfig;
import cn.tordedor.gopanda.model.User;

/**
 * The signed-in user: AppConfig.user in memory, one key per field in prefs file "user" (where the
 * session cookie and a name set at registration are kept too). Logout clears both.
 */
public class UserUtil {

	public static boolean isLoggedIn() {
		return AppConfig.user != null;
	}

	public static void saveUser(Context context, User user) {
		context.getSharedPreferences("user", Context.MODE_PRIVATE).edit()
				.putString("name", user.getName())
				.putString("mobile", user.getMobile())
				.putString("concern", user.getConcern())
				.putString("sex", user.getSex())
				.putString("icon", user.getIcon())
				.putString("usrId", user.getUsrId())
				.commit();
		AppConfig.user = user;
	}

	/**
	 * The user saved in prefs; AppConfig.user is set to it when one is saved. With none saved every
	 * field of the returned user is null.
	 */
	public static User loadUser(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("user", Context.MODE_PRIVATE);
		User user = new User(prefs.getString("name", null), prefs.getString("mobile", null),
				prefs.getString("concern", null), prefs.getString("sex", null),
				prefs.getString("icon", null), prefs.getString("usrId", null));
		if (prefs.contains("usrId")) {
			AppConfig.user = user;
		}
		return user;
	}

	/**
	 * null when nobody is signed in (the login broadcast after a login that saved no user).
	 */
	public static String getPhone() {
		return AppConfig.user == null ? null : AppConfig.user.getMobile();
	}

	public static String getUserName() {
		return AppConfig.user.getName();
	}

	/**
	 * "" when nobody is signed in (web pages are opened with usrId= either way).
	 */
	public static String getUserId() {
		return AppConfig.user == null ? "" : AppConfig.user.getUsrId();
	}
}
