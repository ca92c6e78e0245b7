/*
 * Retrofit callback for the SSO bind-login request of the activity it holds; success casts the
 * body to Result for handleResult. Every outcome first dismisses the loading dialog. Status 0
 * shows the server message, status 1 hides the keyboard and completes the login, and a network
 * failure shows the error toast.
 */
package cn.tordedor.gopanda.activity;

import android.content.Intent;

import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.model.Header;
import cn.tordedor.gopanda.net.Body;
import cn.tordedor.gopanda.net.Result;
import cn.tordedor.gopanda.util.ToastUtil;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class BindHnaActivity$1 implements Callback {
	final BindHnaActivity activity;

	BindHnaActivity$1(BindHnaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void success(Object o, Response response) {
		handleResult((Result) o, response);
	}

	public void handleResult(Result result, Response response) {
		// Dismissed before the status check, so the dialog closes whatever the status.
		activity.dismissLoading();
		Header header = result.getHeader();
		Body body = result.getBody();
		switch (header.getStatus()) {
		case 0: // login没登录成功－－》后台返回了提示消息
			ToastUtil.showToast(activity, true, header.getMessage());
			break;
		case 1:
			activity.hideKeyboard(activity.submitBtn);
			// Starts MainActivity with CLEAR_TOP, then stores the cookie and user (an activation
			// screen opened there stays on top), sends the login broadcast and finishes this screen.
			// 关闭回到主页面
			Intent main = MainActivity.newIntent(activity);
			main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(main);
			// The response headers carry the Set-Cookie values that handleLoginResponse stores.
			activity.handleLoginResponse(response.getHeaders(), body);
			activity.sendBroadcast(new Intent("cn.tordedor.gopanda.login"));
			activity.finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void failure(RetrofitError error) {
		activity.dismissLoading();
		ToastUtil.showToastRes(activity, true, R.string.net_error);
	}
}
