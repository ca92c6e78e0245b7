/*
 * Shows a web page in a WebView under a title chosen by a type code, with a progress bar and its
 * own chrome and page clients. createIntent packs the url and type that onCreate reads; types 1, 2
 * and 3 select the terms-of-service, disclaimer and points-rules titles. The back key walks back
 * through the page history before closing, and the WebView is paused, resumed and destroyed along
 * with the activity.
 */
package cn.tordedor.gopanda.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.tordedor.gopanda.R;

import com.daimajia.numberprogressbar.NumberProgressBar;

/**
 * 打开服务条款、免责声明或积分规则网页
 *
 */
public class DisclaimerActivity extends Activity {

    private WebView webView;
    private String url;
    @Bind(R.id.title_tv) TextView titleTv;

    NumberProgressBar progressBar;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disclaimer);
        ButterKnife.bind(this);
        progressBar = (NumberProgressBar) findViewById(R.id.progressbar);
        webView = (WebView) findViewById(R.id.web_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new DisclaimerChromeClient(this));
        webView.setWebViewClient(new DisclaimerWebViewClient(this));
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setAppCacheEnabled(true);
        if (getIntent() != null) {
            url = getIntent().getStringExtra("url");
            // A missing type counts as 1; a value outside 1 to 3 leaves the title as the layout
            // set it.
            int type = getIntent().getIntExtra("type", 1);
            switch (type) {
                case 1:
                    titleTv.setText("服务条款");
                    break;
                case 2:
                    titleTv.setText("免责声明");
                    break;
                case 3:
                    titleTv.setText("积分规则");
                    break;
            }
        }
        webView.loadUrl(url);
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only key-down of the back key is consumed: it goes back one page while the WebView has
        // history and finishes the activity otherwise; every other key goes to the default
        // handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                    }
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
        }
    }

    @Override protected void onPause() {
        // The WebView is paused before super.onPause and resumed after super.onResume, and both
        // callbacks also report to the analytics agent.
        if (webView != null) {
            webView.onPause();
        }
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    @Override protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    public static Intent createIntent(Context context, String url, int type) {
        Intent intent = new Intent(context, DisclaimerActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("type", type);
        return intent;
    }

    public void back(android.view.View view) {
        finish();
    }
}
