// Stand-in for the UnionPay pay screen (not served): finishes at once with the "pay_result" UPPayAssistEx gives.
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.unionpay.UPPayAssistEx;

public class PayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent data = new Intent();
		data.putExtra("pay_result", UPPayAssistEx.getTestPayResult());
		setResult(RESULT_OK, data);
		finish();
	}
}
