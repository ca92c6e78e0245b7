/*
 * Fills CommentListActivity's list and text view for ButterKnife.bind by id lookup and cast,
 * throwing if either view is absent, and clears both fields in unbind.
 */
package cn.tordedor.gopanda.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class CommentListActivity$$ViewBinder<T extends CommentListActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131624098, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, 2131624098, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, 2131624548, "field 'commentTv'");
    target.commentTv = finder.castView(view, 2131624548, "field 'commentTv'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.commentTv = null;
  }
}
