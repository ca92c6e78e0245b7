// Stand-in for the ShareSDK one-key share sheet (not served): answers cancelled unless a test chose a share platform.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {

	public static final int ACTION_SHARE = 9;

	private static String testPlatform;

	private String title;
	private String titleUrl;
	private String text;
	private String url;
	private String imageUrl;
	private PlatformActionListener callback;

	/** Names the platform the next sheets share to; null makes them answer cancelled. */
	public static void setTestPlatform(String name) {
		testPlatform = name;
	}

	public void disableSSOWhenAuthorize() {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	/**
	 * Unlike the real share sheet, no screen appears: the callback gets onComplete for the test
	 * platform, or onCancel with a null platform when none is set.
	 */
	public void show(Context context) {
		final PlatformActionListener actionListener = callback;
		if (actionListener == null) {
			return;
		}
		final String name = testPlatform;
		final Platform platform = name == null ? null : ShareSDK.getPlatform(context, name);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (name == null) {
					actionListener.onCancel(platform, ACTION_SHARE);
				} else {
					actionListener.onComplete(platform, ACTION_SHARE, new HashMap<String, Object>());
				}
			}
		});
	}
}
