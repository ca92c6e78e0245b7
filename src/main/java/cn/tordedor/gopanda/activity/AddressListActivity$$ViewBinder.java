package cn.tordedor.gopanda.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Links the action button and the address list to their fields. findRequiredView fails if an id is
 * missing from the layout.
 */
public class AddressListActivity$$ViewBinder<T extends AddressListActivity> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131624548, "field 'addAddressTv' and method 'addDeliveryAddress'");
    target.addAddressTv = finder.castView(view, 2131624548, "field 'addAddressTv'");
    // Sends a debounced tap on the action button to addDeliveryAddress, so rapid repeat taps are
    // filtered.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addDeliveryAddress();
      }
    });
    view = finder.findRequiredView(source, 2131624083, "field 'addressRv'");
    target.addressRv = finder.castView(view, 2131624083, "field 'addressRv'");
  }

  @Override
  public void unbind(T target) {
    target.addAddressTv = null;
    target.addressRv = null;
  }
}
