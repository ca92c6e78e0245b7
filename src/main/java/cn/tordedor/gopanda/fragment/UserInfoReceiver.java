/*
 * On any broadcast it gets, without checking the action, it reloads the stored user. Only when
 * someone is logged in does it refresh the rewards fragment's portrait, from the icon URL if there
 * is one and otherwise with a male or female default head.
 */
package cn.tordedor.gopanda.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.model.User;
import cn.tordedor.gopanda.util.UserUtil;

class UserInfoReceiver extends BroadcastReceiver {

    final MyRewardsFragment fragment;

    UserInfoReceiver(MyRewardsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        User user = UserUtil.loadUser(fragment.getActivity());

        if (UserUtil.isLoggedIn()) {
            if (!TextUtils.isEmpty(user.getIcon())) {
                fragment.loadPortrait(user.getIcon(), user);
            } else {
                // Sex "0" gives the male head; every other value, null included, gives the female
                // one.
                if ("0".equals(user.getSex())) {
                    fragment.portraitIv.setImageResource(R.drawable.icon_head_male);
                } else {
                    fragment.portraitIv.setImageResource(R.drawable.icon_head_female);
                }
            }

        }
    }
}
