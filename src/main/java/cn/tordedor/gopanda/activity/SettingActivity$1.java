package cn.tordedor.gopanda.activity;

/**
 * Dialog callback that clears the cache directory.
 */
class SettingActivity$1 extends com.afollestad.materialdialogs.MaterialDialog.ButtonCallback {
   final SettingActivity activity;

   SettingActivity$1(SettingActivity activity) {
      this.activity = activity;
   }

   public void onPositive(com.afollestad.materialdialogs.MaterialDialog dialog) {
      this.activity.showLoading(this.activity.getResources().getString(2131165386));
      // The clearing runs synchronously on the main thread; the later delay only keeps the loading
      // indicator visible.
      this.activity.clearDirectory(this.activity.getCacheDir());
      this.activity.handler.postDelayed(new SettingActivity$1$1(this), 1000L);
   }
}
