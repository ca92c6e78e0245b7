/*
 * Runs the mobile-number step of registration: it reads the number, SMS code and password from
 * three fields, validates them and posts either a plain registration or a registration bound to a
 * third-party id. onCreateView binds both buttons to onClick. The send-code button hands the typed
 * number to the host activity's confirm dialog, and next calls register. Shared state lives on the
 * host RegisterActivity (mobile, thirdPartyLogin, thirdId, channel, step), reached through
 * unchecked casts. On a success answer, the static registered stores the session cookie and user,
 * broadcasts a login and moves the activity to fragment 3.
 */
package cn.tordedor.gopanda.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import cn.tordedor.gopanda.AppConfig;
import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.activity.RegisterActivity;
import cn.tordedor.gopanda.model.Header;
import cn.tordedor.gopanda.model.User;
import cn.tordedor.gopanda.net.Body;
import cn.tordedor.gopanda.net.GoPandaService;
import cn.tordedor.gopanda.net.NetConstant;
import cn.tordedor.gopanda.net.Result;
import cn.tordedor.gopanda.util.DensityUtil;
import cn.tordedor.gopanda.util.PrefsUtil;
import cn.tordedor.gopanda.util.ToastUtil;
import cn.tordedor.gopanda.util.UserUtil;

import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 注册第二步（默认步骤）: mobile number, SMS code and password. The number is confirmed in
 * RegisterActivity's dialog, which shows this step anew and sends the code.
 */
public class RegisterStep2Fragment extends Fragment implements View.OnClickListener {

    /**
     * View references are set in onCreateView and are null until then, so nothing may touch them
     * before the view exists.
     */
    EditText phoneEt;
    EditText codeEt;
    EditText pwdEt;
    Button sendCodeButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_register_step2, container, false);
        phoneEt = (EditText) view.findViewById(R.id.et_phone);
        codeEt = (EditText) view.findViewById(R.id.et_code);
        pwdEt = (EditText) view.findViewById(R.id.et_pwd);
        sendCodeButton = (Button) view.findViewById(R.id.btn_send_code);
        sendCodeButton.setOnClickListener(this);
        view.findViewById(R.id.btn_next).setOnClickListener(this);
        // The dialog's confirm shows this step and then stores the number and sends the code; posted,
        // this runs after that, so a confirmed number starts the resend countdown.
        view.post(new Runnable() {
            @Override
            public void run() {
                // getActivity() is null if the fragment was detached before the posted runnable
                // ran, hence the check; the cast fails unless the host is a RegisterActivity.
                RegisterActivity activity = (RegisterActivity) getActivity();
                if (activity != null && activity.mobile != null) {
                    phoneEt.setText(activity.mobile);
                    // The button is disabled before the timer starts so no second code can be
                    // requested during the countdown; the timer receives this fragment plus a
                    // 60000 total and a 1000 step.
                    sendCodeButton.setEnabled(false);
                    new ResendCodeTimer(RegisterStep2Fragment.this, 60000, 1000).start();
                }
            }
        });
        return view;
    }

    @Override
    public void onClick(View v) {
        RegisterActivity activity = (RegisterActivity) getActivity();
        switch (v.getId()) {
            case R.id.btn_send_code:
                // Only the trimmed text goes to the dialog; register later reads activity.mobile,
                // not this field, so editing the field after confirming does not change the number
                // that is registered.
                activity.showConfirmMobileDialog(phoneEt.getText().toString().trim());
                break;
            case R.id.btn_next:
                register(activity);
                break;
            default:
                break;
        }
    }

    /**
     * Registers the confirmed number, or registers and binds the third-party id the activity was
     * started with.
     */
    private void register(final RegisterActivity activity) {
        String code = codeEt.getText().toString().trim();
        String pwd = pwdEt.getText().toString().trim();
        // An empty activity.mobile means no number was confirmed yet, so the user is asked to
        // fetch the code first; TextUtils.isEmpty treats a null mobile as empty too.
        if (TextUtils.isEmpty(activity.mobile)) {
            ToastUtil.showToast(activity, true, "请先获取验证码");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showToast(activity, true, "请输入验证码");
            return;
        }
        // Length is measured after trim and both bounds are inclusive: 6 or 14 characters pass, 5
        // or 15 fail, and "  abc123  " counts as 6.
        if (!(pwd.length() >= 6 && pwd.length() <= 14)) {
            ToastUtil.showToast(activity, true, "密码必须为6到14位");
            return;
        }
        activity.showLoading(getResources().getString(R.string.requesting));
        Map<String, Object> params = new HashMap<>();
        User user = new User();
        user.setMobile(activity.mobile);
        user.setAuthCode(code);
        user.setPwd(pwd);
        user.setVersion(AppConfig.versionName);
        user.setChannel("Android");
        params.put("body", user);
        Callback<Result> callback = new Callback<Result>() {
            @Override
            public void success(Result result, Response response) {
                // A late answer after the fragment left its activity is dropped, so nothing is
                // shown for a screen that is gone.
                if (getActivity() == null || !isAdded()) {
                    return;
                }
                activity.dismissLoading();
                Header header = result.getHeader();
                // Status 0 shows the server's message and 1 means success; any other status only
                // dismisses the loading view.
                switch (header.getStatus()) {
                    case 0:
                        ToastUtil.showToast(activity, true, header.getMessage());
                        break;
                    case 1:
                        registered(activity, response, result.getBody(), activity.mobile, 2);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (getActivity() == null || !isAdded()) {
                    return;
                }
                activity.dismissLoading();
                ToastUtil.showToastRes(activity, true, R.string.net_error);
            }
        };
        GoPandaService service = NetConstant.getRestAdapter().create(GoPandaService.class);
        // Both branches add the header after the body; the setters below change the user already
        // in params, but they run before the call is made, so the third-party fields are part of
        // what is sent.
        if (activity.thirdPartyLogin) {
            params.put("header", new Header(NetConstant.getSubmitTime(), NetConstant.genSign("appSsoRegBind.action")));
            user.setSsoAcc(activity.thirdId);
            user.setSsoChannel(activity.channel);
            service.ssoRegisterBind(params, callback);
        } else {
            params.put("header", new Header(NetConstant.getSubmitTime(), NetConstant.genSign("appReg.action")));
            service.register(params, callback);
        }
    }

    /**
     * Stores the session and user as after a login, so step 3 uploads the profile in this session,
     * then shows step 3.
     */
    static void registered(RegisterActivity activity, Response response, Body body, String mobile, int step) {
        // The header name match is exact and case-sensitive; with several Set-Cookie headers each
        // one overwrites the stored value, so the last one wins.
        for (retrofit.client.Header header : response.getHeaders()) {
            if (header.getName() != null && header.getName().equals("Set-Cookie")) {
                PrefsUtil.putString(activity, "user", "cookie", header.getValue());
                AppConfig.cookie = header.getValue();
            }
        }
        // The user id comes from DensityUtil.getCookieValue("usrId"), which is called only after
        // the cookie above was stored.
        UserUtil.saveUser(activity, new User(body.getName(), mobile, body.getConcern(),
                body.getSex(), body.getIcon(), DensityUtil.getCookieValue("usrId")));
        activity.sendBroadcast(new Intent("cn.tordedor.gopanda.login"));
        activity.step = step;
        activity.showFragment(3);
    }
}
