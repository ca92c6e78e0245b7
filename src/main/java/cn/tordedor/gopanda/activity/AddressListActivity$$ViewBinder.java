package cn.tordedor.gopanda.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

/**
 * Links the action button and the address list to their fields. findRequiredView fails if an id is
 * missing from the layout.
 */
public class AddressListActivity$$ViewBinder<T extends AddressListActivity> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view = (View) finder.findRequiredView(source, 2131624548, "field 'addAddressTv' and method 'addDeliveryAddress'");
    target.addAddressTv = (TextView) finder.castView(view, 2131624548, "field 'addAddressTv'");
    view.setOnClickListener(new AddressListActivity$$ViewBinder$1(this, target));
    target.addressRv = (RecyclerView) finder.castView((View) finder.findRequiredView(source, 2131624083, "field 'addressRv'"), 2131624083, "field 'addressRv'");
  }

  @Override
  public void unbind(T target) {
    target.addAddressTv = null;
    target.addressRv = null;
  }
}
