/*
 * Tied to one MyRewardsActivity, it calls loadRewards for the action
 * cn.tordedor.gopanda.point.change. It returns without acting on a null context, a null intent or
 * any other action.
 */
package cn.tordedor.gopanda.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads MyRewardsActivity's rewards when the points balance changes.
 */
class PointsReceiver extends BroadcastReceiver {

    final MyRewardsActivity activity;

    PointsReceiver(MyRewardsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        if ("cn.tordedor.gopanda.point.change".equals(intent.getAction())) {
            activity.loadRewards();
        }
    }
}
