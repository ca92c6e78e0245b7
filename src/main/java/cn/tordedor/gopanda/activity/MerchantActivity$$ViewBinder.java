/*
 * Wires a MerchantActivity's six annotated view fields to views looked up in the given source, and
 * routes clicks on the sign button to the activity's sign method. bind must run before the fields
 * are read; unbind nulls the same six fields afterwards.
 */
package cn.tordedor.gopanda.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class MerchantActivity$$ViewBinder<T extends MerchantActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is looked up by its numeric id and then cast to the field's declared type; the
    // quoted text only names the target in the failure message when a required view is absent.
    view = finder.findRequiredView(source, 2131624094, "field 'starRb'");
    target.starRb = finder.castView(view, 2131624094, "field 'starRb'");
    view = finder.findRequiredView(source, 2131624168, "field 'hotVg'");
    target.hotVg = finder.castView(view, 2131624168, "field 'hotVg'");
    // This one view fills signLb and also gets the click listener, which is why its description
    // mentions both the field and the method.
    view = finder.findRequiredView(source, 2131624174, "field 'signLb' and method 'sign'");
    target.signLb = finder.castView(view, 2131624174, "field 'signLb'");
    // DebouncingOnClickListener drops a tap that arrives while an earlier tap is still being
    // handled, so sign() is not fired twice by a quick double tap.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.sign();
        }
      });
    view = finder.findRequiredView(source, 2131624171, "field 'commentNumTv'");
    target.commentNumTv = finder.castView(view, 2131624171, "field 'commentNumTv'");
    view = finder.findRequiredView(source, 2131624173, "field 'nearbyMerchantRv'");
    target.nearbyMerchantRv = finder.castView(view, 2131624173, "field 'nearbyMerchantRv'");
    view = finder.findRequiredView(source, 2131624172, "field 'nearByVg'");
    target.nearByVg = finder.castView(view, 2131624172, "field 'nearByVg'");
  }

  /**
   * Clears the references set in bind so the activity no longer holds its views; after this every
   * bound field is null.
   */
  @Override public void unbind(T target) {
    target.starRb = null;
    target.hotVg = null;
    target.signLb = null;
    target.commentNumTv = null;
    target.nearbyMerchantRv = null;
    target.nearByVg = null;
  }
}
