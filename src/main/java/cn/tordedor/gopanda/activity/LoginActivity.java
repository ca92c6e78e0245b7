/*
 * Password login checks the two fields and posts a signed header plus a User body through a
 * Retrofit callback. On status 1 it hands the response headers and body to handleLoginResult,
 * which stores the cookie and the user. Third-party login goes through authorizePlatform. With a
 * valid authorization and user id it asks the server for the binding status, then calls ssoLogin
 * or opens BindHnaActivity. Otherwise it asks ShareSDK for user info, whose listener callbacks
 * post messages 1, 2 or 3 to handler, and message 3 runs authorizePlatform again for the same
 * platform. loadChannelStatus runs once from onCreate and hides the icon of each channel the
 * server reports as closed.
 */
package cn.tordedor.gopanda.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.tordedor.gopanda.AppConfig;
import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.model.Header;
import cn.tordedor.gopanda.model.SsoChannel;
import cn.tordedor.gopanda.model.User;
import cn.tordedor.gopanda.net.Body;
import cn.tordedor.gopanda.net.GoPandaService;
import cn.tordedor.gopanda.net.NetConstant;
import cn.tordedor.gopanda.net.Request;
import cn.tordedor.gopanda.net.RequestBody;
import cn.tordedor.gopanda.net.Result;
import cn.tordedor.gopanda.util.DensityUtil;
import cn.tordedor.gopanda.util.LogUtil;
import cn.tordedor.gopanda.util.PrefsUtil;
import cn.tordedor.gopanda.util.ToastUtil;
import cn.tordedor.gopanda.util.UserUtil;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import retrofit.RetrofitError;
import retrofit.client.Response;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Login screen offering account/password login plus third-party sign-in through ShareSDK. A
 * successful login stores the cookie and user, broadcasts "cn.tordedor.gopanda.login" and
 * finishes.
 */
public class LoginActivity extends BaseActivity implements TextWatcher, View.OnClickListener, PlatformActionListener {
    /**
     * Looked up with findViewById in onCreate, unlike the four icon fields below, which
     * ButterKnife.bind fills.
     */
    private EditText usernameEt;
    private EditText passwordEt;
    Button loginBtn;
    /**
     * Filled by ButterKnife.bind in onCreate; loadChannelStatus may set any of these four icons to
     * GONE.
     */
    @Bind(R.id.iv_wechat)
    ImageView wechatIv;
    @Bind(R.id.iv_sina)
    ImageView sinaIv;
    @Bind(R.id.iv_qq)
    ImageView qqIv;
    @Bind(R.id.iv_hna)
    ImageView hnaIv;
    /**
     * Created in onCreate with the no-argument constructor, so it is tied to the main thread's
     * looper. The ShareSDK callbacks post what 1 for cancel, 2 for error and 3 for completed user
     * info.
     */
    private Handler handler;
    /**
     * True when the launching intent's scheme is "android"; a successful password login then also
     * starts MainActivity before finishing.
     */
    boolean fromScheme;

    @SuppressLint("HandlerLeak")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logAccess("登录页面","","");
        setContentView(R.layout.activity_login);
        // Binding comes before loadChannelStatus, whose result handler reads the icon fields.
        ButterKnife.bind(this);
        // ShareSDK is initialized before any getPlatform call made from the buttons or from
        // handler message 3.
        ShareSDK.initSDK(this);
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        Toast.makeText(LoginActivity.this, R.string.share_cancel, Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        Toast.makeText(LoginActivity.this, R.string.share_error, Toast.LENGTH_SHORT).show();
                        break;
                    case 3: {
                        Toast.makeText(LoginActivity.this, R.string.share_completed, Toast.LENGTH_SHORT).show();
                        // obj is the Object[]{platform name, data} built in onComplete. Only the
                        // name is used, to fetch the platform again and rerun authorizePlatform,
                        // which now takes the binding-status path if authorization is valid and a
                        // user id is stored.
                        Object[] res = (Object[]) msg.obj;
                        String name = (String) res[0];
                        LogUtil.debug("wec", name);
                        Platform plat = ShareSDK.getPlatform(LoginActivity.this, name);
                        authorizePlatform(plat);
                    }
                    break;
                }
            }
        };
        TextView registerBtn = (TextView) findViewById(R.id.btn_right);
        usernameEt = (EditText) findViewById(R.id.edt_name);
        passwordEt = (EditText) findViewById(R.id.edt_pwd);
        loginBtn = (Button) findViewById(R.id.btn_login);
        registerBtn.setVisibility(View.VISIBLE);
        registerBtn.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        usernameEt.addTextChangedListener(this);
        passwordEt.addTextChangedListener(this);
        // The channel query is sent before the scheme check, so it is issued even when the
        // activity finishes right away below.
        loadChannelStatus();
        if (getIntent() != null) {
            String scheme = getIntent().getScheme();
            // Opened through a URI with scheme "android" by a user who is already logged in, the
            // screen goes straight to MainActivity and closes.
            if (scheme != null && scheme.equals("android")) {
                fromScheme = true;
                if (UserUtil.isLoggedIn()) {
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                }
            }
        }
    }

    public static Intent newIntent(Context context) {
        return new Intent(context, LoginActivity.class);
    }

    @Override
    public void onClick(View v) {
        // Only the register text and the login button are registered with this listener in
        // onCreate.
        switch (v.getId()) {
            case R.id.btn_right:
                startActivity(RegisterActivity.createIntent(this));
                // The register screen replaces this one, so backing out of it does not return
                // here.
                finish();
                break;
            case R.id.btn_login:
                String name = usernameEt.getText().toString().trim();
                String psw = passwordEt.getText().toString().trim();
                // Checks run in order on trimmed text: empty name, then a name that is neither a
                // mobile number nor an email, then an empty password. The first failure shows a
                // toast and no request is sent. For example, a name of three spaces trims to empty
                // and fails the first check.
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.showToast(this, true, "请输入用户名");
                } else if (!(DensityUtil.isMobileNumber(name) || DensityUtil.isValidEmail(name))) {
                    ToastUtil.showToast(this, true, "请输入手机号或邮箱地址");
                } else if (TextUtils.isEmpty(psw)) {
                    ToastUtil.showToast(this, true, "您输入的密码为空");
                } else {
                    showLoading("正在登录中...");
                    // The request map holds a "header" with submit time and a sign for
                    // "appLogin.action", and a "body" User carrying account, password, app version
                    // and channel "Android".
                    Map<String, Object> params = new HashMap<>();
                    params.put("header", new Header(NetConstant.getSubmitTime(), NetConstant.genSign("appLogin.action")));
                    User user = new User();
                    user.setAccount(name);
                    user.setPwd(psw);
                    user.setVersion(AppConfig.versionName);
                    user.setChannel("Android");
                    params.put("body", user);

                    NetConstant.getRestAdapter().create(GoPandaService.class)
                            .login(
                                    params,
                                    new retrofit.Callback<Result>() {
                                        @Override
                                        public void success(Result result, Response response) {
                                            handleResult(result, response);
                                        }

                                        // Status 0 shows the server's message, status 1 completes
                                        // the login, and any other status only dismisses the
                                        // loading dialog.
                                        public void handleResult(Result result, Response response) {
                                            dismissLoading();
                                            Header header = result.getHeader();
                                            Body body = result.getBody();
                                            switch (header.getStatus()) {
                                                case 0:
                                                    ToastUtil.showToast(LoginActivity.this, true, header.getMessage());
                                                    break;
                                                case 1:
                                                    hideKeyboard(loginBtn);
                                                    // Cookie and user are saved before the broadcast is
                                                    // sent and the activity finishes.
                                                    handleLoginResult(response.getHeaders(), body);
                                                    if (fromScheme) {
                                                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                                                    }
                                                    // Precedes finish() so a caller waiting for the
                                                    // login (WebViewActivity, request 1111) receives it.
                                                    setResult(RESULT_OK);
                                                    sendBroadcast(new Intent("cn.tordedor.gopanda.login"));
                                                    finish();
                                                    break;
                                            }
                                        }

                                        // Reached for network or conversion errors from Retrofit;
                                        // the loading dialog is dismissed and a generic failure
                                        // toast is shown.
                                        @Override
                                        public void failure(RetrofitError error) {
                                            dismissLoading();
                                            ToastUtil.showToastRes(LoginActivity.this, true, R.string.toast_failure);
                                        }
                                    }
                            );
                }
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Both edit texts share this listener. The button is enabled only when neither field is empty,
     * judged on untrimmed text, so a name of only spaces enables it and is then rejected by the
     * trimmed check in onClick.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (TextUtils.isEmpty(usernameEt.getText().toString()) || TextUtils.isEmpty(passwordEt.getText().toString())) {
            loginBtn.setEnabled(false);
        } else {
            loginBtn.setEnabled(true);
        }
    }


    @Override
    public void afterTextChanged(Editable s) {

    }

    public void resetPwd(View view) {
        startActivity(ResetPwdActivity.newIntent(this));
    }

    /**
     * Leaving through the title-bar back also reports RESULT_OK, so the caller gets the same
     * result code whether or not a login happened.
     */
    @Override
    public void back(View view) {
        setResult(RESULT_OK);
        super.back(view);
    }

    /**
     * Same result code as back(View), for the system back key.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    /**
     * Sign-in through this channel happens in WebViewActivity; this screen stays open and handles
     * no result from it.
     */
    public void hnaLogin(View view) {
        startActivity(WebViewActivity.createUrlIntent(this, "https://sso.example/mobi/sso-login.do?appId=YOUR_APP_ID"));

    }

    /**
     * Each Set-Cookie header overwrites the stored value, so with several such headers the last
     * one wins. It is written both to the "user" preferences under "cookie" and to
     * AppConfig.cookie.
     */
    public void handleLoginResult(List<retrofit.client.Header> headers, Body body) {
        for (retrofit.client.Header header : headers) {
            if (header.getName() != null && header.getName().equals("Set-Cookie")) {
                PrefsUtil.putString(this, "user", "cookie", header.getValue());
                AppConfig.cookie = header.getValue();
            }
        }
        // An empty mobile state or "3" counts as a completed account, and the user is saved with
        // the id read through the "usrId" cookie value after the loop above has set
        // AppConfig.cookie. Any other state opens ActiveMobileActivity without saving the user;
        // both callers still broadcast and finish afterwards.
        if (TextUtils.isEmpty(body.getMobileState()) || body.getMobileState().equals("3")) {
            ToastUtil.showToast(this, false, "登录成功");
            UserUtil.saveUser(this, new User(body.getName(), body.getMobile(), body.getConcern(), body.getSex(), body.getIcon(),
                    DensityUtil.getCookieValue("usrId")));
            LogUtil.debug("userID-------", DensityUtil.getCookieValue("usrId"));
        } else {
            startActivity(ActiveMobileActivity.newIntent(this));
        }
    }


    /**
     * Each of these three button handlers fetches its ShareSDK platform by name and runs the same
     * authorization flow.
     */
    public void loginWithQQ(View view) {
        authorizePlatform(ShareSDK.getPlatform(this, QQ.NAME));
    }

    public void loginWithWechat(View view) {
        authorizePlatform(ShareSDK.getPlatform(this, Wechat.NAME));
    }

    public void loginWithWeibo(View view) {
        authorizePlatform(ShareSDK.getPlatform(this, SinaWeibo.NAME));
    }

    /**
     * A null platform is ignored. When the platform's client is not valid, a toast is shown and
     * nothing else happens.
     */
    private void authorizePlatform(final Platform plat) {
        if (plat != null) {
            if (!plat.isClientValid()) {
                ToastUtil.showToast(this, true, getString(R.string.ssdk_wechat_client_inavailable));
                return;
            }
            // With a valid authorization and a stored user id, the server is asked whether that id
            // is bound to an account; the return below skips the ShareSDK user-info request.
            if (plat.isAuthValid()) {
                final String userId = plat.getDb().getUserId();
                if (userId != null) {
                    LogUtil.debug(plat.getDb().getUserName(), "" + userId);
                    Request request = new Request();
                    // Signed for "appSsoQueryBindingStatus.action"; the account is the platform's
                    // user id and the channel name comes from toSsoChannel.
                    request.setHeader(new Header(NetConstant.getSubmitTime(), NetConstant.genSign("appSsoQueryBindingStatus.action")));
                    RequestBody body = new RequestBody();
                    body.setSsoChannel(toSsoChannel(plat.getName()));
                    body.setAccount(userId);
                    body.setVersion(AppConfig.versionName);
                    body.setChannel("Android");
                    request.setBody(body);
                    NetConstant.getRestAdapter()
                            .create(GoPandaService.class)
                            .querySsoBindStatus(request)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<Result>() {
                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                    ToastUtil.showToastRes(LoginActivity.this, true, R.string.toast_failure);
                                }

                                @Override
                                public void onNext(Result result) {
                                    Header header = result.getHeader();
                                    // Status 0 shows the server message. Status 1 with a body: a
                                    // bound id logs in through ssoLogin, while an unbound one
                                    // opens BindHnaActivity with the id, the platform's user name
                                    // and channel, and this screen finishes. A null body or
                                    // another status does nothing.
                                    switch (header.getStatus()) {
                                        case 0:
                                            ToastUtil.showToast(LoginActivity.this, true, header.getMessage());
                                            break;
                                        case 1:
                                            Body resultBody = result.getBody();
                                            if (resultBody != null) {
                                                if (resultBody.getBindStatus()) {
                                                    ssoLogin(userId, toSsoChannel(plat.getName()));
                                                } else {
                                                    startActivity(BindHnaActivity.newIntent(LoginActivity.this, userId, plat.getDb().getUserName(), toSsoChannel(plat.getName())));
                                                    finish();
                                                }
                                            }
                                            break;
                                    }
                                }
                            });
                    return;
                }
            }
            // Otherwise this activity becomes the platform's listener and ShareSDK is asked for
            // the user's info with SSO turned off; the outcome reaches onComplete, onError or
            // onCancel.
            plat.setPlatformActionListener(this);
            plat.SSOSetting(false);
            // Exceptions thrown by showUser are caught so they do not leave the click handler or
            // the message handler that called this method.
            try {
                plat.showUser(null);
            } catch (Exception e) {
                String toast = e.toString();
            }
        }
    }


    /**
     * Asks the server which sign-in channels are open. Status 1 hides the icon of each channel
     * whose open status is false, and names other than WECHAT, SINA, QQ and HNA are ignored. On
     * error the failure is only logged, so every icon stays visible.
     */
    private void loadChannelStatus() {
        Request request = new Request();
        request.setHeader(new Header(NetConstant.getSubmitTime(), NetConstant.genSign("appSsoQueryChannelStatus.action")));
        NetConstant.getRestAdapter()
                .create(GoPandaService.class)
                .queryChannelStatus(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.debug("lll", e.toString());
                    }

                    @Override
                    public void onNext(Result result) {
                        Header header = result.getHeader();
                        switch (header.getStatus()) {
                            case 0:
                                ToastUtil.showToast(LoginActivity.this, true, header.getMessage());
                                break;
                            case 1:
                                Body body = result.getBody();
                                if (body != null && body.getSsoManage() != null) {
                                    for (SsoChannel channel : body.getSsoManage()) {
                                        if (!channel.getOpenStatus()) {
                                            // WECHAT, SINA and QQ are the same strings
                                            // toSsoChannel produces for the three ShareSDK
                                            // platforms.
                                            switch (channel.getSsoChannel()) {
                                                case "WECHAT":
                                                    wechatIv.setVisibility(View.GONE);
                                                    break;
                                                case "SINA":
                                                    sinaIv.setVisibility(View.GONE);
                                                    break;
                                                case "QQ":
                                                    qqIv.setVisibility(View.GONE);
                                                    break;
                                                case "HNA":
                                                    hnaIv.setVisibility(View.GONE);
                                                    break;
                                            }
                                        }
                                    }
                                }
                                break;
                        }
                    }
                });

    }

    /**
     * Logs in with a platform user id already bound on the server, signing "appSsoLogin.action".
     * Unlike the password path it sets no result and opens no MainActivity for fromScheme. It
     * still saves the login through handleLoginResult, broadcasts and finishes.
     */
    private void ssoLogin(String account, String ssoChannel) {
        Request request = new Request();
        request.setHeader(new Header(NetConstant.getSubmitTime(), NetConstant.genSign("appSsoLogin.action")));
        RequestBody body = new RequestBody();
        body.setAccount(account);
        body.setSsoChannel(ssoChannel);
        body.setChannel("Android");
        body.setVersion(AppConfig.versionName);
        request.setBody(body);
        NetConstant.getRestAdapter().create(GoPandaService.class).ssoLogin(request, new retrofit.Callback<Result>() {
            @Override
            public void success(Result result, Response response) {
                handleResult(result, response);
            }

            public void handleResult(Result result, Response response) {
                dismissLoading();
                Header header = result.getHeader();
                Body body = result.getBody();
                // Status 0 shows the server message; statuses other than 0 and 1 are ignored.
                switch (header.getStatus()) {
                    case 0:
                        ToastUtil.showToast(LoginActivity.this, true, header.getMessage());
                        break;
                    case 1:
                        ToastUtil.showToast(LoginActivity.this, false, "登录成功");
                        handleLoginResult(response.getHeaders(), body);
                        sendBroadcast(new Intent("cn.tordedor.gopanda.login"));
                        finish();
                        break;
                }
            }

            @Override
            public void failure(RetrofitError error) {
                dismissLoading();
                ToastUtil.showToastRes(LoginActivity.this, true, R.string.toast_failure);
            }
        });
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> data) {
        // Only the user-info action is forwarded to the handler. Other actions are dropped.
        if (action == Platform.ACTION_USER_INFOR) {
            // The work is posted to handler, whose messages run on the main thread where onCreate
            // created it.
            Message msg = new Message();
            msg.what = 3;
            msg.obj = new Object[]{platform.getName(), data};
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        // A user-info failure becomes handler message 2, an error toast.
        if (action == Platform.ACTION_USER_INFOR) {
            handler.sendEmptyMessage(2);
        }
        // The stack trace is printed for every action, not just the user-info one.
        throwable.printStackTrace();
    }

    @Override
    public void onCancel(Platform platform, int action) {
        // A cancelled user-info request becomes handler message 1, a cancel toast.
        if (action == Platform.ACTION_USER_INFOR) {
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Maps a ShareSDK platform name to the server's channel string: QQ.NAME gives "QQ" and
     * Wechat.NAME gives "WECHAT", and any other name gives "".
     */
    private String toSsoChannel(String name) {
        return name.equals(QQ.NAME) ? "QQ" : name.equals(SinaWeibo.NAME) ? "SINA" : name.equals(Wechat.NAME) ? "WECHAT" : "";
    }
}
