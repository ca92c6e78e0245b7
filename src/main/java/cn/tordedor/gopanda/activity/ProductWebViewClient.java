package cn.tordedor.gopanda.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Opens links of ProductActivity's page in the same web view.
 */
public class ProductWebViewClient extends WebViewClient {

    final ProductActivity activity;

    public ProductWebViewClient(ProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
