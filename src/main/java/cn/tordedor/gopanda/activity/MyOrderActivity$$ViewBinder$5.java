package cn.tordedor.gopanda.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards a debounced click on the cancel entry to cancleOrder on the bound activity.
 */
class MyOrderActivity$$ViewBinder$5 extends DebouncingOnClickListener {
    final MyOrderActivity$$ViewBinder binder;
    final MyOrderActivity target;

    MyOrderActivity$$ViewBinder$5(MyOrderActivity$$ViewBinder binder, MyOrderActivity target) {
        this.binder = binder;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        this.target.cancleOrder();
    }
}
