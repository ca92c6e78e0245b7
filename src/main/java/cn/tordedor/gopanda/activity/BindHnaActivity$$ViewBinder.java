/*
 * ButterKnife binder for the account-binding screen. bind finds each required view by its resource
 * id, stores four of them in the activity's fields, and attaches click listeners that call submit
 * and registerWithHna. The register view gets a listener but no field. unbind nulls the four
 * fields only, leaving the listeners on the views.
 */
package cn.tordedor.gopanda.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class BindHnaActivity$$ViewBinder<T extends cn.tordedor.gopanda.activity.BindHnaActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when a view is absent, and the quoted text names the field or method
    // in that error.
    view = finder.findRequiredView(source, 2131624088, "field 'pwdEt'");
    target.pwdEt = finder.castView(view, 2131624088, "field 'pwdEt'");
    view = finder.findRequiredView(source, 2131624090, "field 'submitBtn' and method 'submit'");
    target.submitBtn = finder.castView(view, 2131624090, "field 'submitBtn'");
    view.setOnClickListener(new SubmitListener(this, target));
    view = finder.findRequiredView(source, 2131624118, "field 'bindTv'");
    target.bindTv = finder.castView(view, 2131624118, "field 'bindTv'");
    view = finder.findRequiredView(source, 2131624119, "field 'phoneEt'");
    target.phoneEt = finder.castView(view, 2131624119, "field 'phoneEt'");
    view = finder.findRequiredView(source, 2131624120, "method 'registerWithHna'");
    view.setOnClickListener(new RegisterWithHnaListener(this, target));
  }

  @Override
  public void unbind(T target) {
    target.pwdEt = null;
    target.submitBtn = null;
    target.bindTv = null;
    target.phoneEt = null;
  }

  /**
   * Click listener that forwards to submit. DebouncingOnClickListener ignores a tap that follows
   * another before the main thread has run again, so a double tap reaches submit once.
   */
  private static class SubmitListener extends DebouncingOnClickListener {
    final cn.tordedor.gopanda.activity.BindHnaActivity$$ViewBinder binder;
    final cn.tordedor.gopanda.activity.BindHnaActivity activity;

    SubmitListener(cn.tordedor.gopanda.activity.BindHnaActivity$$ViewBinder binder, BindHnaActivity activity) {
      super();
      this.binder = binder;
      this.activity = activity;
    }

    @Override
    public void doClick(View view) {
      this.activity.submit();
    }
  }

  /**
   * The same debouncing listener, forwarding to registerWithHna.
   */
  private static class RegisterWithHnaListener extends DebouncingOnClickListener {
    final cn.tordedor.gopanda.activity.BindHnaActivity$$ViewBinder binder;
    final cn.tordedor.gopanda.activity.BindHnaActivity activity;

    RegisterWithHnaListener(cn.tordedor.gopanda.activity.BindHnaActivity$$ViewBinder binder, BindHnaActivity activity) {
      super();
      this.binder = binder;
      this.activity = activity;
    }

    @Override
    public void doClick(View view) {
      this.activity.registerWithHna();
    }
  }
}
