/*
 * Binds the fragment's recycler view field to the view with a fixed resource id, failing if that
 * view is missing from the source. Unbind clears the field again.
 */
package cn.tordedor.gopanda.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class MerchantListFragment$$ViewBinder<T extends cn.tordedor.gopanda.fragment.MerchantListFragment> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131624413, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, 2131624413, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
