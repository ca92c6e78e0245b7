/*
 * Collects the profile data for a registration step and uploads it. The radio-group and checkbox
 * callbacks keep sex and concern current as the user changes them. The next button reads the text
 * fields, builds a signed Request and sends it through GoPandaService.updateUser, observed on the
 * main thread. UpdateUserObserver dismisses the loading indicator shown before the call, and on
 * status 1 saves the name, finishes this activity and opens MainActivity.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.umeng.analytics.MobclickAgent;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;

import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.activity.BaseFragmentActivity;
import cn.tordedor.gopanda.activity.MainActivity;
import cn.tordedor.gopanda.activity.RegisterActivity;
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
 * Description:
 * <p/>
 * 注册第三步
 */
public class RegisterStep3Fragment extends Fragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    /**
     * These three fields are set by ButterKnife.bind in onCreateView and are null until it runs.
     */
    @Bind(R.id.et_name)
    EditText etName;
    @Bind(R.id.et_email)
    EditText emailEt;
    @Bind(R.id.et_card_prefix)
    EditText cardPrefixEt;

    /**
     * The value is "0" after rb_man and "1" after rb_female. Because it starts as "0", an
     * untouched radio group submits "0".
     */
    private String sex = "0";
    /**
     * Starts empty, so submitting with no box checked sends an empty concern string.
     */
    private String concern = "";
    /**
     * Set by onClick just before the request is sent. UpdateUserObserver reads it on success and
     * stores it under "user"/"name".
     */
    String name;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_register_step3, container, false);
        // Binding must come first, because the next lines use emailEt.
        ButterKnife.bind(this, view);
        // The host is assumed to be a RegisterActivity. The email field is hidden only when its
        // step is 1, and onClick still reads it; an empty value is simply left out of the request.
        if (((RegisterActivity) getActivity()).step == 1) {
            emailEt.setVisibility(View.GONE);
        }
        Button btnNext = (Button) view.findViewById(R.id.btn_next);
        RadioGroup sexRG = (RadioGroup) view.findViewById(R.id.rg_sex);

        sexRG.setOnCheckedChangeListener(this);
        btnNext.setOnClickListener(this);
        return view;
    }

    // Checked concerns are kept as a comma-terminated list of the box labels
    @OnCheckedChanged({R.id.cb_sport, R.id.cb_ikea, R.id.cb_starbucks, R.id.cb_mcdonald,
            R.id.cb_movie, R.id.cb_eyeglasses, R.id.cb_fashion, R.id.cb_cell_phone, R.id.cb_mei_zhuang})
    public void pickConcern(CheckBox checkBox, boolean isChecked) {
        // For example, checking boxes labelled A then B gives "A,B,", and unchecking A removes
        // "A," to leave "B,".
        if (isChecked) {
            concern += checkBox.getText() + ",";
        } else {
            concern = concern.replace(checkBox.getText() + ",", "");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                name = etName.getText().toString().trim();
                // The name is the only required input. An empty or whitespace-only name shows a
                // toast and sends nothing.
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.showToast(getActivity(), true, "请输入你的姓名");
                } else {
                    ((BaseFragmentActivity) getActivity()).showLoading(getResources().getString(R.string.requesting));
                    Request request = new Request();
                    RequestBody requestBody = new RequestBody();
                    // The header pairs the submit time with a sign computed from this action's
                    // name.
                    request.setHeader(new Header(NetConstant.getSubmitTime(), NetConstant.genSign("appUserBasicInfoUpload.action")));
                    requestBody.setSex(sex);
                    requestBody.setName(name);
                    // Email and card prefix are set only when they are non-empty after trimming,
                    // so blank input leaves those body fields unset.
                    if (!TextUtils.isEmpty(emailEt.getText().toString().trim())) {
                        requestBody.setEmail(emailEt.getText().toString().trim());
                    }
                    requestBody.setConcern(concern);
                    if (!TextUtils.isEmpty(cardPrefixEt.getText().toString().trim())) {
                        requestBody.setBankCardNo(cardPrefixEt.getText().toString().trim());
                    }
                    request.setBody(requestBody);
                    // observeOn moves the callbacks to the main thread so the observer can touch
                    // the UI.
                    NetConstant.getRestAdapter()
                            .create(GoPandaService.class)
                            .updateUser(request)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new UpdateUserObserver(this));
                }
                break;
            default:

                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other id leaves sex unchanged.
        switch (checkedId) {
            case R.id.rb_man:
                sex = "0";
                break;
            case R.id.rb_female:
                sex = "1";
                break;
            default:

                break;
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume under the same simple class name.
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    /**
     * Holds the fragment explicitly so the callbacks can reach its activity and its name field.
     */
    private static class UpdateUserObserver implements Observer<Result> {
        final RegisterStep3Fragment fragment;

        UpdateUserObserver(RegisterStep3Fragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            // The result is handled only while the activity exists, is not finishing and the
            // fragment is added. Otherwise it is dropped, and the loading indicator is not
            // dismissed here.
            if ((this.fragment.getActivity() != null) && (!this.fragment.getActivity().isFinishing())
                    && (this.fragment.isAdded())) {
                ((BaseFragmentActivity) this.fragment.getActivity()).dismissLoading();
                ToastUtil.showToast(this.fragment.getActivity(), true, e.getMessage());
            }
        }

        @Override
        public void onNext(Result result) {
            if ((this.fragment.getActivity() != null) && (!this.fragment.getActivity().isFinishing())
                    && (this.fragment.isAdded())) {
                ((BaseFragmentActivity) this.fragment.getActivity()).dismissLoading();
                Header header = result.getHeader();
                // Status 0 shows the server's message. Status 1 is success. Any other status only
                // dismisses the loading indicator.
                switch (header.getStatus()) {
                    case 0:
                        ToastUtil.showToast(this.fragment.getActivity(), true, header.getMessage());
                        break;
                    case 1:
                        PrefsUtil.putString(this.fragment.getActivity(), "user", "name",
                                this.fragment.name);
                        ToastUtil.showToast(this.fragment.getActivity(), false, "注册信息更新成功");
                        // This activity is finished first, and MainActivity is then started from
                        // the fragment with FLAG_ACTIVITY_CLEAR_TOP.
                        this.fragment.getActivity().finish();
                        Intent intent = MainActivity.newIntent(this.fragment.getActivity());
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        this.fragment.startActivity(intent);
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
