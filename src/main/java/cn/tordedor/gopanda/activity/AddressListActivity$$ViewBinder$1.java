package cn.tordedor.gopanda.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Sends a debounced tap on the action button to addDeliveryAddress, so rapid repeat taps are
 * filtered.
 */
class AddressListActivity$$ViewBinder$1 extends DebouncingOnClickListener {
  final AddressListActivity$$ViewBinder binder;

  final AddressListActivity target;

  AddressListActivity$$ViewBinder$1(AddressListActivity$$ViewBinder binder, AddressListActivity target) {
    this.binder = binder;

    this.target = target;
  }

  @Override
  public void doClick(View view) {
    this.target.addDeliveryAddress();
  }
}
