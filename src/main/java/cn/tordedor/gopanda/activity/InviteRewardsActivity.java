/*
 * Only inflates activity_invite_rewards; the screen reads nothing from the Intent that
 * createIntent builds.
 */
package cn.tordedor.gopanda.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.tordedor.gopanda.R;

/**
 * 邀请有礼: the invitation text.
 */
public class InviteRewardsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite_rewards);
	}

	public static Intent createIntent(Context context) {
		return new Intent(context, InviteRewardsActivity.class);
	}
}
