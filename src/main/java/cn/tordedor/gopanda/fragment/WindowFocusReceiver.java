/*
 * On the window-focus broadcast it records the merchant list fragment's tab container top and
 * height and its recycler view top, then logs the tab top. The values are stored in the fragment's
 * own fields.
 */
package cn.tordedor.gopanda.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.tordedor.gopanda.util.LogUtil;

class WindowFocusReceiver extends BroadcastReceiver {

    final MerchantListFragment fragment;

    WindowFocusReceiver(MerchantListFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        // Null input is ignored.
        if (context == null || intent == null) {
            return;
        }
        String action = intent.getAction();
        if ("cn.tordedor.gopanda.window.focus".equals(action)) {
            //检查悬浮tabLayout的位置
            fragment.tabTop = fragment.tabContainer.getTop();
            fragment.recyclerViewTop = fragment.mRecyclerView.getTop();
            // The height is read together with the two tops, so all three fields come from the
            // same layout pass.
            fragment.tabHeight = fragment.tabContainer.getHeight();
            LogUtil.debug("onWindowFoucsChanged tabLayoutTop======", "tabLayoutTop=" + (fragment.tabTop));
        }

    }
}
