// Stand-in for the old WeChat SDK (not served): records requests; a client set by a test answers a payment by starting the app's WXPayEntryActivity, cancelled (-2) unless the test sets the code.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {

	private static int supportAPI;
	private static int payAnswer = -2;
	private static BaseReq lastRequest;

	/** Sets what getWXAppSupportAPI() answers (0 = no client that supports pay). */
	public static void setTestSupportAPI(int value) {
		supportAPI = value;
	}

	/** Sets the errCode the client answers a payment with (0 paid, -2 cancelled, the default). */
	public static void setTestPayAnswer(int errCode) {
		payAnswer = errCode;
	}

	public static BaseReq getLastRequest() {
		return lastRequest;
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				return true;
			}

			@Override
			public int getWXAppSupportAPI() {
				return supportAPI;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				lastRequest = req;
				if (supportAPI == 0) {
					return false;
				}
				Intent answer = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
				answer.putExtra("errCode", payAnswer);
				if (!(context instanceof Activity)) {
					answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				context.startActivity(answer);
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (!intent.hasExtra("errCode")) {
					return false;
				}
				BaseResp resp = new BaseResp();
				resp.errCode = intent.getIntExtra("errCode", 0);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
