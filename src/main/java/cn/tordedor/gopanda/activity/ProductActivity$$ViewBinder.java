/*
 * Binds ProductActivity's progress bar, web view and two price labels with ButterKnife, and routes
 * taps on the buy view to purchase.
 */
package cn.tordedor.gopanda.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.daimajia.numberprogressbar.NumberProgressBar;

public class ProductActivity$$ViewBinder<T extends cn.tordedor.gopanda.activity.ProductActivity> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131624111, "field 'mProgressbar'");
    target.mProgressbar = finder.castView(view, 2131624111, "field 'mProgressbar'");
    view = finder.findRequiredView(source, 2131624112, "field 'mWebView'");
    target.mWebView = finder.castView(view, 2131624112, "field 'mWebView'");
    view = finder.findRequiredView(source, 2131624225, "field 'priceTv'");
    target.priceTv = finder.castView(view, 2131624225, "field 'priceTv'");
    view = finder.findRequiredView(source, 2131624291, "field 'originalTv'");
    target.originalTv = finder.castView(view, 2131624291, "field 'originalTv'");
    // The buy view is looked up only to attach its listener, so there is no field for unbind to
    // clear.
    view = finder.findRequiredView(source, 2131624226, "method 'purchase'");
    // ButterKnife's debouncing listener drops a second tap that arrives right after the first,
    // which keeps a double tap from opening two order screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View v
      ) {
        target.purchase();
      }
    });
  }

  /**
   * Only the four fields are nulled; the click listener stays on the buy view.
   */
  @Override
  public void unbind(T target) {
    target.mProgressbar = null;
    target.mWebView = null;
    target.priceTv = null;
    target.originalTv = null;
  }
}
