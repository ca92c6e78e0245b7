package cn.tordedor.gopanda.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Opens links of DisclaimerActivity's page in the same web view.
 */
public class DisclaimerWebViewClient extends WebViewClient {

    final DisclaimerActivity activity;

    public DisclaimerWebViewClient(DisclaimerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
