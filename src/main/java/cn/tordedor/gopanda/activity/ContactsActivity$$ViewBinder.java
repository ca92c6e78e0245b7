/*
 * Looks up the side bar, recycler view, search text and letter dialog of a ContactsActivity by
 * resource id, casts each to its field's type and stores it in that field; unbind sets the same
 * four fields back to null. Each lookup is required, so a layout lacking any of these ids fails
 * the bind, and the quoted field name is what that failure reports.
 */
package cn.tordedor.gopanda.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import cn.tordedor.gopanda.R;

public class ContactsActivity$$ViewBinder<T extends ContactsActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.side_bar, "field 'sideBar'");
    target.sideBar = finder.castView(view, R.id.side_bar, "field 'sideBar'");
    view = finder.findRequiredView(source, R.id.ultimate_recycler_view, "field 'ultimateRecyclerView'");
    target.ultimateRecyclerView = finder.castView(view, R.id.ultimate_recycler_view, "field 'ultimateRecyclerView'");
    view = finder.findRequiredView(source, R.id.tv_search, "field 'tv_search'");
    target.tv_search = finder.castView(view, R.id.tv_search, "field 'tv_search'");
    view = finder.findRequiredView(source, R.id.dialog, "field 'dialog'");
    target.dialog = finder.castView(view, R.id.dialog, "field 'dialog'");
  }

  @Override public void unbind(T target) {
    target.sideBar = null;
    target.ultimateRecyclerView = null;
    target.tv_search = null;
    target.dialog = null;
  }
}
