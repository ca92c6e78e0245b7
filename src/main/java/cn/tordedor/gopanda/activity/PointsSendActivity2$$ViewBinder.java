/*
 * bind finds six required views in the source: two EditTexts (et_points, et_tips) and four
 * TextViews (tv_name, tv_confirm, tv_phone, tv_num). Each goes into the target field of the same
 * name, and unbind sets all six back to null. No click listeners are set here.
 */
package cn.tordedor.gopanda.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.tordedor.gopanda.R;

/**
 * Binder behind ButterKnife.bind(this) in PointsSendActivity2: the send form.
 */
public class PointsSendActivity2$$ViewBinder<T extends PointsSendActivity2> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Lookups run in this order and stop at the first missing id, leaving the later fields
    // unassigned.
    view = finder.findRequiredView(source, R.id.et_points, "field 'et_points'");
    target.et_points = finder.<EditText>castView(view, R.id.et_points, "field 'et_points'");
    view = finder.findRequiredView(source, R.id.et_tips, "field 'et_tips'");
    target.et_tips = finder.<EditText>castView(view, R.id.et_tips, "field 'et_tips'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.<TextView>castView(view, R.id.tv_name, "field 'tv_name'");
    // tv_confirm is bound only as a field; this binder sets no listener on it.
    view = finder.findRequiredView(source, R.id.tv_confirm, "field 'tv_confirm'");
    target.tv_confirm = finder.<TextView>castView(view, R.id.tv_confirm, "field 'tv_confirm'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tv_phone'");
    target.tv_phone = finder.<TextView>castView(view, R.id.tv_phone, "field 'tv_phone'");
    view = finder.findRequiredView(source, R.id.tv_num, "field 'tv_num'");
    target.tv_num = finder.<TextView>castView(view, R.id.tv_num, "field 'tv_num'");
  }

  /**
   * After unbind, the target must not use these fields until it is bound again.
   */
  @Override public void unbind(T target) {
    target.et_points = null;
    target.et_tips = null;
    target.tv_name = null;
    target.tv_confirm = null;
    target.tv_phone = null;
    target.tv_num = null;
  }
}
