// Stand-in for ShareSDK (not served): a sign-in platform; showUser answers cancelled unless a test gave it an account.
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {

	public static final int ACTION_USER_INFOR = 8;

	private PlatformActionListener listener;

	public Platform(Context context) {
	}

	public abstract String getName();

	public boolean isClientValid() {
		return true;
	}

	public boolean isAuthValid() {
		return ShareSDK.authorized.contains(getName());
	}

	public PlatformDb getDb() {
		return new PlatformDb(getName());
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void SSOSetting(boolean disable) {
	}

	/**
	 * Unlike ShareSDK, which fetches the user's profile from the platform, this stub answers from
	 * the test account, or calls onCancel when none is set.
	 */
	public void showUser(String account) {
		final PlatformActionListener actionListener = listener;
		if (actionListener == null) {
			return;
		}
		final String[] given = ShareSDK.accounts.get(getName());
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (given == null) {
					actionListener.onCancel(Platform.this, ACTION_USER_INFOR);
					return;
				}
				ShareSDK.authorized.add(getName());
				HashMap<String, Object> user = new HashMap<String, Object>();
				user.put("id", given[0]);
				user.put("nickname", given[1]);
				actionListener.onComplete(Platform.this, ACTION_USER_INFOR, user);
			}
		});
	}
}
