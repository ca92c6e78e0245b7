package cn.tordedor.gopanda.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards a debounced click on the refund entry to goToRefund, which reveals the button.
 */
class MyOrderActivity$$ViewBinder$3 extends DebouncingOnClickListener {
    final MyOrderActivity$$ViewBinder binder;
    final MyOrderActivity target;

    MyOrderActivity$$ViewBinder$3(MyOrderActivity$$ViewBinder binder, MyOrderActivity target) {
        this.binder = binder;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        this.target.goToRefund();
    }
}
