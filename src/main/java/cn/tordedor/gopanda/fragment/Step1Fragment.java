package cn.tordedor.gopanda.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.tordedor.gopanda.AppConfig;
import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.activity.RegisterActivity;
import cn.tordedor.gopanda.model.Header;
import cn.tordedor.gopanda.model.User;
import cn.tordedor.gopanda.net.GoPandaService;
import cn.tordedor.gopanda.net.NetConstant;
import cn.tordedor.gopanda.net.Result;
import cn.tordedor.gopanda.util.DensityUtil;
import cn.tordedor.gopanda.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 邮箱注册: e-mail and password, then step 3 (which hides its e-mail field for step 1). Shown only
 * by showFragment(1).
 */
public class Step1Fragment extends Fragment implements View.OnClickListener {

    EditText emailEt;
    EditText pwdEt;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_register_step1, container, false);
        emailEt = (EditText) view.findViewById(R.id.et_email);
        pwdEt = (EditText) view.findViewById(R.id.et_pwd);
        view.findViewById(R.id.btn_next).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        final RegisterActivity activity = (RegisterActivity) getActivity();
        String email = emailEt.getText().toString().trim();
        String pwd = pwdEt.getText().toString().trim();
        if (!DensityUtil.isValidEmail(email)) {
            ToastUtil.showToast(activity, true, "请输入正确的邮箱地址");
            return;
        }
        if (!(pwd.length() >= 6 && pwd.length() <= 14)) {
            ToastUtil.showToast(activity, true, "密码必须为6到14位");
            return;
        }
        activity.showLoading(getResources().getString(R.string.requesting));
        Map<String, Object> params = new HashMap<>();
        params.put("header", new Header(NetConstant.getSubmitTime(), NetConstant.genSign("appReg.action")));
        User user = new User();
        user.setAccount(email);
        user.setPwd(pwd);
        user.setVersion(AppConfig.versionName);
        user.setChannel("Android");
        params.put("body", user);
        NetConstant.getRestAdapter().create(GoPandaService.class).register(params, new Callback<Result>() {
            @Override
            public void success(Result result, Response response) {
                if (getActivity() == null || !isAdded()) {
                    return;
                }
                activity.dismissLoading();
                Header header = result.getHeader();
                switch (header.getStatus()) {
                    case 0:
                        ToastUtil.showToast(activity, true, header.getMessage());
                        break;
                    case 1:
                        RegisterStep2Fragment.registered(activity, response, result.getBody(), result.getBody().getMobile(), 1);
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
        });
    }
}
