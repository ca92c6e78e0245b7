/*
 * Drives password recovery from three fields. The phone field alone is enough to request an SMS
 * code, and the submit button checks phone, code and new password before posting them. The reset
 * is sent as a map with "header" and "body" keys, where the body is a User carrying mobile, auth
 * code and password, through Retrofit's callback form of resetPwd. Status 1 closes the screen with
 * a prompt to log in again, and status 0 shows the server's message.
 */
package cn.tordedor.gopanda.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.model.Header;
import cn.tordedor.gopanda.model.User;
import cn.tordedor.gopanda.net.GoPandaService;
import cn.tordedor.gopanda.net.NetConstant;
import cn.tordedor.gopanda.net.Result;
import cn.tordedor.gopanda.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 找回密码: an SMS code to the mobile number, then a new password.
 */
public class ResetPwdActivity extends BaseActivity implements View.OnClickListener {

    private EditText phoneEt;
    private EditText codeEt;
    private EditText pwdEt;
    TextView sendCodeTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pwd);
        phoneEt = (EditText) findViewById(R.id.et_phone);
        codeEt = (EditText) findViewById(R.id.et_code);
        pwdEt = (EditText) findViewById(R.id.et_pwd);
        sendCodeTv = (TextView) findViewById(R.id.tv_send_code);
        sendCodeTv.setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    public static Intent newIntent(Context context) {
        return new Intent(context, ResetPwdActivity.class);
    }

    @Override
    public void onClick(View v) {
        // Both clickable views use this activity as their listener, so the view id picks the
        // action.
        switch (v.getId()) {
            case R.id.tv_send_code:
                sendCode();
                break;
            case R.id.btn_submit:
                submit();
                break;
            default:
                break;
        }
    }

    private void sendCode() {
        String phone = phoneEt.getText().toString().trim();
        // Only the length is checked: any trimmed input of exactly 11 characters passes, while 10
        // or 12 characters are rejected.
        if (phone.length() != 11) {
            ToastUtil.showToast(this, true, "请输入正确的手机号码");
            return;
        }
        // The link is disabled before the request goes out, so repeated taps cannot ask for
        // several codes at once.
        sendCodeTv.setEnabled(false);
        // ResetPwdTimer is started with a 60000 ms span and a 1000 ms step.
        new ResetPwdTimer(this, 60000, 1000).start();
        requestSmsCode(phone);
    }

    private void submit() {
        String phone = phoneEt.getText().toString().trim();
        String code = codeEt.getText().toString().trim();
        String pwd = pwdEt.getText().toString().trim();
        if (phone.length() != 11) {
            ToastUtil.showToast(this, true, "请输入正确的手机号码");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showToast(this, true, "请输入验证码");
            return;
        }
        // The length after trimming must be 6 to 14 inclusive: "abc123" (6) passes, and a
        // 15-character password does not.
        if (!(pwd.length() >= 6 && pwd.length() <= 14)) {
            ToastUtil.showToast(this, true, "密码必须为6到14位");
            return;
        }
        showLoading(getResources().getString(R.string.str_submitting));
        Map<String, Object> request = new HashMap<>();
        // Each request gets a fresh submit time and a signature from NetConstant.genSign for this
        // action name.
        request.put("header", new Header(NetConstant.getSubmitTime(), NetConstant.genSign("appModifyPwd.action")));
        User user = new User();
        user.setMobile(phone);
        user.setAuthCode(code);
        user.setPwd(pwd);
        request.put("body", user);
        NetConstant.getRestAdapter().create(GoPandaService.class).resetPwd(request, new Callback<Result>() {
            @Override
            public void success(Result result, Response response) {
                dismissLoading();
                Header header = result.getHeader();
                switch (header.getStatus()) {
                    case 0:
                        ToastUtil.showToast(ResetPwdActivity.this, true, header.getMessage());
                        break;
                    case 1:
                        ToastUtil.showToast(ResetPwdActivity.this, false, "密码重置成功，请重新登录");
                        finish();
                        break;
                    // Status values other than 0 and 1 only dismiss the dialog.
                    default:
                        break;
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Retrofit reports network, HTTP and conversion errors here, and all of them get
                // the same generic failure toast.
                dismissLoading();
                ToastUtil.showToastRes(ResetPwdActivity.this, true, R.string.submit_fail);
            }
        });
    }
}
