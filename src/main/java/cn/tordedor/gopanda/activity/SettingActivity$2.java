package cn.tordedor.gopanda.activity;

/**
 * Dialog callback that begins logout.
 */
class SettingActivity$2 extends com.afollestad.materialdialogs.MaterialDialog.ButtonCallback {
   final SettingActivity activity;

   SettingActivity$2(SettingActivity activity) {
      this.activity = activity;
   }

   public void onPositive(com.afollestad.materialdialogs.MaterialDialog dialog) {
      this.activity.showLoading(this.activity.getResources().getString(2131165386));
      // Logout is deferred by 200 ms so the loading indicator shows before the screen is torn
      // down.
      this.activity.handler.postDelayed(new SettingActivity$2$1(this), 200L);
   }
}
