/*
 * Drives a phone-number registration screen that swaps numbered step fragments inside one
 * container, starting at step 2. The activity holds the state the steps share: the confirmed
 * mobile number and, when opened with a third-party id, that id, its channel and a flag marking
 * the flow as third-party. Confirming a number in a dialog stores it in mobile and posts an SMS
 * code request, and resending reuses the stored number. Opening the screen is also reported
 * through an access-log request whose outcome is ignored.
 */
package cn.tordedor.gopanda.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.tordedor.gopanda.AppConfig;
import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.fragment.RegisterStep2Fragment;
import cn.tordedor.gopanda.fragment.RegisterStep3Fragment;
import cn.tordedor.gopanda.fragment.Step1Fragment;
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
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RegisterActivity extends BaseFragmentActivity {

    public int step;
    public String mobile;

    public boolean thirdPartyLogin = false;
    public String thirdId;
    public String channel;

    /**
     * Registration opens on step 2 rather than step 1; the back handlers and the SMS confirmation
     * below also switch fragments here, always to step 2.
     */
    @Override
    protected void showDefaultFragment() {
        showFragment(2);
    }

    /**
     * Maps a step number to its fragment class: 1, 2 and 3 map to the three step fragments, and
     * any other number yields null.
     */
    @Override
    protected Class<? extends Fragment> getFragmentClass(int type) {
        Class<? extends Fragment> c = null;
        switch (type) {
            default:
                break;
            case 1:
                c = Step1Fragment.class;
                break;
            case 2:
                c = RegisterStep2Fragment.class;
                break;
            case 3:
                c = RegisterStep3Fragment.class;
                break;
        }
        return c;
    }

    /**
     * No step fragment receives an arguments bundle.
     */
    @Override
    protected Bundle getFragmentArgs(int type) {
        return null;
    }

    /**
     * Every step uses the same container view.
     */
    @Override
    protected int getContainerId(int type) {
        return R.id.fragment_container;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        sendAccessLog("注册页面", "", "");

        // "channel" is the SSO channel that BindHnaActivity adds to createIntentWithThirdId's intent.
        if (getIntent() != null) {
            thirdId = getIntent().getStringExtra("third_id");
            channel = getIntent().getStringExtra("channel");
            // A non-empty third_id alone switches the flow to third-party; channel stays null if
            // the caller did not add it.
            if (!TextUtils.isEmpty(thirdId)) {
                thirdPartyLogin = true;
            }
        }
    }

    /**
     * Plain registration carries no extras, so thirdPartyLogin stays false.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, RegisterActivity.class);
    }

    /**
     * Callers add the SSO "channel" extra.
     */
    public static Intent createIntentWithThirdId(Context context, String thirdId) {
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.putExtra("third_id", thirdId);
        return intent;
    }

    /**
     * The toolbar back button hides the soft keyboard first, then follows the same rule as the
     * system back key.
     */
    @Override
    public void back(View v) {
        hideKeyboard(v);
        if (currentFragment instanceof RegisterStep2Fragment) {
            finish();
        } else if (currentFragment instanceof RegisterStep3Fragment) {
            showFragment(2);
        }
    }

    /**
     * Back from step 2 leaves the screen and back from step 3 returns to step 2; with any other
     * fragment showing, the press is swallowed because super is not called.
     */
    @Override
    public void onBackPressed() {
        if (currentFragment instanceof RegisterStep2Fragment) {
            finish();
        } else if (currentFragment instanceof RegisterStep3Fragment) {
            showFragment(2);
        }
    }

    /**
     * 显示确定手机号码的对话框
     */
    public void showConfirmMobileDialog(String phone) {
        // Only the length is checked: the number must be non-empty and exactly 11 characters, so a
        // 10-character entry gets the error toast; no check is made on the characters themselves.
        if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
            // The dialog repeats the number with a +86 prefix; the callback carries the number, so
            // mobile is set only after the user confirms.
            new com.afollestad.materialdialogs.MaterialDialog.Builder(this).title("确认手机号码")
                    .content("我们将发送验证码短信到这个手机号码：\n+86" + phone)
                    .positiveText(R.string.str_confirm).positiveColorRes(R.color.dialog_confirm)
                    .negativeText(R.string.str_toast_please_check_input_lable)
                    .callback(new ConfirmMobileCallback(this, phone)).show();
        } else {
            ToastUtil.showToast(this, true, "请输入正确的手机号码");
        }
    }

    /**
     * Resends to the number stored by the last confirmation; if none was confirmed, mobile is null
     * and the invalid-number toast shows instead.
     */
    public void resendSmsCode(View view) {
        showConfirmMobileDialog(mobile);
    }

    public void hideKeyboard(View view) {
        // 隐藏软键盘
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(
                INPUT_METHOD_SERVICE);
        // Only asks to hide when the input method is active, using the window token of the given
        // view.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
    }

    @Override
    public void sendAccessLog(String page, String content, String type) {
        Request request = new Request();
        RequestBody body = new RequestBody();
        request.setHeader(new Header(NetConstant.getSubmitTime(),
                NetConstant.genSign("appAccessLog.action")));
        body.setPage(page);
        body.setObj(content);
        body.setType(type);
        body.setLocation(PrefsUtil.getString(this, "location", "city"));
        body.setMobileModel(AppConfig.brand + " " + AppConfig.model);
        body.setOsVersion(AppConfig.osVersion);
        body.setAppVersion(AppConfig.versionName);
        request.setBody(body);
        RestAdapter addLogRestAdapter = NetConstant.getRestAdapter();
        GoPandaService addLogService = addLogRestAdapter.create(GoPandaService.class);
        // The callback ignores both success and failure, so logging never changes the screen.
        addLogService.accessLog(request, new AccessLogCallback(this));
    }

    public void readTermOfService(View view) {
        startActivity(DisclaimerActivity.createIntent(this, AppConfig.termsOfService, 1));
    }

    /**
     * Static class that keeps the activity and the number as explicit fields for the dialog's
     * buttons.
     */
    private static class ConfirmMobileCallback extends com.afollestad.materialdialogs.MaterialDialog.ButtonCallback {
        final RegisterActivity outer;
        final String phone;

        ConfirmMobileCallback(RegisterActivity activity, String phone) {
            this.outer = activity;
            this.phone = phone;
        }

        public void onPositive(com.afollestad.materialdialogs.MaterialDialog dialog) {
            // Keeps step 2 in front and stores the number before the request is sent, so
            // resendSmsCode can reuse it even if the request fails.
            this.outer.showFragment(2);
            this.outer.mobile = this.phone;
            RestAdapter restAdapter = NetConstant.getRestAdapter();
            GoPandaService service = restAdapter.create(GoPandaService.class);
            // The SMS request is a map with header and body keys; the body is a User carrying only
            // the mobile number.
            Map<String, Object> request = new HashMap<>();
            Header header = new Header(NetConstant.getSubmitTime(), NetConstant.genSign("appAuthcode.action"));
            request.put("header", header);
            User user = new User();
            user.setMobile(this.outer.mobile);
            request.put("body", user);
            service.getSmsCode(request, new SmsCodeCallback(this));
        }

        public void onNegative(com.afollestad.materialdialogs.MaterialDialog dialog) {
            super.onNegative(dialog);
        }

        private static class SmsCodeCallback implements Callback {
            final ConfirmMobileCallback outer;

            SmsCodeCallback(ConfirmMobileCallback outer) {
                this.outer = outer;
            }

            /**
             * Any transport or conversion error shows the generic load-failure toast; successful
             * replies go to handleSmsResult.
             */
            public void failure(RetrofitError error) {
                ToastUtil.showToastRes(this.outer.outer, true, R.string.str_get_data_failed);
            }

            /**
             * Status 0 shows the server's message; any other status tells the code was sent.
             */
            public void handleSmsResult(Result result, Response response) {
                ToastUtil.showToast(this.outer.outer, true, result.getHeader().getStatus() == 0 ? result.getHeader().getMessage()
                        : this.outer.outer.getString(R.string.str_toast_sms_sended));
            }

            public void success(Object result, Response response) {
                this.handleSmsResult((Result)result, response);
            }
        }
    }

    /**
     * Swallows the access-log outcome: both callbacks do nothing.
     */
    private static class AccessLogCallback implements Callback {
        final RegisterActivity activity;

        AccessLogCallback(RegisterActivity activity) {
            this.activity = activity;
        }

        public void failure(RetrofitError error) {
        }

        public void handleAccessLogResult(Result result, Response response) {
        }

        public void success(Object result, Response response) {
            this.handleAccessLogResult((Result)result, response);
        }
    }
}
