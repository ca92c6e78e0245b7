package cn.tordedor.gopanda.fragment;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.ButterKnife;

/**
 * Forwards check changes from one concern box to pickConcern. Every concern box gets its own
 * instance of a listener like this.
 */
class RegisterStep3Fragment$$ViewBinder$5 implements CompoundButton.OnCheckedChangeListener {
  final RegisterStep3Fragment$$ViewBinder binder;

  final RegisterStep3Fragment fragment;

  final ButterKnife.Finder finder;

  RegisterStep3Fragment$$ViewBinder$5(
      RegisterStep3Fragment$$ViewBinder binder,
      RegisterStep3Fragment fragment, ButterKnife.Finder finder) {
    this.binder = binder;
    this.fragment = fragment;
    this.finder = finder;
  }

  @Override
  public void onCheckedChanged(CompoundButton button, boolean isChecked) {
    // castParam casts the button to CheckBox, the first parameter of pickConcern, before it is
    // passed on with the check state.
    this.fragment.pickConcern((CheckBox) this.finder.castParam(button,
        "onCheckedChanged", 0, "pickConcern", 0), isChecked);
  }
}
