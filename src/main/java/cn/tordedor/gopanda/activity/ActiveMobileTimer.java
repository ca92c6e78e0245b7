/*
 * Counts down the resend delay of the code-sending button in ActiveMobileActivity. Each tick shows
 * the remaining whole seconds, and when the time runs out it enables the button again with a retry
 * label.
 */
package cn.tordedor.gopanda.activity;

import android.os.CountDownTimer;

class ActiveMobileTimer extends CountDownTimer {
  final ActiveMobileActivity activity;
  private long countDownInterval;
  private long millisInFuture;

  public ActiveMobileTimer(ActiveMobileActivity activity, long millisInFuture, long countDownInterval) {
    super(millisInFuture, countDownInterval);
    this.activity = activity;
    this.millisInFuture = millisInFuture;
    this.countDownInterval = countDownInterval;
  }

  @Override
  public void onFinish() {
    activity.sendCodeTv.setEnabled(true);
    activity.sendCodeTv.setText("重新获取");
  }

  @Override
  public void onTick(long millisUntilFinished) {
    // Integer division truncates, so 59999 ms left shows as 59.
    activity.sendCodeTv.setText(String.format("%d 秒后重发", millisUntilFinished / 1000));
  }
}
