/*
 * Handler that reaches a FilterFragment through a weak reference, so a queued message does not
 * keep the fragment alive; every message, whatever its what value, refreshes the secondary list
 * with secondaryItems and redraws both menu adapters.
 */
package cn.tordedor.gopanda.fragment;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class WeakHandler extends Handler {

    private final WeakReference<FilterFragment> fragmentRef;

    WeakHandler(FilterFragment fragment) {
        fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        FilterFragment fragment = fragmentRef.get();
        // The fragment may already be gone; its message is dropped then.
        if (fragment == null) {
            return;
        }

        switch (msg.what) {
            default:
                // update content of second level menu
                fragment.secondaryAdapter.setItems(fragment.secondaryItems);
                fragment.secondaryAdapter.notifyDataSetChanged();
                fragment.menuAdapter.notifyDataSetChanged();
                break;
        }
    }
}
