/*
 * Screen that binds a third-party sign-in to an existing account. It reads the third-party id,
 * user name and channel from the intent, shows which channel is being bound, and keeps the submit
 * button enabled only while both fields have text. submit checks the input and posts the account,
 * password and third-party id to the bind-login action. On success it reopens the main screen,
 * stores the login through handleLoginResponse, broadcasts the login and finishes. registerWithHna
 * hands the third-party id to registration instead.
 */
package cn.tordedor.gopanda.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.tordedor.gopanda.AppConfig;
import cn.tordedor.gopanda.R;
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
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class BindHnaActivity extends BaseActivity implements TextWatcher {

    @Bind(R.id.et_pwd)
    EditText pwdEt;
    @Bind(R.id.btn_submit)
    Button submitBtn;
    @Bind(R.id.tv_bind_hna)
    TextView bindTv;
    @Bind(R.id.et_phone)
    EditText phoneEt;

    /**
     * Third-party account id from the intent; it is sent as ssoAcc and passed on to registration.
     */
    private String hnaId;
    /**
     * Name shown in the bind text, masked for HNA mobile numbers.
     */
    private String hnaUser;
    /**
     * Third-party channel; it picks the label and is sent as ssoChannel.
     */
    private String channel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_hna);
        ButterKnife.bind(this);
        // Both fields share this watcher, so editing either one rechecks the submit button.
        phoneEt.addTextChangedListener(this);
        pwdEt.addTextChangedListener(this);

        if (getIntent() != null) {
            hnaId = getIntent().getStringExtra("hna_id");
            hnaUser = getIntent().getStringExtra("hna_usr");
            channel = getIntent().getStringExtra("channel");

            //过滤账号
            if (channel.equals("HNA")) {
                // Masks an HNA mobile number of eight or more characters: 12345678901 becomes
                // 123*****901.
                if (!TextUtils.isEmpty(hnaUser) && hnaUser.length() >= 8 && DensityUtil.isMobileNumber(hnaUser)) {
                    hnaUser = hnaUser.substring(0, 3) + "*****" + hnaUser.substring(8);
                }
            }
            // Each known channel fills bind_txt with its own label and the user name; any other
            // channel leaves the text as laid out.
            switch (channel) {
                case "HNA":
                    bindTv.setText(String.format(getString(R.string.bind_txt), "海航一账通", hnaUser));
                    break;
                case "QQ":
                    bindTv.setText(String.format(getString(R.string.bind_txt), "QQ", hnaUser));
                    break;
                case "SINA":
                    bindTv.setText(String.format(getString(R.string.bind_txt), "新浪微博", hnaUser));
                    break;
                case "WECHAT":
                    bindTv.setText(String.format(getString(R.string.bind_txt), "微信", hnaUser));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The extras use the keys onCreate reads: hna_id, hna_usr and channel.
     */
    public static Intent newIntent(Context context, String hnaId, String usr, String channel) {
        Intent intent = new Intent(context, BindHnaActivity.class);
        intent.putExtra("hna_id", hnaId);
        intent.putExtra("hna_usr", usr);
        intent.putExtra("channel", channel);
        return intent;
    }

    @OnClick(R.id.btn_submit)
    public void submit() {
        // Both inputs are trimmed, so whitespace alone counts as empty here, even though it
        // enables the button.
        final String account = phoneEt.getText().toString().trim();
        String pwd = pwdEt.getText().toString().trim();

        if (TextUtils.isEmpty(account)) {
            ToastUtil.showToast(this, true, "请输入用户名");
            return;
        }

        // The account must pass either the email check or the mobile-number check.
        if (!(DensityUtil.isValidEmail(account) || DensityUtil.isMobileNumber(account))) {
            ToastUtil.showToast(this, true, "请输入手机号或邮箱地址");
            return;
        }

        if (TextUtils.isEmpty(pwd)) {
            ToastUtil.showToast(this, true, "您输入的密码为空");
            return;
        }
        // Every path after this dismisses the dialog in a callback.
        showLoading(getResources().getString(R.string.logining));

        Map<String, Object> postData = new HashMap<>();
        String submitTime = NetConstant.getSubmitTime();
        String sign = NetConstant.genSign("appSsoLoginBind.action");

        postData.put("header", new Header(submitTime, sign));
        // The body carries the typed account and password, the third-party id and channel, the app
        // version and a fixed platform channel of Android.
        User user = new User();
        user.setAccount(account);
        user.setSsoAcc(hnaId);
        user.setSsoChannel(channel);
        user.setPwd(pwd);
        user.setVersion(AppConfig.versionName);
        user.setChannel("Android");

        postData.put("body", user);

        GoPandaService service = NetConstant.getRestAdapter().create(GoPandaService.class);
        service.ssoLoginBind(postData, new Callback() {
            @Override
            public void success(Object o, Response response) {
                dismissLoading();
                Result result = (Result) o;
                Header header = result.getHeader();
                Body body = result.getBody();
                // Status 0 shows the server message and keeps the screen open for another try.
                switch (header.getStatus()) {
                    case 0:
                        ToastUtil.showToast(BindHnaActivity.this, true, header.getMessage());
                        break;
                    case 1:
                        hideKeyboard(submitBtn);
                        // 关闭回到主页面
                        Intent main = MainActivity.newIntent(BindHnaActivity.this);
                        // CLEAR_TOP brings an existing main screen forward and drops the screens
                        // above it.
                        main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(main);
                        // The cookie and user are stored before the main screen is created and the
                        // login broadcast goes out; started after it, an activation screen stays on top.
                        handleLoginResponse(response.getHeaders(), body);
                        // Other receivers learn of the login through this broadcast action.
                        sendBroadcast(new Intent("cn.tordedor.gopanda.login"));
                        finish();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void failure(RetrofitError error) {
                dismissLoading();
                ToastUtil.showToastRes(BindHnaActivity.this, true, R.string.net_error);
            }
        });
    }

    /**
     * Bound by ButterKnife to the register button.
     */
    @OnClick(R.id.btn_register)
    public void registerWithHna() {
        // The third-party id and its SSO channel are passed to registration.
        startActivity(RegisterActivity.createIntentWithThirdId(this, hnaId).putExtra("channel", channel));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Checks the raw text, not trimmed; both fields must be non-empty.
        if (!TextUtils.isEmpty(phoneEt.getText().toString()) && !TextUtils.isEmpty(pwdEt.getText().toString())) {
            submitBtn.setEnabled(true);
        } else {
            submitBtn.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * 处理登录成功后的操作
     */
    public void handleLoginResponse(List<retrofit.client.Header> headers, Body body) {
        // Stores each Set-Cookie value in preferences and in AppConfig.cookie; with several such
        // headers the last one wins. Names are matched case-sensitively, and null names are
        // skipped.
        for (retrofit.client.Header header : headers) {
            if (header.getName() != null && header.getName().equals("Set-Cookie")) {
                PrefsUtil.putString(this, "user", "cookie", header.getValue());
                AppConfig.cookie = header.getValue();
            }
        }
        // A mobileState that is set and not "3" opens the activation screen and saves no user. An
        // empty one, or "3", shows the success toast and saves the user, with usrId from
        // DensityUtil.getCookieValue.
        if (!TextUtils.isEmpty(body.getMobileState()) && !body.getMobileState().equals("3")) {
            startActivity(ActiveMobileActivity.newIntent(this));
        } else {
            ToastUtil.showToast(this, false, "登录成功");
            UserUtil.saveUser(this, new User(body.getName(), body.getMobile(), body.getConcern(),
                    body.getSex(), body.getIcon(), DensityUtil.getCookieValue("usrId")));
        }
    }
}
