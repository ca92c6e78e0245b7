/*
 * Fills the fragment's mRecyclerView field from the source view through the Finder, which fails
 * when that view is missing, and clears the field again on unbind.
 */
package cn.tordedor.gopanda.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class MainFragment$$ViewBinder<T extends cn.tordedor.gopanda.fragment.MainFragment> implements ViewBinder<T> {
  @Override
  public void bind(Finder finder, final T target, Object source) {
    target.mRecyclerView = finder.castView(finder.findRequiredView(source, 2131624412, "field 'mRecyclerView'"), 2131624412, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
