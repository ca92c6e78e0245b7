/*
 * Binds the four sign-in icon fields of a LoginActivity: bind looks up each required view in
 * source by its numeric id, casts it and stores it on the target, and unbind nulls the same four
 * fields so the target no longer holds the views.
 */
package cn.tordedor.gopanda.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131624136, "field 'wechatIv'");
    target.wechatIv = finder.castView(view, 2131624136, "field 'wechatIv'");
    view = finder.findRequiredView(source, 2131624137, "field 'sinaIv'");
    target.sinaIv = finder.castView(view, 2131624137, "field 'sinaIv'");
    view = finder.findRequiredView(source, 2131624138, "field 'qqIv'");
    target.qqIv = finder.castView(view, 2131624138, "field 'qqIv'");
    view = finder.findRequiredView(source, 2131624139, "field 'hnaIv'");
    target.hnaIv = finder.castView(view, 2131624139, "field 'hnaIv'");
  }

  @Override public void unbind(T target) {
    target.wechatIv = null;
    target.sinaIv = null;
    target.qqIv = null;
    target.hnaIv = null;
  }
}
