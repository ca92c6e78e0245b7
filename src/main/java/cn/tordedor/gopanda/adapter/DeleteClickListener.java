/*
 * Click handler for a discount row's action button: it passes the holder's layout position, which
 * counts the header row, to DiscountAdapter.deleteDiscount.
 */
package cn.tordedor.gopanda.adapter;

import android.content.Context;
import android.view.View;

/**
 * Deletes the clicked discount.
 * 
 */
class DeleteClickListener implements View.OnClickListener {

    final DiscountAdapter adapter;
    final ItemHolder holder;
    final Context context;

    DeleteClickListener(DiscountAdapter adapter, ItemHolder holder,
            Context context) {
        this.adapter = adapter;
        this.holder = holder;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        // The position is read at click time, not when the listener is made, because the holder is
        // reused for other rows.
        adapter.deleteDiscount(holder.getLayoutPosition(), context);
        
    }
}
