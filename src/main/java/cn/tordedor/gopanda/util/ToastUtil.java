package cn.tordedor.gopanda.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts. isError marks server messages and failures; both kinds look the same.
 */
public class ToastUtil {

	public static void showToast(Context context, boolean isError, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, boolean isError, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void showToastRes(Context context, boolean isError, int resId) {
		showToast(context, isError, resId);
	}
}
