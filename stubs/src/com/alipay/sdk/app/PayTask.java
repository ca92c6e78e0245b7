// Stand-in for the old Alipay SDK (not served): nothing is paid; answers cancelled (6001) unless a test sets the status.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	private static String resultStatus;
	private static String lastPayInfo;

	/** Sets the resultStatus the next payments answer (e.g. "9000"); null gives "6001". */
	public static void setTestResultStatus(String status) {
		resultStatus = status;
	}

	public static String getLastPayInfo() {
		return lastPayInfo;
	}

	public PayTask(Activity activity) {
	}

	public String pay(String payInfo) {
		lastPayInfo = payInfo;
		String status = resultStatus == null ? "6001" : resultStatus;
		return "resultStatus={" + status + "};memo={" + ("6001".equals(status) ? "cancelled" : "") + "};result={}";
	}
}
