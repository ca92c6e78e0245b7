// Stand-in for the Xiaomi push SDK (not served): accepts registration, alias and topic, and does nothing.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

	public static void registerPush(Context context, String appId, String appKey) {
	}

	public static void setAlias(Context context, String alias, String category) {
	}

	public static void subscribe(Context context, String topic, String category) {
	}
}
