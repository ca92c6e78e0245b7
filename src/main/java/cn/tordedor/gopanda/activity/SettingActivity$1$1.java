package cn.tordedor.gopanda.activity;

import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.util.ToastUtil;

/**
 * Ends the cache-clear flow once the delay has passed.
 */
class SettingActivity$1$1 implements Runnable {
   final SettingActivity$1 outer;

   SettingActivity$1$1(SettingActivity$1 outer) {
      this.outer = outer;
   }

   /**
    * The loading indicator is dismissed before the completion toast appears.
    */
   public void run() {
      this.outer.activity.dismissLoading();
      ToastUtil.showToastRes(this.outer.activity, false, R.string.str_clear_cache_completed);
   }
}
