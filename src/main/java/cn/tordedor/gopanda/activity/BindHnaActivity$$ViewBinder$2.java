package cn.tordedor.gopanda.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced click listener set by the view binder; forwards to registerWithHna(). Holds both the
 * binder and the activity.
 */
class BindHnaActivity$$ViewBinder$2 extends DebouncingOnClickListener {
  final cn.tordedor.gopanda.activity.BindHnaActivity$$ViewBinder binder;
  final cn.tordedor.gopanda.activity.BindHnaActivity activity;

  BindHnaActivity$$ViewBinder$2(cn.tordedor.gopanda.activity.BindHnaActivity$$ViewBinder binder, BindHnaActivity activity) {
    super();
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    this.activity.registerWithHna();
  }
}
