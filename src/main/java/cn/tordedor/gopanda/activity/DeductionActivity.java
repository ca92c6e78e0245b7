/*
 * Lets the user enter a deduction coupon code, looks up its face value on the server and returns
 * code and amount to the calling activity. Pressing the keyboard's done action with a non-blank
 * code starts queryFaceValue, whose main-thread callback shows the amount and records rebateMoney
 * and rebateCode on success. Submit returns that pair with RESULT_OK, while cancel, or submit
 * before any successful lookup, returns an empty code and "0.0".
 */
package cn.tordedor.gopanda.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.model.Header;
import cn.tordedor.gopanda.net.Body;
import cn.tordedor.gopanda.net.GoPandaService;
import cn.tordedor.gopanda.net.NetConstant;
import cn.tordedor.gopanda.net.Request;
import cn.tordedor.gopanda.net.RequestBody;
import cn.tordedor.gopanda.net.Result;
import cn.tordedor.gopanda.util.ToastUtil;

import rx.Observer;

/**
 * @ClassName:DeductionActivity
 * @describe 抵扣券
 */
public class DeductionActivity extends BaseActivity {

    /**
     * Face value from the last successful lookup; null until then, which is what submit checks.
     */
    String rebateMoney;

    /**
     * The code whose lookup gave rebateMoney; set together with it.
     */
    private String rebateCode;

    @Bind(R.id.et_code) EditText codeEt;
    @Bind(R.id.tv_deduction_money) TextView deductionMoneyTv;
    @Bind(R.id.show_layout) ViewGroup codeVg;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deduction_coupon);
        ButterKnife.bind(this);
        codeEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Actions other than done are still consumed, because the method returns true for
                // them; a blank code returns false and starts nothing.
                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    if(TextUtils.isEmpty(codeEt.getText().toString().trim()))return false;
                    showLoading(getResources().getString(R.string.hang_on));
                    queryFaceValue();
                    InputMethodManager imm =(InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if(imm.isActive()){
                    imm.hideSoftInputFromWindow( v.getApplicationWindowToken() , 0);
                    }

                }
                return true;
            }
        });

    }


    @OnClick(R.id.btn_cancel) public void cancel() {
        // Reports no coupon with an empty code and the text "0.0", still under RESULT_OK, so the
        // caller gets the same two extras as from submit.
        Intent intent = new Intent(this, DeductionActivity.class);
        intent.putExtra("rebate_code", "");
        intent.putExtra("rebate_money", "0.0");
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Returns what the last successful lookup left; with none yet it returns as cancel() does.
     */
    @OnClick(R.id.btn_submit) public void submit() {
        if (rebateMoney == null) {
            cancel();
            return;
        }
        Intent intent = new Intent(this, DeductionActivity.class);
        intent.putExtra("rebate_code", rebateCode);
        intent.putExtra("rebate_money", rebateMoney);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, DeductionActivity.class);
    }

    /**
     * 查询抵扣券
     */
    final void queryFaceValue() {


        cn.tordedor.gopanda.net.Request request = new Request();
        request.setHeader(
                new Header(NetConstant.getSubmitTime(), NetConstant.genSign("appGainFaceValueByCode.action")));
        RequestBody requestBody = new RequestBody();
        requestBody.setRebateCode(codeEt.getText().toString().trim());

        request.setBody(requestBody);
        // The trimmed code is captured now so rebateCode records exactly the code that was sent,
        // even if the field is edited before the reply arrives.
        final String code = codeEt.getText().toString().trim();
        // Callbacks are observed on the Android main thread, so they can touch the views directly.
        NetConstant.getRestAdapter()
                .create(GoPandaService.class)
                .getCashByCode(request)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<cn.tordedor.gopanda.net.Result>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request clears the loading indicator and shows the
                        // network-error toast; the earlier rebateMoney and rebateCode stay as they
                        // were.
                        dismissLoading();
                        ToastUtil.showToastRes(DeductionActivity.this, true, R.string.net_error);
                    }

                    @Override
                    public void onNext(cn.tordedor.gopanda.net.Result result) {
                        dismissLoading();
                        Header header = result.getHeader();

                        // Status 1 with a non-empty face value shows it followed by 元, stores
                        // amount and code and reveals the result layout; status 1 without a value,
                        // or any status other than 0 and 1, changes nothing beyond dismissing the
                        // loading indicator. Status 0 shows the server's message.
                        switch (header.getStatus()) {

                            case 1:

                                Body body = result.getBody();
                                if (body != null && !TextUtils.isEmpty(body.getFaceValue())) {
                                    body.getFaceValue();
                                    deductionMoneyTv.setText(body.getFaceValue() + "元");
                                    rebateMoney = body.getFaceValue();
                                    rebateCode = code;
                                    codeVg.setVisibility(View.VISIBLE);
                                }

                                break;
                            case 0:
                                ToastUtil.showToast(DeductionActivity.this, true, header.getMessage());
                                break;


                        }

                    }
                });
    }
}
