/*
 * bind finds four TextViews, a ListView and a ScrollView by id and stores each in the target's
 * field of the same name; unbind sets all six back to null.
 */
package cn.tordedor.gopanda.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.tordedor.gopanda.R;

/**
 * Binder behind ButterKnife.bind(this) in PrizeDetailActivity: texts, record list and scroll view.
 */
public class PrizeDetailActivity$$ViewBinder<T extends PrizeDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, and castView also checks the view's type, so a missing id or an id
    // on a different kind of view makes bind fail with a message naming the field.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.<TextView>castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.<TextView>castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.tv_detail, "field 'tv_detail'");
    target.tv_detail = finder.<TextView>castView(view, R.id.tv_detail, "field 'tv_detail'");
    view = finder.findRequiredView(source, R.id.tv_inviteRule, "field 'tv_inviteRule'");
    target.tv_inviteRule = finder.<TextView>castView(view, R.id.tv_inviteRule, "field 'tv_inviteRule'");
    // The ListView is stored under its own field; whatever feeds it is set up outside this binder.
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.<ListView>castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.<ScrollView>castView(view, R.id.scrollView, "field 'scrollView'");
  }

  /**
   * Fields are cleared in the same order they were bound; the target must not use them until it is
   * bound again.
   */
  @Override public void unbind(T target) {
    target.tv_title = null;
    target.tv_time = null;
    target.tv_detail = null;
    target.tv_inviteRule = null;
    target.listView = null;
    target.scrollView = null;
  }
}
