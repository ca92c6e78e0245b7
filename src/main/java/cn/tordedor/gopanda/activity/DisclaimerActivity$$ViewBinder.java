/*
 * Finds the required title TextView of a DisclaimerActivity by its resource id and stores it in
 * titleTv, failing the bind if it is absent; unbind sets titleTv back to null.
 */
package cn.tordedor.gopanda.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import cn.tordedor.gopanda.R;

public class DisclaimerActivity$$ViewBinder<T extends DisclaimerActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.title_tv, "field 'titleTv'");
  }

  @Override public void unbind(T target) {
    target.titleTv = null;
  }
}
