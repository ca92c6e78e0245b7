/*
 * Account settings screen: changePwd and setName take a View, matching layout onClick handlers,
 * and open the password change screen and the name screen, the latter with a false flag.
 */
package cn.tordedor.gopanda.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.tordedor.gopanda.R;

/**
 * 账号设置: rows leading to the password change and to setting the name.
 */
public class AccountSettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_setting);
    }

    /**
     * Explicit intent without extras; callers start it themselves.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, AccountSettingActivity.class);
    }

    public void changePwd(View view) {
        startActivity(ChangePwdActivity.createIntent(this));
    }

    public void setName(View view) {
        startActivity(ResetNameActivity.newIntent(this, false));
    }
}
