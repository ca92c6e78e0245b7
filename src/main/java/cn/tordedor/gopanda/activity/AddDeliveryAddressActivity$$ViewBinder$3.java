package cn.tordedor.gopanda.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Sends a debounced tap on the type row to pickType, so rapid repeat taps are filtered.
 */
class AddDeliveryAddressActivity$$ViewBinder$3 extends DebouncingOnClickListener {
  final AddDeliveryAddressActivity$$ViewBinder binder;

  final AddDeliveryAddressActivity target;

  AddDeliveryAddressActivity$$ViewBinder$3(AddDeliveryAddressActivity$$ViewBinder binder, AddDeliveryAddressActivity target) {
    this.binder = binder;

    this.target = target;
  }

  @Override
  public void doClick(View view) {
    this.target.pickType();
  }
}
