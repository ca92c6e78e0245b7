/*
 * Refreshes a MyRewardsFragment when the login broadcast arrives. It reloads notifications and
 * rewards and shows the stored phone number. It sets the portrait from the user's icon URL or,
 * when there is no icon, from a default head chosen by sex.
 */
package cn.tordedor.gopanda.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.model.User;
import cn.tordedor.gopanda.util.UserUtil;

class LoginReceiver extends BroadcastReceiver {

    final MyRewardsFragment fragment;

    LoginReceiver(MyRewardsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Null input is ignored.
        if (context == null || intent == null) {
            return;
        }
        String action = intent.getAction();

        if ("cn.tordedor.gopanda.login".equals(action)) {
            fragment.loadNotifyMessages();
            fragment.loadRewards(false);

            fragment.phoneTv.setText(UserUtil.getPhone());
            User user = UserUtil.loadUser(fragment.getActivity());


            if (!TextUtils.isEmpty(user.getIcon())) {
                fragment.loadPortrait(user.getIcon(), user);
            } else {
                // A sex of "0" picks the male head; any other value, including null, picks the
                // female one.
                if ("0".equals(user.getSex())) {
                    fragment.portraitIv.setImageResource(R.drawable.icon_head_male);
                } else {
                    fragment.portraitIv.setImageResource(R.drawable.icon_head_female);
                }
            }
        }
    }
}
