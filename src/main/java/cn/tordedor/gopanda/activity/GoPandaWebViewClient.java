package cn.tordedor.gopanda.activity;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Link handling of WebViewActivity's pages:
 * a link carrying an "account" query parameter is the single sign-on page's return and logs that
 * account in; a link containing "isLogin=false" asks for a login, whose result (code 1111)
 * reloads the page; any other link loads in the web view.
 */
public class GoPandaWebViewClient extends WebViewClient {

    final WebViewActivity activity;

    public GoPandaWebViewClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        String account = uri.isHierarchical() ? uri.getQueryParameter("account") : null;
        if (!TextUtils.isEmpty(account)) {
            activity.loginWithAccount(account);
            return true;
        }
        if (url.contains("isLogin=false")) {
            activity.startActivityForResult(LoginActivity.newIntent(activity), 1111);
            return true;
        }
        return false;
    }
}
