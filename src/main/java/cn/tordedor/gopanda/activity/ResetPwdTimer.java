/*
 * Runs the resend countdown for the code-sending button of ResetPwdActivity. It writes the
 * remaining seconds on each tick, then enables the button and shows a retry label when finished.
 */
package cn.tordedor.gopanda.activity;

import android.os.CountDownTimer;

class ResetPwdTimer extends CountDownTimer {
  final ResetPwdActivity activity;
  private long countDownInterval;
  private long millisInFuture;

  public ResetPwdTimer(ResetPwdActivity activity, long millisInFuture, long countDownInterval) {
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
    // Builds the same text as a format call would, so 4500 ms left shows 4 before the resend
    // suffix.
    activity.sendCodeTv.setText(new StringBuilder().append(millisUntilFinished / 1000).append(" 秒后重发").toString());
  }
}
