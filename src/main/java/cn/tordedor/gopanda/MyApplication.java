/*
 * Application subclass that registers itself for getInstance, calls UserUtil.loadUser, copies the
 * cookie stored under prefs "user"/"cookie" into AppConfig.cookie, and holds the payment channel
 * list in memory for screens to set and read.
 */
package cn.tordedor.gopanda;

import android.app.Application;

import java.util.List;

import cn.tordedor.gopanda.model.PaymentManage;
import cn.tordedor.gopanda.util.PrefsUtil;
import cn.tordedor.gopanda.util.UserUtil;

/**
 * Restores the signed-in user and session cookie at start and caches the payment channels.
 */
public class MyApplication extends Application {
	private static MyApplication instance;
	private List<PaymentManage> paymentManages;

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance returns null until this line runs.
		instance = this;
		UserUtil.loadUser(this);
		AppConfig.cookie = PrefsUtil.getString(this, "user", "cookie");
	}

	public List<PaymentManage> getPaymentManages() {
		return paymentManages;
	}

	public void setPaymentManages(List<PaymentManage> paymentManages) {
		this.paymentManages = paymentManages;
	}
}
