/*
 * Wires the add/edit address screen's views into the activity's fields and click handlers. bind
 * looks each view up by numeric id in the given source and casts it into the matching field. It
 * attaches debounced listeners that call manageDeliveryAddress, delAddress and pickType on the
 * activity. unbind nulls the nine fields again. bind has to run before the activity touches any of
 * these fields.
 */
package cn.tordedor.gopanda.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

public class AddDeliveryAddressActivity$$ViewBinder<T extends AddDeliveryAddressActivity> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    // This view is both the editAddressTv field and the manageDeliveryAddress click target, so it
    // is looked up once and reused for the cast and the listener; the description string names
    // both uses in the error ButterKnife raises if the id is absent.
    View view = finder.findRequiredView(source, 2131624548, "field 'editAddressTv' and method 'manageDeliveryAddress'");
    target.editAddressTv = finder.castView(view, 2131624548, "field 'editAddressTv'");
    view.setOnClickListener(new ManageDeliveryAddressListener(this, target));
    target.nameEt = finder.castView(finder.findRequiredView(source, 2131624148, "field 'nameEt'"), 2131624148, "field 'nameEt'");
    target.phoneEt = finder.castView(finder.findRequiredView(source, 2131624150, "field 'phoneEt'"), 2131624150, "field 'phoneEt'");
    target.addressEt = finder.castView(finder.findRequiredView(source, 2131624149, "field 'addressEt'"), 2131624149, "field 'addressEt'");
    target.typeTv = finder.castView(finder.findRequiredView(source, 2131624153, "field 'typeTv'"), 2131624153, "field 'typeTv'");
    target.defaultSw = finder.castView(finder.findRequiredView(source, 2131624156, "field 'defaultSw'"), 2131624156, "field 'defaultSw'");
    // Same pattern as the top button: the delete row is both the delVg field and the delAddress
    // click target.
    View delView = finder.findRequiredView(source, 2131624157, "field 'delVg' and method 'delAddress'");
    target.delVg = finder.castView(delView, 2131624157, "field 'delVg'");
    delView.setOnClickListener(new DeleteAddressListener(this, target));
    target.defaultTv = finder.castView(finder.findRequiredView(source, 2131624155, "field 'defaultTv'"), 2131624155, "field 'defaultTv'");
    target.defaultVg = finder.castView(finder.findRequiredView(source, 2131624154, "field 'defaultVg'"), 2131624154, "field 'defaultVg'");
    ((View) finder.findRequiredView(source, 2131624151, "method 'pickType'")).setOnClickListener(new PickTypeListener(this, target));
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

  /**
   * Holds the activity and forwards a debounced click to manageDeliveryAddress, which chooses
   * between add, reveal-for-edit and save from the current mode.
   */
  private static class ManageDeliveryAddressListener extends DebouncingOnClickListener {
    final AddDeliveryAddressActivity$$ViewBinder binder;

    final AddDeliveryAddressActivity target;

    ManageDeliveryAddressListener(AddDeliveryAddressActivity$$ViewBinder binder, AddDeliveryAddressActivity target) {
      this.binder = binder;

      this.target = target;
    }

    @Override
    public void doClick(View view) {
      this.target.manageDeliveryAddress();
    }
  }

  /**
   * Forwards a debounced click on the delete row to delAddress.
   */
  private static class DeleteAddressListener extends DebouncingOnClickListener {
    final AddDeliveryAddressActivity$$ViewBinder binder;

    final AddDeliveryAddressActivity target;

    DeleteAddressListener(AddDeliveryAddressActivity$$ViewBinder binder, AddDeliveryAddressActivity target) {
      this.binder = binder;

      this.target = target;
    }

    @Override
    public void doClick(View view) {
      this.target.delAddress();
    }
  }

  /**
   * Forwards a debounced click on the type row to pickType, which opens the type dialog.
   */
  private static class PickTypeListener extends DebouncingOnClickListener {
    final AddDeliveryAddressActivity$$ViewBinder binder;

    final AddDeliveryAddressActivity target;

    PickTypeListener(AddDeliveryAddressActivity$$ViewBinder binder, AddDeliveryAddressActivity target) {
      this.binder = binder;

      this.target = target;
    }

    @Override
    public void doClick(View view) {
      this.target.pickType();
    }
  }
}
