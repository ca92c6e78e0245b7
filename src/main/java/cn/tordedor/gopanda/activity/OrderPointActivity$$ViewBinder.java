/*
 * Binds OrderPointActivity's view fields and click handlers to a view hierarchy. bind looks up
 * each required view by resource id through the Finder, casts it into the matching field on the
 * target, and attaches click listeners that forward taps to purchase and the three
 * payment-selection methods. unbind nulls the same fields so the target no longer holds its views,
 * while the click listeners stay attached to the views themselves.
 */
package cn.tordedor.gopanda.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

/**
 * The type parameter lets one binder serve OrderPointActivity or any subclass, since it only
 * touches fields and methods declared on OrderPointActivity.
 */
public class OrderPointActivity$$ViewBinder<T extends OrderPointActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent instead of returning null, and the description
    // string names the field in that error; the shared local view is reused and only meaningful
    // until the next lookup.
    view = finder.findRequiredView(source, 2131624229, "field 'perPriceTv'");
    // castView converts to the field's declared type, so a layout whose view at this id has
    // another type fails during binding rather than at first use.
    target.perPriceTv = finder.castView(view, 2131624229, "field 'perPriceTv'");
    view = finder.findRequiredView(source, 2131624235, "field 'selectNumTv'");
    target.selectNumTv = finder.castView(view, 2131624235, "field 'selectNumTv'");
    view = finder.findRequiredView(source, 2131624225, "field 'priceTv'");
    target.priceTv = finder.castView(view, 2131624225, "field 'priceTv'");
    view = finder.findRequiredView(source, 2131624238, "field 'totalPriceTv'");
    target.totalPriceTv = finder.castView(view, 2131624238, "field 'totalPriceTv'");
    view = finder.findRequiredView(source, 2131624236, "field 'minusIb'");
    target.minusIb = finder.castView(view, 2131624236, "field 'minusIb'");
    view = finder.findRequiredView(source, 2131624234, "field 'plusIb'");
    target.plusIb = finder.castView(view, 2131624234, "field 'plusIb'");
    view = finder.findRequiredView(source, 2131624251, "field 'alipayCb'");
    target.alipayCb = finder.castView(view, 2131624251, "field 'alipayCb'");
    view = finder.findRequiredView(source, 2131624254, "field 'tencentCb'");
    target.tencentCb = finder.castView(view, 2131624254, "field 'tencentCb'");
    view = finder.findRequiredView(source, 2131624257, "field 'unionPayCb'");
    target.unionPayCb = finder.castView(view, 2131624257, "field 'unionPayCb'");
    view = finder.findRequiredView(source, 2131624271, "field 'discountTv'");
    target.discountTv = finder.castView(view, 2131624271, "field 'discountTv'");
    view = finder.findRequiredView(source, 2131624273, "field 'limitTv'");
    target.limitTv = finder.castView(view, 2131624273, "field 'limitTv'");
    view = finder.findRequiredView(source, 2131624274, "field 'giftPointTv'");
    target.giftPointTv = finder.castView(view, 2131624274, "field 'giftPointTv'");
    view = finder.findRequiredView(source, 2131624275, "field 'gainPointTv'");
    target.gainPointTv = finder.castView(view, 2131624275, "field 'gainPointTv'");
    view = finder.findRequiredView(source, 2131624270, "field 'declareDiscountVg'");
    target.declareDiscountVg = finder.castView(view, 2131624270, "field 'declareDiscountVg'");
    view = finder.findRequiredView(source, 2131624272, "field 'declareGiftVg'");
    target.declareGiftVg = finder.castView(view, 2131624272, "field 'declareGiftVg'");
    // These views are looked up only to attach listeners and are not stored in any field, so
    // unbind has nothing to clear for them.
    view = finder.findRequiredView(source, 2131624226, "method 'purchase'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        // DebouncingOnClickListener ignores a second click delivered before the main thread has
        // processed the first, so a fast double tap calls purchase once.
        @Override public void doClick(
          android.view.View p0
        ) {
          target.purchase();
        }
      });
    view = finder.findRequiredView(source, 2131624250, "method 'setAlipayCheckFlag'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.setAlipayCheckFlag();
        }
      });
    view = finder.findRequiredView(source, 2131624253, "method 'setTencentpayCheckFlag'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.setTencentpayCheckFlag();
        }
      });
    view = finder.findRequiredView(source, 2131624256, "method 'setUnionpayCheckFlag'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.setUnionpayCheckFlag();
        }
      });
  }

  /**
   * Only the fields assigned in bind are cleared; the listeners stay on their views, so a click
   * after unbind still reaches the target's methods.
   */
  @Override public void unbind(T target) {
    target.perPriceTv = null;
    target.selectNumTv = null;
    target.priceTv = null;
    target.totalPriceTv = null;
    target.minusIb = null;
    target.plusIb = null;
    target.alipayCb = null;
    target.tencentCb = null;
    target.unionPayCb = null;
    target.discountTv = null;
    target.limitTv = null;
    target.giftPointTv = null;
    target.gainPointTv = null;
    target.declareDiscountVg = null;
    target.declareGiftVg = null;
  }
}
