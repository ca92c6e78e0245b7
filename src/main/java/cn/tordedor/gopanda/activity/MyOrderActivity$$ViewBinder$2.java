package cn.tordedor.gopanda.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards a debounced click on the refund button to refund, which sends the request.
 */
class MyOrderActivity$$ViewBinder$2 extends DebouncingOnClickListener {
    final MyOrderActivity$$ViewBinder binder;
    final MyOrderActivity target;

    MyOrderActivity$$ViewBinder$2(MyOrderActivity$$ViewBinder binder, MyOrderActivity target) {
        this.binder = binder;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        this.target.refund();
    }
}
