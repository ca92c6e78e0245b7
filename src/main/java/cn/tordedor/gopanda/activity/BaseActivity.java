/*
 * Common superclass for the app's screens. requestSmsCode and logAccess build header-and-body
 * requests signed with their action name and send them through GoPandaService callbacks, while
 * showLoading and dismissLoading share one lazily created dialog per activity that onDestroy
 * closes. showProgress and dismissProgress are the same dialog under other names, and hideKeyboard
 * hides the soft keyboard for a view's window.
 */
package cn.tordedor.gopanda.activity;

import android.app.ProgressDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.tordedor.gopanda.AppConfig;
import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.model.Header;
import cn.tordedor.gopanda.model.User;
import cn.tordedor.gopanda.net.GoPandaService;
import cn.tordedor.gopanda.net.NetConstant;
import cn.tordedor.gopanda.net.Request;
import cn.tordedor.gopanda.net.RequestBody;
import cn.tordedor.gopanda.net.Result;
import cn.tordedor.gopanda.util.PrefsUtil;
import cn.tordedor.gopanda.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Base of the app's screens: access log, one loading dialog, keyboard hiding and the title-bar
 * back button (layout onClick "back").
 */
public abstract class BaseActivity extends AppCompatActivity {

    private ProgressDialog loadingDialog;

    /** Asks the server to send an SMS code to the mobile; toasts that it was sent, the server's refusal, or the failure. */
    protected void requestSmsCode(String mobile) {
        Map<String, Object> request = new HashMap<String, Object>();
        request.put("header", new Header(NetConstant.getSubmitTime(), NetConstant.genSign("appAuthcode.action")));
        User user = new User();
        user.setMobile(mobile);
        request.put("body", user);
        NetConstant.getRestAdapter().create(GoPandaService.class).getSmsCode(request, new Callback<Result>() {
            @Override
            public void success(Result result, Response response) {
                // Any status other than 0 counts as sent; status 0 shows the server's own message
                // instead.
                ToastUtil.showToast(BaseActivity.this, true, result.getHeader().getStatus() == 0 ? result.getHeader().getMessage()
                        : getString(R.string.str_toast_sms_sended));
            }

            @Override
            public void failure(RetrofitError error) {
                // The caller gets no result either way; only a toast reports the failure.
                ToastUtil.showToastRes(BaseActivity.this, true, R.string.str_get_data_failed);
            }
        });
    }

    /**
     * Sends appAccessLog.action for the page, built as RegisterActivity.sendAccessLog builds it.
     * Fire-and-forget: the reply and failures are ignored.
     */
    public void logAccess(String page, String obj, String type) {
        Request request = new Request();
        request.setHeader(new Header(NetConstant.getSubmitTime(),
                NetConstant.genSign("appAccessLog.action")));
        RequestBody body = new RequestBody();
        body.setPage(page);
        body.setObj(obj);
        body.setType(type);
        // City last stored under prefs "location"/"city"; device fields come from AppConfig, so
        // they must be filled before this runs for the log to carry them.
        body.setLocation(PrefsUtil.getString(this, "location", "city"));
        body.setMobileModel(AppConfig.brand + " " + AppConfig.model);
        body.setOsVersion(AppConfig.osVersion);
        body.setAppVersion(AppConfig.versionName);
        request.setBody(body);
        NetConstant.getRestAdapter().create(GoPandaService.class)
                .accessLog(request, new Callback<Result>() {
                    // Both callbacks are empty: a lost log entry neither toasts nor retries.
                    @Override
                    public void success(Result result, Response response) {
                    }

                    @Override
                    public void failure(RetrofitError error) {
                    }
                });
    }

    /**
     * Shows the loading dialog with the given message; a second call only changes the message.
     */
    public void showLoading(String msg) {
        // Created on first use and non-cancelable, so back cannot dismiss it; the owning code must
        // call dismissLoading.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.setMessage(msg);
        // Shown only when hidden, so repeated calls never stack dialogs.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoading() {
        // Does nothing when the dialog was never created or is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The same dialog with the default loading text.
     */
    public void showProgress() {
        showLoading(getString(R.string.loading));
    }

    public void dismissProgress() {
        dismissLoading();
    }

    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(
                INPUT_METHOD_SERVICE);
        // Skipped when no view is currently active in the input method; the token comes from the
        // given view, so any view in the window works.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
    }

    public void back(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog does not outlive its window and leak it.
        dismissLoading();
        super.onDestroy();
    }
}
