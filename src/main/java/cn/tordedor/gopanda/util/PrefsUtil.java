/*
 * Each helper opens the named private preferences file on every call and reads or writes a single
 * key. Reads fall back to null, false or 0 when the key is absent, so a stored false or 0 cannot
 * be told from a missing key. Writes go through commit, which writes to disk before returning, and
 * clear empties the whole file.
 */
package cn.tordedor.gopanda.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences helpers: the second argument is the preferences file name, the third the key.
 */
public class PrefsUtil {

	private static SharedPreferences prefs(Context context, String file) {
		return context.getSharedPreferences(file, Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String file, String key) {
		return prefs(context, file).getString(key, null);
	}

	public static boolean getBoolean(Context context, String file, String key) {
		return prefs(context, file).getBoolean(key, false);
	}

	public static int getInt(Context context, String file, String key) {
		return prefs(context, file).getInt(key, 0);
	}

	public static void putString(Context context, String file, String key, String value) {
		prefs(context, file).edit().putString(key, value).commit();
	}

	public static void putBoolean(Context context, String file, String key, boolean value) {
		prefs(context, file).edit().putBoolean(key, value).commit();
	}

	public static void putInt(Context context, String file, String key, int value) {
		prefs(context, file).edit().putInt(key, value).commit();
	}

	public static void clear(Context context, String file) {
		prefs(context, file).edit().clear().commit();
	}
}
