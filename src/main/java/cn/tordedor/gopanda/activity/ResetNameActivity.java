/*
 * Reads a name from one text field, rejects blanks, then sends it with a header signed for
 * appUserBasicInfoUpload.action through the updateUser observable. Replies arrive on the main
 * thread, where the loading dialog is dismissed and the status decides the outcome. Status 1 saves
 * the name to the "user" preferences and closes the screen, while status 0 shows the server's
 * message.
 */
package cn.tordedor.gopanda.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.model.Header;
import cn.tordedor.gopanda.net.GoPandaService;
import cn.tordedor.gopanda.net.NetConstant;
import cn.tordedor.gopanda.net.Request;
import cn.tordedor.gopanda.net.RequestBody;
import cn.tordedor.gopanda.net.Result;
import cn.tordedor.gopanda.util.PrefsUtil;
import cn.tordedor.gopanda.util.ToastUtil;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 设置姓名: uploads the member's name (opened before the VIP card when no name is stored, and from
 * the account settings).
 */
public class ResetNameActivity extends BaseActivity implements View.OnClickListener {

    private EditText nameEt;
    /**
     * Holds the trimmed input so the reply handler can store exactly the value that was sent.
     */
    String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_name);
        nameEt = (EditText) findViewById(R.id.et_name);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    /**
     * MainActivity passes true when the VIP card asked for the name; the screen is the same either
     * way.
     */
    public static Intent newIntent(Context context, boolean fromVip) {
        return new Intent(context, ResetNameActivity.class);
    }

    @Override
    public void onClick(View v) {
        // Trimming means input made only of spaces counts as empty and is rejected below.
        name = nameEt.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast(this, true, "请输入你的姓名");
            return;
        }
        showLoading(getResources().getString(R.string.str_submitting));
        Request request = new Request();
        request.setHeader(new Header(NetConstant.getSubmitTime(), NetConstant.genSign("appUserBasicInfoUpload.action")));
        RequestBody body = new RequestBody();
        body.setName(name);
        request.setBody(body);
        // observeOn moves the callbacks to the main thread, which the toasts, the dialog and
        // finish need.
        NetConstant.getRestAdapter().create(GoPandaService.class)
                .updateUser(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network and conversion errors land here, and the dialog has to be closed
                        // on this path too or it would stay up.
                        dismissLoading();
                        ToastUtil.showToastRes(ResetNameActivity.this, true, R.string.submit_fail);
                    }

                    @Override
                    public void onNext(Result result) {
                        dismissLoading();
                        Header header = result.getHeader();
                        switch (header.getStatus()) {
                            // Status 0 is a refusal from the server; its message is shown and the
                            // screen stays open for another try.
                            case 0:
                                ToastUtil.showToast(ResetNameActivity.this, true, header.getMessage());
                                break;
                            case 1:
                                // Stored where registration step 3 stores it.
                                PrefsUtil.putString(ResetNameActivity.this, "user", "name", name);
                                ToastUtil.showToast(ResetNameActivity.this, false, "姓名设置成功");
                                finish();
                                break;
                            // Any other status value only closes the dialog, with no message and
                            // no saved name.
                            default:
                                break;
                        }
                    }
                });
    }
}
