package cn.tordedor.gopanda.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class OrderActivityTwo$$ViewBinder$1 extends DebouncingOnClickListener {
   final OrderActivityTwo$$ViewBinder binder;
   final OrderActivityTwo activity;

   OrderActivityTwo$$ViewBinder$1(OrderActivityTwo$$ViewBinder binder, OrderActivityTwo two) {
      this.binder = binder;
      activity = two;
   }

   @Override
   public void doClick(View view) {
      activity.purchase();
   }
}
