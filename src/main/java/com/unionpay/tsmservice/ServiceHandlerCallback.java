/*
 * Routes messages for a Handler owned by TsmServiceManager: codes 0 and 1 each call a static
 * TsmServiceManager hook and report the message handled, while any other code returns false so the
 * Handler runs its own handleMessage.
 */
package com.unionpay.tsmservice;

import android.os.Handler;
import android.os.Message;

final class ServiceHandlerCallback implements Handler.Callback {
    final TsmServiceManager owner;

    ServiceHandlerCallback(TsmServiceManager creator) {
        this.owner = creator;
    }

    @Override
    public final synchronized boolean handleMessage(Message msg) {
        boolean ret;

        switch (msg.what) {
            case 0:
                TsmServiceManager.access$7000();
                ret = true;
                break;
            case 1:
                TsmServiceManager.access$7100();
                ret = true;
                break;
            default:
                ret = false;
                break;
        }
        return ret;
    }
}
