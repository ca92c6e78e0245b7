// Stand-in for the UnionPay SDK (not served): starts a pay screen that answers "cancel" unless a test sets the result.
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.unionpay.uppay.PayActivity;

public class UPPayAssistEx {

	public static final int REQUEST_CODE = 10;

	static String payResult;

	/** Sets the "pay_result" the next pay screens return ("success" or "fail"); null gives "cancel". */
	public static void setTestPayResult(String result) {
		payResult = result;
	}

	public static String getTestPayResult() {
		return payResult == null ? "cancel" : payResult;
	}

	public static int startPay(Context context, String spId, String sysProvider, String tn, String mode) {
		Intent intent = new Intent(context, PayActivity.class);
		intent.putExtra("tn", tn);
		intent.putExtra("mode", mode);
		((Activity) context).startActivityForResult(intent, REQUEST_CODE);
		return 0;
	}
}
