/*
 * ButterKnife binder for SpecialDiscountFragment: bind finds the required view with id
 * specialDiscountRecyclerView and casts it into the target's mRecyclerView field, and unbind sets
 * that field back to null.
 */
package cn.tordedor.gopanda.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import cn.tordedor.gopanda.R;

public class SpecialDiscountFragment$$ViewBinder<T extends SpecialDiscountFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.specialDiscountRecyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.specialDiscountRecyclerView, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
