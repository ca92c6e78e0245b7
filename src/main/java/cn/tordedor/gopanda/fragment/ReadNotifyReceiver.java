/*
 * When a notification is read, it lowers the unread count kept in AppConfig by one. It then shows
 * the new count on the rewards fragment and sends the msg.dot broadcast from the fragment's
 * activity.
 */
package cn.tordedor.gopanda.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.tordedor.gopanda.AppConfig;

class ReadNotifyReceiver extends BroadcastReceiver {

    final MyRewardsFragment fragment;

    ReadNotifyReceiver(MyRewardsFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        String action = intent.getAction();
        if ("cn.tordedor.gopanda.read.notify".equals(action)) {
            // The count is a static shared value, so each read broadcast lowers it once for the
            // whole app.
            AppConfig.unreadNotifyCount--;
            fragment.showUnreadCount(String.valueOf(AppConfig.unreadNotifyCount));
            fragment.getActivity().sendBroadcast(new Intent("cn.tordedor.gopanda.msg.dot"));

        }

    }
}
