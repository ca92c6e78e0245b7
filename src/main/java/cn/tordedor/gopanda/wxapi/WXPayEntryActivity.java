/*
 * The screen exists only to receive the WeChat SDK's callbacks: onCreate and onNewIntent hand the
 * intent to the SDK, which calls onResp here with the payment outcome. onResp shows a toast and
 * finishes, so the screen never stays open.
 */
package cn.tordedor.gopanda.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import cn.tordedor.gopanda.util.ToastUtil;

/**
 * WeChat Pay's answer: the WeChat SDK starts this screen after a payment; it shows the answer and closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	IWXAPI wxApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		wxApi = WXAPIFactory.createWXAPI(this, null);
		wxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent in step with the intent just handled.
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// In the WeChat SDK, errCode 0 is success and -2 is a cancel by the user; every other code
		// is shown as a failure.
		if (resp.errCode == 0) {
			ToastUtil.showToast(this, false, "支付成功");
		} else if (resp.errCode == -2) {
			ToastUtil.showToast(this, false, "支付已取消");
		} else {
			ToastUtil.showToast(this, false, "支付失败");
		}
		// Every outcome closes the screen, returning to the one that started the payment.
		finish();
	}
}
