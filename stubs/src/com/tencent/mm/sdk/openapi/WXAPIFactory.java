// Stand-in for the old WeChat SDK (not served): no WeChat client pays; requests are only recorded.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

	private static int supportAPI;
	private static BaseReq lastRequest;

	/** Sets what getWXAppSupportAPI() answers (0 = no client that supports pay). */
	public static void setTestSupportAPI(int value) {
		supportAPI = value;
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
				return false;
			}
		};
	}
}
