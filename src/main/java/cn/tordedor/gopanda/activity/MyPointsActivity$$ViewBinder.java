/*
 * bind fills four view fields and sets two click handlers: a tap on right_tv calls orderPoint, and
 * a tap on point_right_tv calls pointChange with the tapped view. Every lookup is required, so a
 * missing id stops bind at that point.
 */
package cn.tordedor.gopanda.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.tordedor.gopanda.R;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

/**
 * Binder behind ButterKnife.bind(this) in MyPointsActivity: list, total, sign-in and title actions.
 */
public class MyPointsActivity$$ViewBinder<T extends MyPointsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.points_recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.<UltimateRecyclerView>castView(view, R.id.points_recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.points_tv, "field 'pointsTv'");
    target.pointsTv = finder.<TextView>castView(view, R.id.points_tv, "field 'pointsTv'");
    view = finder.findRequiredView(source, R.id.sign_btn, "field 'signBtn'");
    target.signBtn = finder.<Button>castView(view, R.id.sign_btn, "field 'signBtn'");
    // right_tv is looked up twice, once for the field and once for its click handler.
    view = finder.findRequiredView(source, R.id.right_tv, "field 'rightTv'");
    target.rightTv = finder.<TextView>castView(view, R.id.right_tv, "field 'rightTv'");
    view = finder.findRequiredView(source, R.id.right_tv, "method 'orderPoint'");
    // DebouncingOnClickListener drops rapid repeat taps before it reaches doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.orderPoint();
      }
    });
    // point_right_tv has no field, so only its listener refers to it.
    view = finder.findRequiredView(source, R.id.point_right_tv, "method 'pointChange'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.pointChange(p0);
      }
    });
  }

  /**
   * Only the four fields are cleared here; the two click listeners set in bind stay on their
   * views.
   */
  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.pointsTv = null;
    target.signBtn = null;
    target.rightTv = null;
  }
}
