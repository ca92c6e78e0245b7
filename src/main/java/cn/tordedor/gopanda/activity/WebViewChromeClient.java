/*
 * Writes web view callbacks straight into WebViewActivity's progressBar and titleTv, so the bar
 * follows load progress and the title view shows each title the page reports.
 */
package cn.tordedor.gopanda.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows WebViewActivity's load progress (the bar hides at 100) and the page title.
 */
public class WebViewChromeClient extends WebChromeClient {

    final WebViewActivity activity;

    public WebViewChromeClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        activity.progressBar.setProgress(newProgress);
        // Any value below 100 makes the bar visible again.
        activity.progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        activity.titleTv.setText(title);
    }
}
