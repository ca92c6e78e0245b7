package cn.tordedor.gopanda.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Opens links of the map page in the same web view.
 */
public class MapWebViewClient extends WebViewClient {

    final MapWebViewActivity activity;

    public MapWebViewClient(MapWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
