package cn.tordedor.gopanda.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards a debounced click on the coupon toggle to checkCoupon on the bound activity.
 */
class MyOrderActivity$$ViewBinder$1 extends DebouncingOnClickListener {
    final MyOrderActivity$$ViewBinder binder;
    final MyOrderActivity target;

    MyOrderActivity$$ViewBinder$1(MyOrderActivity$$ViewBinder binder, MyOrderActivity target) {
        this.binder = binder;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        this.target.checkCoupon();
    }
}
