/*
 * Static screen that only inflates the about-us layout; other screens open it through newIntent,
 * which builds an explicit intent with no extras.
 */
package cn.tordedor.gopanda.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.tordedor.gopanda.R;

/**
 * 关于我们: a page of text about the app.
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
    }

    public static Intent newIntent(Context context) {
        return new Intent(context, AboutUsActivity.class);
    }
}
