/*
 * Looks up the required recycler view by its id in the source and assigns it to the activity's
 * mRecyclerView field; unbind sets that field back to null so the activity no longer holds the
 * view.
 */
package cn.tordedor.gopanda.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import cn.tordedor.gopanda.R;

public class BestDiscountCountryActivity$$ViewBinder<T extends BestDiscountCountryActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ultimate_recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.ultimate_recycler_view, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
