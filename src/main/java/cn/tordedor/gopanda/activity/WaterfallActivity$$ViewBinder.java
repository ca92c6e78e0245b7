/*
 * Looks up the title text view and the grid by resource id in the source hierarchy and assigns
 * them to the WaterfallActivity target. unbind clears both references again.
 */
package cn.tordedor.gopanda.activity;

import android.view.View;

import butterknife.ButterKnife;

public class WaterfallActivity$$ViewBinder<T extends cn.tordedor.gopanda.activity.WaterfallActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131624164, "field 'tv_title'");
    target.tv_title = finder.castView(view, 2131624164, "field 'tv_title'");
    view = finder.findRequiredView(source, 2131624529, "field 'gv'");
    target.gv = finder.castView(view, 2131624529, "field 'gv'");
  }

  @Override public void unbind(T target) {
    target.tv_title = null;
    target.gv = null;
  }
}
