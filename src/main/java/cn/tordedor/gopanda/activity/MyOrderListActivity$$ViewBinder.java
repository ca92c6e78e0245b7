/*
 * bind finds recycler_view in the source and stores it in the target's mRecyclerView as an
 * UltimateRecyclerView; unbind sets the field back to null.
 */
package cn.tordedor.gopanda.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.tordedor.gopanda.R;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

/**
 * Binder behind ButterKnife.bind(this) in MyOrderListActivity: the order list.
 */
public class MyOrderListActivity$$ViewBinder<T extends MyOrderListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If the layout has no recycler_view, bind fails with a message naming the field.
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.<UltimateRecyclerView>castView(view, R.id.recycler_view, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
