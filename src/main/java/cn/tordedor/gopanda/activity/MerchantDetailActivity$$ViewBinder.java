/*
 * Binds the merchant website text view of a MerchantDetailActivity into its websiteTv field and
 * sends debounced clicks on it to viewMerchantWebsite.
 */
package cn.tordedor.gopanda.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

public class MerchantDetailActivity$$ViewBinder<T extends MerchantDetailActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131624180, "field 'websiteTv' and method 'viewMerchantWebsite'");
    target.websiteTv = finder.castView(view, 2131624180, "field 'websiteTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.viewMerchantWebsite();
      }
    });
  }

  /**
   * Only the field reference is cleared; the click listener stays attached to the view itself.
   */
  @Override public void unbind(T target) {
    target.websiteTv = null;
  }
}
