/*
 * Chrome client that mirrors each progress value from the page into DisclaimerActivity's
 * progressBar, showing the bar below 100 and hiding it at 100.
 */
package cn.tordedor.gopanda.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows DisclaimerActivity's page load progress; the bar hides at 100.
 */
public class DisclaimerChromeClient extends WebChromeClient {

    final DisclaimerActivity activity;

    public DisclaimerChromeClient(DisclaimerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        activity.progressBar.setProgress(newProgress);
        activity.progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
    }
}
