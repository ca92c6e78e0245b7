/*
 * Binds a DeductionActivity's code field, deduction-amount text and result layout by resource id,
 * and wires the cancel and submit buttons to the activity's cancel() and submit() through
 * debouncing click listeners that ignore rapid repeat taps. Every view is required, so a missing
 * id fails the bind. unbind nulls only the three fields; the button listeners stay attached to
 * their views.
 */
package cn.tordedor.gopanda.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import cn.tordedor.gopanda.R;

public class DeductionActivity$$ViewBinder<T extends DeductionActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_code, "field 'codeEt'");
    target.codeEt = finder.castView(view, R.id.et_code, "field 'codeEt'");
    view = finder.findRequiredView(source, R.id.tv_deduction_money, "field 'deductionMoneyTv'");
    target.deductionMoneyTv = finder.castView(view, R.id.tv_deduction_money, "field 'deductionMoneyTv'");
    view = finder.findRequiredView(source, R.id.show_layout, "field 'codeVg'");
    target.codeVg = finder.castView(view, R.id.show_layout, "field 'codeVg'");
    // The button is looked up only to attach its listener; no field keeps it.
    view = finder.findRequiredView(source, R.id.btn_cancel, "method 'cancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.cancel();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_submit, "method 'submit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.submit();
      }
    });
  }

  @Override public void unbind(T target) {
    target.codeEt = null;
    target.deductionMoneyTv = null;
    target.codeVg = null;
  }
}
