/*
 * Feeds the web view's load progress into ProductActivity's mProgressbar, reading the activity's
 * field directly on each callback, and hides the bar once loading reports 100.
 */
package cn.tordedor.gopanda.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows ProductActivity's page load progress; the bar hides at 100.
 */
public class ProductChromeClient extends WebChromeClient {

    final ProductActivity activity;

    public ProductChromeClient(ProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        activity.mProgressbar.setProgress(newProgress);
        // Any value below 100 shows the bar again.
        activity.mProgressbar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
    }
}
