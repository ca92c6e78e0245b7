/*
 * Thin wrappers over android.util.Log: debug logs at debug level, log at info level.
 */
package cn.tordedor.gopanda.util;

import android.util.Log;

public class LogUtil {

	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void log(String tag, String msg) {
		Log.i(tag, msg);
	}
}
