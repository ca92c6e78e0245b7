/*
 * Binds the three views that PrizeExchangeActivity uses, through ButterKnife, and clears those
 * fields again on unbind.
 */
package cn.tordedor.gopanda.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

public class PrizeExchangeActivity$$ViewBinder<T extends cn.tordedor.gopanda.activity.PrizeExchangeActivity> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error when the view is absent. The quoted text names the
    // field in that message, and castView converts the view to the field's declared type.
    view = finder.findRequiredView(source, 2131624106, "field 'et_code'");
    target.et_code = finder.castView(view, 2131624106, "field 'et_code'");
    view = finder.findRequiredView(source, 2131624294, "field 'tv_code'");
    target.tv_code = finder.castView(view, 2131624294, "field 'tv_code'");
    view = finder.findRequiredView(source, 2131624296, "field 'rv_prize'");
    target.rv_prize = finder.castView(view, 2131624296, "field 'rv_prize'");
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared; the views themselves are left as they are.
    target.et_code = null;
    target.tv_code = null;
    target.rv_prize = null;
  }
}
