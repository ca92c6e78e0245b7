// Stand-in for the MobTools utilities of ShareSDK (not served): gives a cache directory.
package com.mob.tools.utils;

import android.content.Context;

import java.io.File;

public class R {

	public static String getCachePath(Context context, String category) {
		File dir = new File(context.getCacheDir(), category == null ? "mob" : category);
		dir.mkdirs();
		return dir.getAbsolutePath() + "/";
	}
}
