/*
 * bind finds et_account as an EditText and rv_prize as an UltimateRecyclerView and stores each in
 * the target field of the same name; unbind sets both back to null.
 */
package cn.tordedor.gopanda.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import cn.tordedor.gopanda.R;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

/**
 * Binder behind ButterKnife.bind(this) in PointsSendActivity: account field and the lettered list.
 */
public class PointsSendActivity$$ViewBinder<T extends PointsSendActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Both views are required, so a layout missing either id makes bind fail with a message naming
    // that field.
    view = finder.findRequiredView(source, R.id.et_account, "field 'et_account'");
    target.et_account = finder.<EditText>castView(view, R.id.et_account, "field 'et_account'");
    view = finder.findRequiredView(source, R.id.rv_prize, "field 'rv_prize'");
    target.rv_prize = finder.<UltimateRecyclerView>castView(view, R.id.rv_prize, "field 'rv_prize'");
  }

  @Override public void unbind(T target) {
    target.et_account = null;
    target.rv_prize = null;
  }
}
