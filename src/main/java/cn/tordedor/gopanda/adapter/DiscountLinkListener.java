package cn.tordedor.gopanda.adapter;

import android.view.View;

import cn.tordedor.gopanda.activity.WebViewActivity;
import cn.tordedor.gopanda.model.Discount;

/**
 * Opens the clicked discount in a web view.
 * 
 */
class DiscountLinkListener implements View.OnClickListener {

    final DiscountAdapter adapter;
    final ItemHolder holder;

    DiscountLinkListener(DiscountAdapter adapter, ItemHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // The discount is the one bound at the holder's current layout position (getDiscount takes
        // the header row off). Besides its favId, target URL, name and merchant channel, the
        // remaining arguments are fixed values.
        Discount discount = adapter.getDiscount(holder.getLayoutPosition());
        adapter.context.startActivity(WebViewActivity.createIntentWithChannel(
                adapter.context, discount.getFavId(),
                3, discount.getTargetUrl(),
                "1", "", "", discount.getName(),
                discount.getFavId(), "", discount.getMerChannel()));
    }
}
