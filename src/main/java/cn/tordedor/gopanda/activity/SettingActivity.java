package cn.tordedor.gopanda.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.util.UserUtil;

import java.io.File;

/**
 * Settings screen; the logout row and its dividers appear only while logged in.
 */
public class SettingActivity extends BaseActivity {
    @Bind(R.id.logout)
    TextView logoutTv;
    @Bind(R.id.up_divider)
    View upDivider;
    @Bind(R.id.below_divider)
    View belowDivider;
    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        handler = new Handler();
    }

    public void about(View view) {
        startActivity(AboutUsActivity.newIntent(this));
    }

    public void clearCache(View view) {
        new com.afollestad.materialdialogs.MaterialDialog.Builder(this).title(R.string.str_prompt).content(R.string.str_clear_cache_prompt)
                .positiveText(2131165286).negativeText(R.string.str_toast_please_check_input_lable)
                .callback(new SettingActivity$1(this)).show();
    }

    public void managerAddress(View view) {
        // When logged out, this goes to login instead, and the target screen is not opened
        // afterwards.
        if(UserUtil.isLoggedIn()) {
            startActivity(AddressListActivity.createIntent(this));
        } else {
            startActivity(LoginActivity.newIntent(this));
        }
    }

    public void setAccount(View view) {
        if (UserUtil.isLoggedIn()) {
            startActivity(AccountSettingActivity.newIntent(this));
        } else {
            startActivity(LoginActivity.newIntent(this));
        }
    }

    void clearDirectory(File directory) {
        // Only direct children are removed; File.delete leaves non-empty subdirectories in place.
        if (directory != null && directory.exists()
                && directory.isDirectory()) {
            for (File item : directory.listFiles()) {
                item.delete();
            }
        }
    }

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        return intent;
    }

    public void logOut(View view) {
        new com.afollestad.materialdialogs.MaterialDialog.Builder(this).title(R.string.str_prompt).content(R.string.str_exit_confirm)
                .positiveText(R.string.str_log_out).negativeText(R.string.str_toast_please_check_input_lable)
                .callback(new SettingActivity$2(this)).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecked on every resume because login state can change while another screen, such as
        // login, is on top.
        if(UserUtil.isLoggedIn()) {
            logoutTv.setVisibility(View.VISIBLE);
            upDivider.setVisibility(View.VISIBLE);
            belowDivider.setVisibility(View.VISIBLE);
        } else {
            logoutTv.setVisibility(View.GONE);
            upDivider.setVisibility(View.GONE);
            belowDivider.setVisibility(View.GONE);
        }
    }
}
