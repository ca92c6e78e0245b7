/*
 * Settings screen offering cache clearing, address and account management, an about page and
 * logout. The address and account entries require a logged-in user and open login otherwise. The
 * logout row and its two dividers show only while a user is logged in, checked again on every
 * resume. Both confirmation dialogs show a loading indicator and finish their work in a runnable
 * posted on the handler made in onCreate.
 */
package cn.tordedor.gopanda.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.tordedor.gopanda.AppConfig;
import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.util.PrefsUtil;
import cn.tordedor.gopanda.util.ToastUtil;
import cn.tordedor.gopanda.util.UserUtil;

import java.io.File;

public class SettingActivity extends BaseActivity {
    @Bind(R.id.logout)
    TextView logoutTv;
    @Bind(R.id.up_divider)
    View upDivider;
    @Bind(R.id.below_divider)
    View belowDivider;
    /**
     * Created in onCreate on the main thread, so the delayed runnables below run on the UI thread.
     */
    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Binding must follow setContentView so the bound views exist.
        ButterKnife.bind(this);
        handler = new Handler();
    }

    public void about(View view) {
        startActivity(AboutUsActivity.newIntent(this));
    }

    public void clearCache(View view) {
        new com.afollestad.materialdialogs.MaterialDialog.Builder(this).title(R.string.str_prompt).content(R.string.str_clear_cache_prompt)
                .positiveText(R.string.str_ok).negativeText(R.string.str_toast_please_check_input_lable)
                .callback(new ClearCacheCallback(this)).show();
    }

    public void managerAddress(View view) {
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

    /**
     * Deletes only the direct entries of the directory; a subdirectory that still holds files
     * fails to delete and stays, and failed deletes are ignored.
     */
    void clearDirectory(File directory) {
        if (directory != null && directory.exists()
                && directory.isDirectory()) {
            for (File item : directory.listFiles()) {
                item.delete();
            }
        }
    }

    public static Intent newIntent(Context context) {
        return new Intent(context, SettingActivity.class);
    }

    public void logOut(View view) {
        new com.afollestad.materialdialogs.MaterialDialog.Builder(this).title(R.string.str_prompt).content(R.string.str_exit_confirm)
                .positiveText(R.string.str_log_out).negativeText(R.string.str_toast_please_check_input_lable)
                .callback(new LogoutCallback(this)).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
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

    private static class ClearCacheCallback extends com.afollestad.materialdialogs.MaterialDialog.ButtonCallback {
        final SettingActivity activity;

        ClearCacheCallback(SettingActivity activity) {
            this.activity = activity;
        }

        /**
         * The cache is cleared synchronously on the main thread; the one-second delay only keeps
         * the loading indicator up before the completion toast.
         */
        public void onPositive(com.afollestad.materialdialogs.MaterialDialog dialog) {
            this.activity.showLoading(this.activity.getResources().getString(R.string.str_submitting));
            this.activity.clearDirectory(this.activity.getCacheDir());
            this.activity.handler.postDelayed(new ClearCacheDone(this), 1000L);
        }

        private static class ClearCacheDone implements Runnable {
            final ClearCacheCallback outer;

            ClearCacheDone(ClearCacheCallback outer) {
                this.outer = outer;
            }

            public void run() {
                this.outer.activity.dismissLoading();
                ToastUtil.showToastRes(this.outer.activity, false, R.string.str_clear_cache_completed);
            }
        }
    }

    private static class LogoutCallback extends com.afollestad.materialdialogs.MaterialDialog.ButtonCallback {
        final SettingActivity activity;

        LogoutCallback(SettingActivity activity) {
            this.activity = activity;
        }

        /**
         * Nothing is cleared until the runnable runs after 200 ms.
         */
        public void onPositive(com.afollestad.materialdialogs.MaterialDialog dialog) {
            this.activity.showLoading(this.activity.getResources().getString(R.string.str_submitting));
            this.activity.handler.postDelayed(new LogoutDone(this), 200L);
        }

        private static class LogoutDone implements Runnable {
            final LogoutCallback outer;

            LogoutDone(LogoutCallback outer) {
                this.outer = outer;
            }

            /**
             * Clears the stored user preferences and the in-memory user, then finishes and reopens
             * MainActivity; FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing
             * MainActivity instance in the task.
             */
            public void run() {
                this.outer.activity.dismissLoading();
                // 清空用户数据
                PrefsUtil.clear(this.outer.activity, "user");
                AppConfig.user = null;
                ToastUtil.showToastRes(this.outer.activity, false, R.string.str_exit_success);
                this.outer.activity.logoutTv.setVisibility(View.GONE);
                this.outer.activity.upDivider.setVisibility(View.GONE);
                this.outer.activity.belowDivider.setVisibility(View.GONE);
                this.outer.activity.finish();
                Intent intent = MainActivity.newIntent(this.outer.activity);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.outer.activity.startActivity(intent);
            }
        }
    }
}
