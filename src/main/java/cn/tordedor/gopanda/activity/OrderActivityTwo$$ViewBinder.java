/*
 * Binds the order screen's views onto an OrderActivityTwo and wires its buy button. bind looks up
 * each required view in source by number, casts it and stores it in the matching target field,
 * then attaches a debounced listener to the buy button that calls purchase. unbind clears the same
 * eleven fields so the target no longer holds the views.
 */
package cn.tordedor.gopanda.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class OrderActivityTwo$$ViewBinder<T extends cn.tordedor.gopanda.activity.OrderActivityTwo> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a view absent from source makes bind throw with the quoted field
   * text. The click listener is set last, after btn_buy has been assigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131624277, "field 'tv_title'");
    target.tv_title = finder.castView(view, 2131624277, "field 'tv_title'");
    view = finder.findRequiredView(source, 2131624227, "field 'merchantTv'");
    target.merchantTv = finder.castView(view, 2131624227, "field 'merchantTv'");
    view = finder.findRequiredView(source, 2131624231, "field 'productTv'");
    target.productTv = finder.castView(view, 2131624231, "field 'productTv'");
    view = finder.findRequiredView(source, 2131624229, "field 'perPriceTv'");
    target.perPriceTv = finder.castView(view, 2131624229, "field 'perPriceTv'");
    view = finder.findRequiredView(source, 2131624232, "field 'numTv'");
    target.numTv = finder.castView(view, 2131624232, "field 'numTv'");
    view = finder.findRequiredView(source, 2131624238, "field 'totalPriceTv'");
    target.totalPriceTv = finder.castView(view, 2131624238, "field 'totalPriceTv'");
    view = finder.findRequiredView(source, 2131624264, "field 'orderNoTv'");
    target.orderNoTv = finder.castView(view, 2131624264, "field 'orderNoTv'");
    view = finder.findRequiredView(source, 2131624177, "field 'orderTimeTv'");
    target.orderTimeTv = finder.castView(view, 2131624177, "field 'orderTimeTv'");
    view = finder.findRequiredView(source, 2131624178, "field 'payWayTv'");
    target.payWayTv = finder.castView(view, 2131624178, "field 'payWayTv'");
    view = finder.findRequiredView(source, 2131624265, "field 'payStateIv'");
    target.payStateIv = finder.castView(view, 2131624265, "field 'payStateIv'");
    // One lookup serves both as the btn_buy field and as the click source for purchase.
    view = finder.findRequiredView(source, 2131624226, "field 'btn_buy' and method 'purchase'");
    target.btn_buy = finder.castView(view, 2131624226, "field 'btn_buy'");
    view.setOnClickListener(new PurchaseListener(this, target));
  }

  /**
   * Clears every field that bind set; the click listener on btn_buy is left in place.
   */
  @Override public void unbind(T target) {
    target.tv_title = null;
    target.merchantTv = null;
    target.productTv = null;
    target.perPriceTv = null;
    target.numTv = null;
    target.totalPriceTv = null;
    target.orderNoTv = null;
    target.orderTimeTv = null;
    target.payWayTv = null;
    target.payStateIv = null;
    target.btn_buy = null;
  }

  /**
   * Holds the target activity and forwards each debounced click to its purchase method.
   */
  private static class PurchaseListener extends DebouncingOnClickListener {
    final OrderActivityTwo$$ViewBinder binder;
    final OrderActivityTwo activity;

    PurchaseListener(OrderActivityTwo$$ViewBinder binder, OrderActivityTwo two) {
      this.binder = binder;
      activity = two;
    }

    @Override
    public void doClick(View view) {
      activity.purchase();
    }
  }
}
