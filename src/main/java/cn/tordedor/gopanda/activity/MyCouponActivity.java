/*
 * Shows a single page: for any position, the three overrides answer CouponsFragment, null
 * arguments and R.id.fragment_container, and the position itself is never read.
 */
package cn.tordedor.gopanda.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.fragment.CouponsFragment;

/**
 * 我的优惠: hosts CouponsFragment, the user's e-coupons.
 */
public class MyCouponActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_coupon);
	}

	public static Intent createIntent(Context context) {
		return new Intent(context, MyCouponActivity.class);
	}

	@Override
	protected Class<? extends Fragment> getFragmentClass(int position) {
		// The position is not checked, so every index gives the coupon list.
		return CouponsFragment.class;
	}

	@Override
	protected Bundle getFragmentArgs(int position) {
		return null;
	}

	@Override
	protected int getContainerId(int position) {
		return R.id.fragment_container;
	}
}
