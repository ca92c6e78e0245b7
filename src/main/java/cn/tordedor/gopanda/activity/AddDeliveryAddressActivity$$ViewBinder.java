package cn.tordedor.gopanda.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

public class AddDeliveryAddressActivity$$ViewBinder<T extends AddDeliveryAddressActivity> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    // findRequiredView fails if the id is missing from the layout, and castView fails if the view
    // type does not match the field. The action button is both a field and a click target.
    View view;
    view = finder.findRequiredView(source, 2131624548, "field 'editAddressTv' and method 'manageDeliveryAddress'");
    target.editAddressTv = finder.castView(view, 2131624548, "field 'editAddressTv'");
    // Sends a debounced tap on the action button to manageDeliveryAddress, so rapid repeat taps
    // are filtered.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.manageDeliveryAddress();
      }
    });
    view = finder.findRequiredView(source, 2131624148, "field 'nameEt'");
    target.nameEt = finder.castView(view, 2131624148, "field 'nameEt'");
    view = finder.findRequiredView(source, 2131624150, "field 'phoneEt'");
    target.phoneEt = finder.castView(view, 2131624150, "field 'phoneEt'");
    view = finder.findRequiredView(source, 2131624149, "field 'addressEt'");
    target.addressEt = finder.castView(view, 2131624149, "field 'addressEt'");
    view = finder.findRequiredView(source, 2131624153, "field 'typeTv'");
    target.typeTv = finder.castView(view, 2131624153, "field 'typeTv'");
    view = finder.findRequiredView(source, 2131624156, "field 'defaultSw'");
    target.defaultSw = finder.castView(view, 2131624156, "field 'defaultSw'");
    view = finder.findRequiredView(source, 2131624157, "field 'delVg' and method 'delAddress'");
    target.delVg = finder.castView(view, 2131624157, "field 'delVg'");
    // Sends a debounced tap on the delete row to delAddress, so rapid repeat taps are filtered.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delAddress();
      }
    });
    view = finder.findRequiredView(source, 2131624155, "field 'defaultTv'");
    target.defaultTv = finder.castView(view, 2131624155, "field 'defaultTv'");
    view = finder.findRequiredView(source, 2131624154, "field 'defaultVg'");
    target.defaultVg = finder.castView(view, 2131624154, "field 'defaultVg'");
    view = finder.findRequiredView(source, 2131624151, "method 'pickType'");
    // Sends a debounced tap on the type row to pickType, so rapid repeat taps are filtered.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pickType();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.editAddressTv = null;
    target.nameEt = null;
    target.phoneEt = null;
    target.addressEt = null;
    target.typeTv = null;
    target.defaultSw = null;
    target.delVg = null;
    target.defaultTv = null;
    target.defaultVg = null;
  }
}
