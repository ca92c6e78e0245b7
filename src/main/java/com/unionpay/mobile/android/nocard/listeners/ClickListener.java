package com.unionpay.mobile.android.nocard.listeners;

import android.view.View;

/**
 * Forwards any click to the owning page; the clicked view is ignored.
 */
final class ClickListener implements View.OnClickListener {
    final NoCardPage owner;

    ClickListener(NoCardPage page) {
        owner = page;
    }

    @Override
    public final void onClick(View view) {
        this.owner.handleClick();
        // calls the page's private follow-up action through its accessor
        NoCardPage.access$7500(this.owner);
    }
}
