/*
 * Displays a web page in a WebView and adds the app's favorite and share actions around it, driven
 * by intent extras that the static create methods write and onCreate reads back. The type extra
 * chooses the path: activity pages fetch their details from the server, merchant and product types
 * hand off to native screens, and the other listed types hide buttons. Each load appends the user
 * id and app version to the page address. The favorite button either sends the user to log in or
 * claims a coupon through the network service, and back steps through the WebView history before
 * closing.
 */
package cn.tordedor.gopanda.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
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
import cn.tordedor.gopanda.net.Request;
import cn.tordedor.gopanda.net.RequestBody;
import cn.tordedor.gopanda.net.Result;
import cn.tordedor.gopanda.util.DensityUtil;
import cn.tordedor.gopanda.util.LogUtil;
import cn.tordedor.gopanda.util.PrefsUtil;
import cn.tordedor.gopanda.util.ToastUtil;
import cn.tordedor.gopanda.util.UserUtil;

import com.daimajia.numberprogressbar.NumberProgressBar;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

/**
 * WebView 展示网页
 */
public class WebViewActivity extends SocialShareActivity {

    /**
     * Intent extra keys: each create method must write under the same keys that onCreate reads.
     */
    private static final String EXTRA_ID = "id";
    private static final String EXTRA_TYPE = "type";
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_MERCHANT = "merchant_id";
    private static final String IS_FAVORITE = "isFavorite";
    private static final String MERCHANTNAME = "merchantName";
    private static final String GOODSNAME = "goods_name";
    private static final String MER_CHANNEL = "merChannel";
    private static final String ADNAME = "adName";
    private static final String ACTNAME = "actName";

    NumberProgressBar progressBar;
    @Bind(R.id.favorite)
    Button favoriteBtn;
    @Bind(R.id.ib_share)
    ImageButton shareIb;
    @Bind(R.id.tv_title)
    TextView titleTv;

    /**
     * Id of the activity, merchant or product the page is about; it is also the favorite id sent
     * when claiming, and loadActivityInfo can overwrite it with the id the server returns.
     */
    String itemId;
    String merchantName;
    private String merChannel;
    String actName;
    private String adName;
    /**
     * Base page address without the appended user and version parameters; onActivityResult and
     * share reuse it, and onDestroy checks it.
     */
    public String url;
    /**
     * Parent layout the WebView is removed from in onDestroy.
     */
    ViewGroup container;
    public WebView webView;
    /**
     * Page type from the intent, 1 when the extra is absent; it decides button visibility,
     * redirection, the login marker and the share text.
     */
    private int type;
    private String merchantId;
    private String favoriteFlag;
    private String goodsName;
    WebSettings settings;
    /**
     * Set only for type 3, where share uses it as the shared link.
     */
    private String pageUrl;
    /**
     * When true, leaving the page with no WebView history left opens MainActivity before
     * finishing.
     */
    private boolean isAd;

    @TargetApi(21)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        ButterKnife.bind(this);

        container = (ViewGroup) findViewById(R.id.layout_container);

        progressBar = (NumberProgressBar) findViewById(R.id.number_progress_bar);

        webView = (WebView) findViewById(R.id.webView);
        settings = webView.getSettings();
        settings.setSupportZoom(true);
        // Resets the text size to normal whenever the settings report a different one.
        if (settings.getTextSize() != WebSettings.TextSize.NORMAL)
            settings.setTextSize(WebSettings.TextSize.NORMAL);

        if (getIntent() != null) {
            url = getIntent().getStringExtra(EXTRA_URL);
            // An empty or missing URL falls back to a fixed home page, so the URL building below
            // has a base to work with.
            if (TextUtils.isEmpty(url)) {
                url = "http://www.gopanda.com";
            }
            type = getIntent().getIntExtra(EXTRA_TYPE, 1);
            itemId = getIntent().getStringExtra(EXTRA_ID);
            merchantId = getIntent().getStringExtra(EXTRA_MERCHANT);
            favoriteFlag = getIntent().getStringExtra(IS_FAVORITE);
            merchantName = getIntent().getStringExtra(MERCHANTNAME);
            goodsName = getIntent().getStringExtra(GOODSNAME);

            // Names are turned into empty strings so the share texts do not show null; a merchant
            // name that contains the text null is blanked as well.
            if (null == merchantName) {
                merchantName = "";
            }

            if(merchantName.contains("null")) {
                merchantName = "";
            }

            adName = getIntent().getStringExtra(ADNAME);
            if (null == adName) {
                adName = "";
            }

            actName = getIntent().getStringExtra(ACTNAME);
            if (null == actName) {
                actName = "";
            }

            if (null == goodsName) {
                goodsName = "";
            }
            merChannel = getIntent().getStringExtra(MER_CHANNEL);
            isAd = getIntent().getBooleanExtra("isAd", false);
        }
        // The channel comparison ignores case, and for this channel the favorite button is hidden
        // whatever the type.
        if ("PCCW".equalsIgnoreCase(merChannel)) {
            favoriteBtn.setVisibility(View.GONE);
        }
        // Types not listed here keep both buttons visible and load the page without any extra
        // request.
        switch (type) {
            case 3: // 优惠活动
                // Logs access under the activity label with marker A; the id may be empty at this
                // point.
                logAccess("优惠活动页面", itemId, "A");
                pageUrl = url;
                // Without an id there is nothing to claim, so the button is hidden; otherwise the
                // server is asked for the activity's names and favorite state.
                if (TextUtils.isEmpty(itemId)) {
                    favoriteBtn.setVisibility(View.GONE);
                } else {
                    loadActivityInfo(itemId);
                }
                break;
            case 2:// 商户页面
                if (TextUtils.isEmpty(itemId)) {
                    favoriteBtn.setVisibility(View.GONE);
                } else {
                    // Merchant pages open the native merchant screen instead, and this activity
                    // finishes.
                    startActivity(MerchantActivity.newIntent(this, itemId));
                    finish();
                }
                break;
            case 4:// 商品页面
                if (TextUtils.isEmpty(itemId)) {
                    favoriteBtn.setVisibility(View.GONE);
                } else {

                    startActivity(ProductActivity.createIntent(this, itemId));
                    finish();
                }
                break;
            // Types 1 and 6 share the notice handling; type 5 hides the same buttons but logs
            // nothing.
            case 1://通知页面
            case 6:
                favoriteBtn.setVisibility(View.GONE);
                shareIb.setVisibility(View.GONE);
                logAccess("通知页面", "", "");
                break;
            case 5:
                favoriteBtn.setVisibility(View.GONE);
                shareIb.setVisibility(View.GONE);
                break;
            // Type 800 is the type createUrlIntent sets for a bare URL view.
            case 800:
                shareIb.setVisibility(View.GONE);
                favoriteBtn.setVisibility(View.GONE);
                shareIb.setVisibility(View.GONE);
                break;
        }

        // Both clients receive this activity so they can call back into it.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebViewChromeClient(this));
        webView.setWebViewClient(new GoPandaWebViewClient(this));

        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setAllowFileAccess(true);

        // From API 21 on, mixed HTTP content on HTTPS pages is blocked, third-party cookies are
        // accepted for this WebView, and session cookies are cleared.
        if (DensityUtil.isSdkAtLeast(21)) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            CookieSyncManager.createInstance(this);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptThirdPartyCookies(webView, true);
            cookieManager.setAcceptCookie(true);
            cookieManager.removeSessionCookie();

        }


        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setSupportZoom(true);

        // Adds usrId and version as query parameters, joining with & when a query already exists;
        // for example, page.html?id=7 for user 42 and version 2.0 becomes
        // page.html?id=7&usrId=42&version=Android2.0.
        String loadUrl = url
                + (url.contains("?") ? "&" : "?")
                + "usrId="
                + UserUtil.getUserId()
                + "&version=Android"
                + AppConfig.versionName;
        // Only activity pages get the login marker, and it is appended as a fragment after the
        // query.
        if (type == 3) {
            if (UserUtil.isLoggedIn()) {
                loadUrl = loadUrl + "#isLogin=true";
            }
        }
        LogUtil.log("webView loadUrl-------------", loadUrl);
        webView.loadUrl(loadUrl);
    }

    /**
     * Fetches activity details by id, signing the request with the action name and the submit
     * time, and observes the result on the main thread because onNext changes the favorite button.
     * Status 1 stores the names used by share and the server's activity id, and puts the button in
     * its claimed state when isFav is "1". Status 0 shows the server message, and other statuses
     * do nothing.
     */
    private void loadActivityInfo(String itemId) {
        Request post = new Request();
        post.setHeader(new Header(NetConstant.getSubmitTime(),
                NetConstant.genSign("appGetActivityInfoById.action")));
        RequestBody requestBody = new RequestBody();
        requestBody.setActId(itemId);
        post.setBody(requestBody);
        final GoPandaService goPandaService = NetConstant.getRestAdapter().create(GoPandaService.class);
        goPandaService.getActivityById(post)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showToastRes(WebViewActivity.this, true, R.string.net_error);

                    }

                    @Override
                    public void onNext(Result result) {
                        Header header = result.getHeader();
                        int code = header.getStatus();
                        switch (code) {
                            case 1:
                                Body body = result.getBody();
                                if (body != null) {
                                    actName = body.getActName();
                                    merchantName = body.getCnName();
                                    WebViewActivity.this.itemId = body.getActId();
                                    if (body.getIsFav() != null && body.getIsFav().equals("1")) {
                                        favoriteBtn.setEnabled(false);
                                        favoriteBtn.setText("已领取");
                                    }
                                }
                                break;
                            case 0:
                                ToastUtil.showToast(WebViewActivity.this, true, header.getMessage());
                                break;
                        }
                    }
                });
    }

    /**
     * 自动登录
     *
     * @param account
     */
    void loginWithAccount(String account) {
        // Sends a single sign-on login for the account, tagged with the Android channel and the
        // app version. A successful HTTP call goes to onLoginResult with the raw response so its
        // headers can be read, and a failed call shows a network error.
        Request post = new Request();
        post.setHeader(new Header(NetConstant.getSubmitTime(),
                NetConstant.genSign("appSsoLogin.action")));
        RequestBody requestBody = new RequestBody();
        requestBody.setAccount(account);
        requestBody.setChannel("Android");
        requestBody.setVersion(AppConfig.versionName);
        post.setBody(requestBody);
        final GoPandaService goPandaService = NetConstant.getRestAdapter().create(GoPandaService.class);
        goPandaService.ssoLogin(post,
                new Callback<Result>() {
                    @Override
                    public void success(Result result, Response response) {
                        onLoginResult(result, response);
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        ToastUtil.showToastRes(WebViewActivity.this, true, R.string.net_error);
                    }
                });
    }

    /**
     * On status 1 it stores each Set-Cookie header value in preferences and in AppConfig.cookie,
     * so when there are several such headers the last one is kept. It then saves the user, returns
     * to MainActivity, broadcasts the login and finishes. Status 0 shows the server message.
     */
    public void onLoginResult(Result result, Response response) {
        dismissLoading();
        Header header = result.getHeader();
        Body body = result.getBody();
        int code = header.getStatus();
        switch (code) {
            case 1:
                ToastUtil.showToast(WebViewActivity.this, false, "登录成功");
                List<retrofit.client.Header> headers = response.getHeaders();
                for (retrofit.client.Header responseHeader : headers) {
                    if (responseHeader.getName() != null && responseHeader.getName().equals("Set-Cookie")) {
                        PrefsUtil.putString(WebViewActivity.this, "user", "cookie", responseHeader.getValue());
                        AppConfig.cookie = responseHeader.getValue();
                    }
                }
                UserUtil.saveUser(this, new User(body.getName(), body.getMobile(), body.getConcern(), body.getSex(), body.getIcon(), DensityUtil.getCookieValue("usrId")));

                // CLEAR_TOP removes activities above an existing MainActivity instead of stacking
                // a new one on top.
                Intent intent = MainActivity.newIntent(WebViewActivity.this);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                sendBroadcast(new Intent("cn.tordedor.gopanda.login"));
                finish();
                break;
            case 0:
                ToastUtil.showToast(this, true, header.getMessage());
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful return from request 1111 reloads the page with the current user id; unlike
        // onCreate, the login marker is added for any type whenever the user is logged in.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1111:
                    String url = this.url + (this.url.contains("?") ? "&" : "?") + "usrId=" + UserUtil.getUserId()
                            + "&version=Android" + AppConfig.versionName + (UserUtil.isLoggedIn() ? "#isLogin=true" : "");
                    webView.loadUrl(url);
                    break;
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses step back in the WebView history first. Only when no history is left does
        // the activity close, opening MainActivity first for ad launches, and returning true stops
        // the default back handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (webView.canGoBack()) {
                        if (settings.getTextSize() != WebSettings.TextSize.NORMAL) {
                            settings.setTextSize(WebSettings.TextSize.NORMAL);
                        }
                        webView.goBack();
                    } else {
                        if (isAd)
                            startActivity(MainActivity.newIntent(this));
                        finish();
                    }
                    return true;
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 积分变化通知
        if (url.contains(AppConfig.pointUrl)) {
            // Sent after the superclass teardown, and only when the base URL contains
            // AppConfig.pointUrl.
            sendBroadcast(new Intent("cn.tordedor.gopanda.point.change"));
        }
        isAd = false;
        if (webView != null) {
            // The WebView is detached from its container before destroy is called on it.
            container.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
        }
    }

    @Override
    protected void onPause() {
        // WebView pause and resume follow the activity's own lifecycle.
        if (webView != null) {
            webView.onPause();
        }
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }

    }

    public void share(View view) {
        // Only types 1 and 3 share: type 1 sends the base URL with the ad name, and type 3 sends
        // the activity page URL with the merchant and activity names, which loadActivityInfo may
        // have refreshed. Other types do nothing.
        switch (type) {
            case 1:
                showShareWithThumbnail("熊猫驾到", String.format("熊猫驾到-%1$s", adName), url, MainActivity.logoPath, "A", itemId);
                break;
            case 3:
                showShareWithThumbnail("熊猫驾到", String.format("熊猫驾到-%1$s,%2$s", merchantName, actName), pageUrl, MainActivity.logoPath, "A", itemId);
                break;
        }
    }

    /**
     * The on-screen back button behaves the same as the hardware back key in onKeyDown.
     */
    @Override
    public void back(View view) {
        if (webView.canGoBack()) {
            if (settings.getTextSize() != WebSettings.TextSize.NORMAL) {
                settings.setTextSize(WebSettings.TextSize.NORMAL);
            }
            webView.goBack();
        } else {
            if (isAd)
                startActivity(MainActivity.newIntent(this));
            finish();
        }
    }

    @OnClick(R.id.favorite)
    public void favorite() {
        // Logged-out users are sent to the login screen instead of claiming.
        if (!UserUtil.isLoggedIn()) {
            startActivity(LoginActivity.newIntent(this));
        } else {
            //领取优惠券
            addFavoriteDiscount();
        }
    }

    /**
     * Claims the coupon whose id is itemId, and the HTTP result goes to onFavoriteResult.
     */
    private void addFavoriteDiscount() {
        Request post = new Request();
        post.setHeader(new Header(NetConstant.getSubmitTime(),
                NetConstant.genSign("appFavoritesFavoured.action")));
        RequestBody requestBody = new RequestBody();
        requestBody.setFavId(itemId);
        post.setBody(requestBody);
        final GoPandaService goPandaService = NetConstant.getRestAdapter().create(GoPandaService.class);
        goPandaService.addFavoriteDicount(post, new Callback<Result>() {
            @Override
            public void success(Result result, Response response) {
                onFavoriteResult(result, response);
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                ToastUtil.showToastRes(WebViewActivity.this, true, R.string.net_error);
            }
        });
    }

    /**
     * Status 1 broadcasts a coupon change flagged as an addition and puts the button in its
     * claimed state. Status 0 shows the server message, and other statuses are ignored.
     */
    public void onFavoriteResult(Result result, Response response) {
        Header header = result.getHeader();
        int code = header.getStatus();
        switch (code) {
            case 1:
                Intent intent = new Intent("cn.tordedor.gopanda.coupon.change");
                intent.putExtra("add", true);
                sendBroadcast(intent);
                favoriteBtn.setEnabled(false);
                favoriteBtn.setText("已领取");
                break;
            case 0:
                ToastUtil.showToast(this, true, header.getMessage());
                break;
        }
    }

    /**
     * Builds the standard launch intent. Neither the channel nor isAd is set, so isAd reads as
     * false.
     */
    public static Intent createIntent(Context context, String merchantId, int type, String url, String favoriteFlag, String merchantName, String adName, String actName, String itemId, String goodsName) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_ID, itemId);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(IS_FAVORITE, favoriteFlag);
        intent.putExtra(EXTRA_MERCHANT, merchantId);
        intent.putExtra(MERCHANTNAME, merchantName);
        intent.putExtra(ADNAME, adName);
        intent.putExtra(ACTNAME, actName);
        intent.putExtra(GOODSNAME, goodsName);
        return intent;
    }

    /**
     * Same as createIntent plus the merchant channel, which can hide the favorite button.
     */
    public static Intent createIntentWithChannel(Context context, String merchantId, int type, String url, String favoriteFlag, String merchantName, String adName, String actName, String itemId, String goodsName, String merChannel) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_ID, itemId);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(IS_FAVORITE, favoriteFlag);
        intent.putExtra(EXTRA_MERCHANT, merchantId);
        intent.putExtra(MERCHANTNAME, merchantName);
        intent.putExtra(ADNAME, adName);
        intent.putExtra(ACTNAME, actName);
        intent.putExtra(GOODSNAME, goodsName);
        intent.putExtra(MER_CHANNEL, merChannel);
        return intent;
    }

    /**
     * Opens a bare URL with type 800, which hides both buttons. NEW_TASK lets a context that is
     * not an activity start it.
     */
    public static Intent createUrlIntent(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_TYPE, 800);
        intent.putExtra(EXTRA_URL, url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * The only creator that sets isAd, which makes leaving the page open MainActivity.
     */
    public static Intent createAdIntent(Context context, boolean isAd, String merchantId, int type, String url,
                                        String favoriteFlag, String merchantName, String adName, String actName, String itemId, String goodsName, String merChannel) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_ID, itemId);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(IS_FAVORITE, favoriteFlag);
        intent.putExtra(EXTRA_MERCHANT, merchantId);
        intent.putExtra(MERCHANTNAME, merchantName);
        intent.putExtra(ADNAME, adName);
        intent.putExtra(ACTNAME, actName);
        intent.putExtra(GOODSNAME, goodsName);
        intent.putExtra("isAd", isAd);
        intent.putExtra(MER_CHANNEL, merChannel);
        return intent;
    }

}
