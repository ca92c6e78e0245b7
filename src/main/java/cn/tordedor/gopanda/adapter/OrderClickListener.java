/*
 * Click handler tied to one Order: it starts the intent from MyOrderActivity.createIntent, built
 * with the adapter's context and that order.
 */
package cn.tordedor.gopanda.adapter;

import android.view.View;

import cn.tordedor.gopanda.activity.MyOrderActivity;
import cn.tordedor.gopanda.model.Order;

class OrderClickListener implements View.OnClickListener {

    final OrderAdapter adapter;
    final Order order;

    OrderClickListener(OrderAdapter adapter, Order order) {
        this.adapter = adapter;
        this.order = order;
    }

    @Override
    public void onClick(View v) {
        adapter.context.startActivity(MyOrderActivity.createIntent(adapter.context, order));
    }

}
