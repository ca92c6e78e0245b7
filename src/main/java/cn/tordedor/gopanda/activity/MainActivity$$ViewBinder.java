/*
 * Connects a MainActivity (or subclass) to its views. bind looks up each required view by numeric
 * id in source through the ButterKnife Finder, casts it into the matching field, and adds
 * debouncing click listeners that forward to pickCity, search and scan. unbind later clears the
 * view fields.
 */
package cn.tordedor.gopanda.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // Each lookup passes a numeric view id and a description string, which ButterKnife uses in its
    // error when the required view is absent from source.
    view = finder.findRequiredView(source, 2131624145, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, 2131624145, "field 'tabLayout'");
    view = finder.findRequiredView(source, 2131624141, "field 'toolbar'");
    target.toolbar = finder.castView(view, 2131624141, "field 'toolbar'");
    view = finder.findRequiredView(source, 2131624147, "field 'viewPager'");
    target.viewPager = finder.castView(view, 2131624147, "field 'viewPager'");
    // One view backs both the locationTv field and the pickCity handler, so the listener goes on
    // the same view that was just cast into the field.
    view = finder.findRequiredView(source, 2131624142, "field 'locationTv' and method 'pickCity'");
    target.locationTv = finder.castView(view, 2131624142, "field 'locationTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.pickCity(clickedView);
      }
    });
    view = finder.findRequiredView(source, 2131624146, "field 'tv_msg_dot'");
    target.tv_msg_dot = finder.castView(view, 2131624146, "field 'tv_msg_dot'");
    // The search and scan views only get listeners, and no field keeps them, so unbind has nothing
    // of theirs to clear.
    view = finder.findRequiredView(source, 2131624102, "method 'search'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.search(clickedView);
      }
    });
    view = finder.findRequiredView(source, 2131624143, "method 'scan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.scan(clickedView);
      }
    });
  }

  /**
   * Only the five fields are nulled here; the listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.tabLayout = null;
    target.toolbar = null;
    target.viewPager = null;
    target.locationTv = null;
    target.tv_msg_dot = null;
  }
}
