/*
 * Fills CommentActivity's five view fields for ButterKnife.bind by looking up each view by id and
 * casting it to the field's type, and clears them again in unbind.
 */
package cn.tordedor.gopanda.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class CommentActivity$$ViewBinder<T extends CommentActivity> implements ViewBinder<T> {
  /**
   * findRequiredView throws if a view is absent from the layout, naming the field in the message,
   * so binding fails at once instead of leaving a null field.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131624095, "field 'commentEt'");
    target.commentEt = finder.castView(view, 2131624095, "field 'commentEt'");
    view = finder.findRequiredView(source, 2131624094, "field 'rbStar'");
    target.rbStar = finder.castView(view, 2131624094, "field 'rbStar'");
    view = finder.findRequiredView(source, 2131624548, "field 'rightTv'");
    target.rightTv = finder.castView(view, 2131624548, "field 'rightTv'");
    view = finder.findRequiredView(source, 2131624097, "field 'gv'");
    target.gv = finder.castView(view, 2131624097, "field 'gv'");
    view = finder.findRequiredView(source, 2131624096, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, 2131624096, "field 'mRecyclerView'");
  }

  /**
   * Dropping the references lets the views be released once the activity no longer needs them.
   */
  @Override public void unbind(T target) {
    target.commentEt = null;
    target.rbStar = null;
    target.rightTv = null;
    target.gv = null;
    target.mRecyclerView = null;
  }
}
