/*
 * Shows a Google map page for a merchant address in a WebView and offers a navigate button that
 * hands the same address to the Google Maps app. The address and the coordinate strings arrive as
 * intent extras set by newIntent, and both the page URL and the navigation URI are built from the
 * URL-encoded address. The WebView follows the activity's pause, resume and destroy, and the back
 * key walks its history before closing.
 */
package cn.tordedor.gopanda.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.util.LogUtil;
import cn.tordedor.gopanda.util.ToastUtil;

import com.daimajia.numberprogressbar.NumberProgressBar;

public class MapWebViewActivity extends BaseActivity {
    private WebView webView;
    ViewGroup container;
    /**
     * Parsed from the string extras in onCreate; each stays 0.0 when its extra is absent or empty.
     */
    private double longitude;
    private double latitude;
    private TextView navButton;
    NumberProgressBar progressBar;
    /**
     * Read from the intent in onCreate and used by both the page URL and the navigation button.
     */
    String address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_webview);
        logAccess("商户地址页面","","");
        container = (ViewGroup) findViewById(R.id.container);
        progressBar = (NumberProgressBar) findViewById(R.id.pb_load);
        webView = (WebView) findViewById(R.id.web_view);
        findViewById(R.id.tv_center).setVisibility(View.GONE);
        navButton = (TextView) findViewById(R.id.btn_right);
        navButton.setVisibility(View.VISIBLE);
        navButton.setText("导航");
        navButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // %1$s is the first argument, the URL-encoded address string. A null address formats
                // as "null".
                Uri mapUri = Uri.parse(String.format("google.navigation:q=%1$s", Uri.encode(address)));
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, mapUri);
                // Limited to the Google Maps package. When no installed app resolves the intent, a
                // toast asks the user to install it and nothing is started.
                mapIntent.setPackage("com.google.android.apps.maps");
                if (mapIntent.resolveActivity(getPackageManager()) != null) {
                    startActivity(mapIntent);
                } else {
                    ToastUtil.showToast(MapWebViewActivity.this, true, "请安装Google地图应用");
                }
            }
        });
        String longitudeStr = getIntent().getStringExtra("longitude");
        String latitudeStr = getIntent().getStringExtra("latitude");
        address = getIntent().getStringExtra("address");
        if (!TextUtils.isEmpty(longitudeStr)) {
            // A non-empty value that is not a number makes parseDouble throw NumberFormatException
            // here.
            longitude = Double.parseDouble(longitudeStr);
        }
        if (!TextUtils.isEmpty(latitudeStr)) {
            latitude = Double.parseDouble(latitudeStr);
        }
        WebSettings webSettings = webView.getSettings();
        // JavaScript, DOM storage, databases and geolocation are turned on for the map page.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAppCacheEnabled(true); // Application Cache
        webSettings.setDatabaseEnabled(true); // HTML5 DataBase
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationDatabasePath("/data/data/com.my.app/databases");
        webSettings.setGeolocationEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setSupportZoom(true);
        webView.setWebChromeClient(new MapWebChromeClient(this));
        webView.setWebViewClient(new MapWebViewClient(this));
        // The page is chosen by address only, URL-encoded as one path segment.
        webView.loadUrl(String.format("http://www.google.cn/maps/place/%s", Uri.encode(address)));
        LogUtil.debug("mapUrl----------", String.format("http://www.google.cn/maps/place/%s", Uri.encode(address)));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK: {
                    // Back first steps through the WebView history and closes the activity only
                    // when there is none; returning true consumes the key.
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                    }
                    return true;
                }
                default:
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is detached from its container before destroy is called on it.
        if (webView != null) {
            container.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
        }
    }

    @Override
    protected void onPause() {
        // The WebView is paused before the activity's own pause and resumed after the activity's
        // resume.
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

    /**
     * All three values travel as strings; onCreate parses the two coordinates and uses the address
     * as given.
     */
    public static Intent newIntent(Context context, String longitude, String latitude, String address) {
        Intent intent = new Intent(context, MapWebViewActivity.class);
        intent.putExtra("longitude", longitude);
        intent.putExtra("latitude", latitude);
        intent.putExtra("address", address);
        return intent;
    }
}
