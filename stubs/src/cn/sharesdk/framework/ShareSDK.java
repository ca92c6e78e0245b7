// Stand-in for ShareSDK (not served): gives the sign-in platforms; a platform has an account only when a test gives it one.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

public class ShareSDK {

	static HashMap<String, String[]> accounts = new HashMap<String, String[]>();
	static HashSet<String> authorized = new HashSet<String>();

	/** Gives the platform an account (signed in by its next showUser); a null userId takes it away. */
	public static void setTestAccount(String platformName, String userId, String userName) {
		authorized.remove(platformName);
		if (userId == null) {
			accounts.remove(platformName);
		} else {
			accounts.put(platformName, new String[]{userId, userName});
		}
	}

	public static void initSDK(Context context) {
	}

	public static Platform getPlatform(Context context, String name) {
		if (QQ.NAME.equals(name)) {
			return new QQ(context);
		} else if (Wechat.NAME.equals(name)) {
			return new Wechat(context);
		} else if (SinaWeibo.NAME.equals(name)) {
			return new SinaWeibo(context);
		}
		return null;
	}
}
