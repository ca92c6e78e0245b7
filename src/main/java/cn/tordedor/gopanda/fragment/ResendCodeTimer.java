/*
 * Counts down the wait before RegisterStep2Fragment's send-code button can be used again, showing
 * the remaining seconds on each tick, and re-enables the button with a retry label when time runs
 * out.
 */
package cn.tordedor.gopanda.fragment;

import android.os.CountDownTimer;

class ResendCodeTimer extends CountDownTimer {
	final RegisterStep2Fragment fragment;

	public ResendCodeTimer(RegisterStep2Fragment fragment,
			long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.fragment = fragment;
		this.millisInFuture = millisInFuture;
		this.countDownInterval = countDownInterval;
	}

	@Override
	public void onFinish() {
		fragment.sendCodeButton.setEnabled(true);
		fragment.sendCodeButton.setText("重新获取");
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Integer division truncates, so 59999 ms shows 59.
		fragment.sendCodeButton.setText(millisUntilFinished / 1000
				+ " 秒后重发");

	}

	private long millisInFuture;
	private long countDownInterval;
}
