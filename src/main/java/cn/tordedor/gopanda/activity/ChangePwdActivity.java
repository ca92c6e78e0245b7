/*
 * Lets a signed-in user change their password. All three fields report edits to this activity,
 * which sets the submit button's background by whether every field has text. A click checks the
 * values in a fixed order and stops at the first failure with a toast. Only when every check
 * passes does it show a loading dialog and send the old and new password with the stored phone
 * number. The server's status then either closes the screen (1) or shows the server's message and
 * keeps it open (0).
 */
package cn.tordedor.gopanda.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.model.Header;
import cn.tordedor.gopanda.net.Body;
import cn.tordedor.gopanda.net.GoPandaService;
import cn.tordedor.gopanda.net.NetConstant;
import cn.tordedor.gopanda.net.Result;
import cn.tordedor.gopanda.util.ToastUtil;
import cn.tordedor.gopanda.util.UserUtil;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * Serves as the text watcher for all three fields and as the button's click listener, so every
 * callback reads the fields directly instead of using the arguments passed in.
 */
public class ChangePwdActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pwd);
        logAccess("修改密码", "", "");
        oldPwdEt = (EditText) findViewById(R.id.et_old_pwd);
        newPwdEt = (EditText) findViewById(R.id.et_new_pwd);
        confirmPwdEt = (EditText) findViewById(R.id.et_confirm_pwd);
        submitBtn = (Button) findViewById(R.id.btn_submit);

        oldPwdEt.addTextChangedListener(this);
        newPwdEt.addTextChangedListener(this);
        confirmPwdEt.addTextChangedListener(this);
        submitBtn.setOnClickListener(this);
    }

    /**
     * Set once in onCreate before any listener is registered, so the callbacks can read them
     * without null checks.
     */
    private EditText oldPwdEt;
    private EditText newPwdEt;
    private EditText confirmPwdEt;
    private Button submitBtn;

    public static Intent createIntent(Context context) {
        return new Intent(context, ChangePwdActivity.class);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // Values are trimmed before every check, so spaces at either end are neither
                // counted nor sent: "  abc123 " is checked as the 6-character "abc123".
                String oldPwdStr = oldPwdEt.getText().toString().trim();
                String newPwdStr = newPwdEt.getText().toString().trim();
                String confirmPwd = confirmPwdEt.getText().toString().trim();

                if (TextUtils.isEmpty(oldPwdStr)) {
                    ToastUtil.showToast(this, true, "请输入原密码");
                    return;
                }

                if (TextUtils.isEmpty(newPwdStr)) {
                    ToastUtil.showToast(this, true, "您输入的密码为空");
                    return;
                }

                // Both bounds are inclusive: 5 characters is rejected, 6 and 14 pass, 15 is
                // rejected.
                if (!(newPwdStr.length() >= 6 && newPwdStr.length() <= 14)) {
                    ToastUtil.showToast(this, true, "密码必须为6到14位");
                    return;
                }
                if (TextUtils.isEmpty(confirmPwd)) {
                    ToastUtil.showToast(this, true, "请输入您的确认密码");
                    return;
                }

                // This exact, case-sensitive comparison is reached only after both values are
                // known to be non-empty.
                if (!newPwdStr.equals(confirmPwd)) {
                    ToastUtil.showToast(this, true, "两次密码输入不一致");
                    return;
                }

                // Both callbacks in resetPwd dismiss this dialog, whatever the server answers.
                showLoading(getResources().getString(R.string.loading));
                resetPwd(newPwdStr);
                break;
            default:
                break;
        }
    }

    /**
     * Sends a map with "header" and "body" entries. The old password is read again from its field
     * at send time, with the same trim as the check in onClick.
     */
    private void resetPwd(String pwd) {
        Map<String, Object> map = new HashMap<>();
        // The header carries the submit time and a signature generated from this action name.
        map.put("header", new Header(NetConstant.getSubmitTime(), NetConstant.genSign("appModifyPwd2.action")));

        Body body = new Body();
        body.setMobile(UserUtil.getPhone());
        body.setNewPwd(pwd);
        body.setOldPwd(oldPwdEt.getText().toString().trim());

        map.put("body", body);

        RestAdapter restAdapter = NetConstant.getRestAdapter();
        GoPandaService goPandaService = restAdapter.create(GoPandaService.class);
        goPandaService.changePwd(map, new Callback() {
            @Override
            public void success(Object o, Response response) {
                // The raw Callback delivers an Object, so it is cast to Result before the status
                // is read.
                handleResult((Result) o, response);
            }

            public void handleResult(Result result, Response response) {
                dismissLoading();
                Header header = result.getHeader();
                // Only statuses 0 and 1 show anything; any other value just removes the loading
                // dialog and leaves the screen open.
                switch (header.getStatus()) {
                    case 0:
                        ToastUtil.showToast(ChangePwdActivity.this, true, header.getMessage());
                        break;
                    case 1:
                        ToastUtil.showToast(ChangePwdActivity.this, false, header.getMessage());
                        finish();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void failure(RetrofitError error) {
                dismissLoading();
                // Covers network and conversion errors: the dialog is removed and the screen stays
                // open, so the user can submit again.
                ToastUtil.showToastRes(ChangePwdActivity.this, true, R.string.submit_fail);
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // This check uses untrimmed text, so a field holding only spaces counts as filled here but
        // still fails validation in onClick.
        if (TextUtils.isEmpty(oldPwdEt.getText().toString()) || TextUtils.isEmpty(newPwdEt.getText().toString()) || TextUtils.isEmpty(confirmPwdEt.getText().toString())) {
            submitBtn.setBackgroundResource(R.drawable.ic_button_noline_gray);
        } else {
            submitBtn.setBackgroundResource(R.drawable.btn_reds);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }


}
