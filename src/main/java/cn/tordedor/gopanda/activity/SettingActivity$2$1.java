package cn.tordedor.gopanda.activity;

import android.content.Intent;

import cn.tordedor.gopanda.AppConfig;
import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.util.PrefsUtil;
import cn.tordedor.gopanda.util.ToastUtil;

/**
 * Completes logout after the short delay.
 */
class SettingActivity$2$1 implements Runnable {
   final SettingActivity$2 outer;

   SettingActivity$2$1(SettingActivity$2 outer) {
      this.outer = outer;
   }

   public void run() {
      this.outer.activity.dismissLoading();
      // 清空用户数据
      PrefsUtil.clear(this.outer.activity, "user");
      AppConfig.user = null;
      ToastUtil.showToastRes(this.outer.activity, false, R.string.str_exit_success);
      // The row and dividers are hidden to match onResume's logged-out layout while the screen
      // closes.
      this.outer.activity.logoutTv.setVisibility(8);
      this.outer.activity.upDivider.setVisibility(8);
      this.outer.activity.belowDivider.setVisibility(8);
      this.outer.activity.finish();
      Intent intent = MainActivity.newIntent(this.outer.activity);
      // The flag is applied to the MainActivity intent before it starts.
      intent.setFlags(67108864);
      this.outer.activity.startActivity(intent);
   }
}
