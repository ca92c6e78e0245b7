/*
 * Binds the favorite button, the share image button and the title view of WebViewActivity by
 * resource id. It also connects clicks on the favorite button to favorite(), and unbind nulls all
 * three fields.
 */
package cn.tordedor.gopanda.activity;

import android.view.View;

import butterknife.ButterKnife;

public class WebViewActivity$$ViewBinder<T extends cn.tordedor.gopanda.activity.WebViewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131624310, "field 'favoriteBtn' and method 'favorite'");
    target.favoriteBtn = finder.castView(view, 2131624310, "field 'favoriteBtn'");
    // Clicks go through ButterKnife's debouncing listener, which ignores repeat clicks that arrive
    // in quick succession, so a burst of taps calls favorite once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.favorite();
        }
      });
    view = finder.findRequiredView(source, 2131624290, "field 'shareIb'");
    target.shareIb = finder.castView(view, 2131624290, "field 'shareIb'");
    view = finder.findRequiredView(source, 2131624164, "field 'titleTv'");
    target.titleTv = finder.castView(view, 2131624164, "field 'titleTv'");
  }

  @Override public void unbind(T target) {
    target.favoriteBtn = null;
    target.shareIb = null;
    target.titleTv = null;
  }
}
