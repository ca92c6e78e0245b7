package cn.tordedor.gopanda.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.tordedor.gopanda.AppConfig;

/**
 * Shows the unread-message dot on MainActivity while AppConfig.unreadNotifyCount is above 0, and the
 * count on the rewards tab once its view exists.
 */
class MsgDotReceiver extends BroadcastReceiver {

    final MainActivity activity;

    MsgDotReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        if ("cn.tordedor.gopanda.msg.dot".equals(intent.getAction())) {
            activity.tv_msg_dot.setVisibility(AppConfig.unreadNotifyCount > 0 ? View.VISIBLE : View.GONE);
            if (activity.myRewardsFragment.getView() != null) {
                activity.myRewardsFragment.showUnreadCount(String.valueOf(AppConfig.unreadNotifyCount));
            }
        }
    }
}
