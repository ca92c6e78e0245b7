/*
 * Binds SpecialDiscountActivity's recycler view. bind finds a required view by resource id and
 * casts it into mRecyclerView, and unbind sets that field back to null.
 */
package cn.tordedor.gopanda.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

public class SpecialDiscountActivity$$ViewBinder<T extends SpecialDiscountActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131624194, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, 2131624194, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
