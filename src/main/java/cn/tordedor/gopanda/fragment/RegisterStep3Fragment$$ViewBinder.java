/*
 * Connects a RegisterStep3Fragment to its inflated layout. bind looks up each required view under
 * the source, stores three of them in the fragment's text fields, and hooks nine compound buttons
 * to one listener type that forwards every checked change to pickConcern. unbind clears only the
 * three fields.
 */
package cn.tordedor.gopanda.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.ButterKnife;

public class RegisterStep3Fragment$$ViewBinder<T extends RegisterStep3Fragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout missing any of these views fails here instead of
    // leaving a field null; the quoted text names the member in the failure message.
    view = finder.findRequiredView(source, 2131624148, "field 'etName'");
    target.etName = finder.castView(view, 2131624148, "field 'etName'");
    view = finder.findRequiredView(source, 2131624445, "field 'emailEt'");
    target.emailEt = finder.castView(view, 2131624445, "field 'emailEt'");
    view = finder.findRequiredView(source, 2131624450, "field 'cardPrefixEt'");
    target.cardPrefixEt = finder.castView(view, 2131624450, "field 'cardPrefixEt'");
    // Each of the nine boxes gets its own listener instance, but all of them call the same
    // pickConcern, so the fragment tells boxes apart only by the CheckBox it receives.
    view = finder.findRequiredView(source, 2131624451, "method 'pickConcern'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new ConcernCheckListener(this, target, finder));
    view = finder.findRequiredView(source, 2131624452, "method 'pickConcern'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new ConcernCheckListener(this, target, finder));
    view = finder.findRequiredView(source, 2131624453, "method 'pickConcern'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new ConcernCheckListener(this, target, finder));
    view = finder.findRequiredView(source, 2131624454, "method 'pickConcern'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new ConcernCheckListener(this, target, finder));
    view = finder.findRequiredView(source, 2131624455, "method 'pickConcern'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new ConcernCheckListener(this, target, finder));
    view = finder.findRequiredView(source, 2131624456, "method 'pickConcern'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new ConcernCheckListener(this, target, finder));
    view = finder.findRequiredView(source, 2131624457, "method 'pickConcern'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new ConcernCheckListener(this, target, finder));
    view = finder.findRequiredView(source, 2131624458, "method 'pickConcern'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new ConcernCheckListener(this, target, finder));
    view = finder.findRequiredView(source, 2131624459, "method 'pickConcern'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new ConcernCheckListener(this, target, finder));
  }

  /**
   * The listeners stay attached to their views and keep their reference to the fragment after this
   * runs.
   */
  @Override public void unbind(T target) {
    target.etName = null;
    target.emailEt = null;
    target.cardPrefixEt = null;
  }

  private static class ConcernCheckListener implements CompoundButton.OnCheckedChangeListener {
    final RegisterStep3Fragment$$ViewBinder binder;

    final RegisterStep3Fragment fragment;

    final ButterKnife.Finder finder;

    ConcernCheckListener(
        RegisterStep3Fragment$$ViewBinder binder,
        RegisterStep3Fragment fragment, ButterKnife.Finder finder) {
      this.binder = binder;
      this.fragment = fragment;
      this.finder = finder;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
      // castParam turns the callback's first argument into the CheckBox that pickConcern's first
      // parameter expects. isChecked is passed through unchanged.
      this.fragment.pickConcern((CheckBox) this.finder.castParam(button,
          "onCheckedChanged", 0, "pickConcern", 0), isChecked);
    }
  }
}
