/*
 * Binds the address list screen: the right-hand text view becomes addAddressTv with a debounced
 * listener calling addDeliveryAddress, and the RecyclerView becomes addressRv. unbind nulls both
 * fields; bind must run before setupViews uses them.
 */
package cn.tordedor.gopanda.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

public class AddressListActivity$$ViewBinder<T extends AddressListActivity> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view = finder.findRequiredView(source, 2131624548, "field 'addAddressTv' and method 'addDeliveryAddress'");
    target.addAddressTv = finder.castView(view, 2131624548, "field 'addAddressTv'");
    view.setOnClickListener(new AddDeliveryAddressListener(this, target));
    target.addressRv = finder.castView(finder.findRequiredView(source, 2131624083, "field 'addressRv'"), 2131624083, "field 'addressRv'");
  }

  @Override
  public void unbind(T target) {
    target.addAddressTv = null;
    target.addressRv = null;
  }

  /**
   * Holds the list activity and forwards a debounced click to addDeliveryAddress, which opens the
   * form in add mode.
   */
  private static class AddDeliveryAddressListener extends DebouncingOnClickListener {
    final AddressListActivity$$ViewBinder binder;

    final AddressListActivity target;

    AddDeliveryAddressListener(AddressListActivity$$ViewBinder binder, AddressListActivity target) {
      this.binder = binder;

      this.target = target;
    }

    @Override
    public void doClick(View view) {
      this.target.addDeliveryAddress();
    }
  }
}
