/*
 * Mobile verification screen: the user types an 11-character number, taps send code to start
 * ActiveMobileTimer and request an SMS code through BaseActivity.requestSmsCode, then submits
 * number and code to appActiveMobile.action. Both paths check the number length before anything is
 * sent. The submit reply arrives on the main thread; status 1 toasts success and closes the
 * screen, status 0 shows the server's message.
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
import cn.tordedor.gopanda.net.GoPandaService;
import cn.tordedor.gopanda.net.NetConstant;
import cn.tordedor.gopanda.net.Request;
import cn.tordedor.gopanda.net.RequestBody;
import cn.tordedor.gopanda.net.Result;
import cn.tordedor.gopanda.util.ToastUtil;



import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 验证手机号: opened after a login whose mobileState is not "3"; verifies the number by SMS code.
 */
public class ActiveMobileActivity extends BaseActivity implements View.OnClickListener {

    private EditText phoneEt;
    private EditText codeEt;
    TextView sendCodeTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_mobile);
        phoneEt = (EditText) findViewById(R.id.et_phone);
        codeEt = (EditText) findViewById(R.id.et_code);
        sendCodeTv = (TextView) findViewById(R.id.tv_send_code);
        sendCodeTv.setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    public static Intent newIntent(Context context) {
        return new Intent(context, ActiveMobileActivity.class);
    }

    @Override
    public void onClick(View v) {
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
        // Only the length is checked after trimming: any 11 characters pass, digits or not, while
        // a 10-character entry toasts and sends nothing.
        if (phone.length() != 11) {
            ToastUtil.showToast(this, true, "请输入正确的手机号码");
            return;
        }
        // Disabled before the request so a second tap cannot start another timer and code request;
        // ActiveMobileTimer is given 60000 ms in 1000 ms steps.
        sendCodeTv.setEnabled(false);
        new ActiveMobileTimer(this, 60000, 1000).start();
        requestSmsCode(phone);
    }

    private void submit() {
        String phone = phoneEt.getText().toString().trim();
        String code = codeEt.getText().toString().trim();
        // Same 11-character rule as sendCode, then an empty code is refused; either failure
        // returns before the loading dialog opens, so no dismiss is needed.
        if (phone.length() != 11) {
            ToastUtil.showToast(this, true, "请输入正确的手机号码");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showToast(this, true, "请输入验证码");
            return;
        }
        showLoading(getResources().getString(R.string.str_submitting));
        Request request = new Request();
        // Signed with this call's action name, the same pattern as the other requests in these
        // screens.
        request.setHeader(new Header(NetConstant.getSubmitTime(), NetConstant.genSign("appActiveMobile.action")));
        RequestBody body = new RequestBody();
        body.setMobile(phone);
        body.setAuthCode(code);
        request.setBody(body);
        // observeOn moves onNext and onError to the main thread, where the dialog and toasts must
        // be touched.
        NetConstant.getRestAdapter().create(GoPandaService.class)
                .activeMobile(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parse failure: the dialog is closed and a generic failure
                        // toast shown; the screen stays open for a retry.
                        dismissLoading();
                        ToastUtil.showToastRes(ActiveMobileActivity.this, true, R.string.submit_fail);
                    }

                    @Override
                    public void onNext(Result result) {
                        dismissLoading();
                        Header header = result.getHeader();
                        // Status 0 shows the server's reason and keeps the screen open; statuses
                        // other than 0 and 1 only close the dialog.
                        switch (header.getStatus()) {
                            case 0:
                                ToastUtil.showToast(ActiveMobileActivity.this, true, header.getMessage());
                                break;
                            case 1:
                                // The user was not saved at login; the next login saves it.
                                ToastUtil.showToast(ActiveMobileActivity.this, false, "手机号验证成功，请重新登录");
                                finish();
                                break;
                            default:
                                break;
                        }
                    }
                });
    }
}
