package cn.tordedor.gopanda.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class AddDeliveryAddressActivity$$ViewBinder<T extends AddDeliveryAddressActivity> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    // findRequiredView fails if the id is missing from the layout, and castView fails if the view
    // type does not match the field. The action button is both a field and a click target.
    View view = (View) finder.findRequiredView(source, 2131624548, "field 'editAddressTv' and method 'manageDeliveryAddress'");
    target.editAddressTv = (TextView) finder.castView(view, 2131624548, "field 'editAddressTv'");
    view.setOnClickListener(new AddDeliveryAddressActivity$$ViewBinder$1(this, target));
    target.nameEt = (EditText) finder.castView((View) finder.findRequiredView(source, 2131624148, "field 'nameEt'"), 2131624148, "field 'nameEt'");
    target.phoneEt = (EditText) finder.castView((View) finder.findRequiredView(source, 2131624150, "field 'phoneEt'"), 2131624150, "field 'phoneEt'");
    target.addressEt = (EditText) finder.castView((View) finder.findRequiredView(source, 2131624149, "field 'addressEt'"), 2131624149, "field 'addressEt'");
    target.typeTv = (TextView) finder.castView((View) finder.findRequiredView(source, 2131624153, "field 'typeTv'"), 2131624153, "field 'typeTv'");
    target.defaultSw = (Switch) finder.castView((View) finder.findRequiredView(source, 2131624156, "field 'defaultSw'"), 2131624156, "field 'defaultSw'");
    View delView = (View) finder.findRequiredView(source, 2131624157, "field 'delVg' and method 'delAddress'");
    target.delVg = (ViewGroup) finder.castView(delView, 2131624157, "field 'delVg'");
    delView.setOnClickListener(new AddDeliveryAddressActivity$$ViewBinder$2(this, target));
    target.defaultTv = (TextView) finder.castView((View) finder.findRequiredView(source, 2131624155, "field 'defaultTv'"), 2131624155, "field 'defaultTv'");
    target.defaultVg = (ViewGroup) finder.castView((View) finder.findRequiredView(source, 2131624154, "field 'defaultVg'"), 2131624154, "field 'defaultVg'");
    ((View) finder.findRequiredView(source, 2131624151, "method 'pickType'")).setOnClickListener(new AddDeliveryAddressActivity$$ViewBinder$3(this, target));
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
