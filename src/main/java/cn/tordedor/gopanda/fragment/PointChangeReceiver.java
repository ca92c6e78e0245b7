/*
 * Listens for the point-change broadcast and makes the rewards fragment reload its rewards,
 * passing true, and then its notification messages.
 */
package cn.tordedor.gopanda.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PointChangeReceiver extends BroadcastReceiver {

    final MyRewardsFragment fragment;

    PointChangeReceiver(MyRewardsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Null input is ignored.
        if (context == null || intent == null) {
            return;
        }
        String action = intent.getAction();
        if ("cn.tordedor.gopanda.point.change".equals(action)) {
            fragment.loadRewards(true);
            fragment.loadNotifyMessages();
        }
    }
}
