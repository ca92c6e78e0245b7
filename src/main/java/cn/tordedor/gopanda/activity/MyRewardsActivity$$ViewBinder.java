/*
 * Binds the rewards screen's four required views to the activity's fields by id, and routes clicks
 * on the settings view to the activity's setting method. Each view must exist in the source or
 * binding fails.
 */
package cn.tordedor.gopanda.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import cn.tordedor.gopanda.R;

public class MyRewardsActivity$$ViewBinder<T extends MyRewardsActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.phone_num_tv, "field 'phoneTv'");
    target.phoneTv = finder.castView(view, R.id.phone_num_tv, "field 'phoneTv'");
    view = finder.findRequiredView(source, R.id.user_portrait_iv, "field 'portraitIv'");
    target.portraitIv = finder.castView(view, R.id.user_portrait_iv, "field 'portraitIv'");
    view = finder.findRequiredView(source, R.id.tv_setting, "field 'settingTv' and method 'setting'");
    target.settingTv = finder.castView(view, R.id.tv_setting, "field 'settingTv'");
    // The debouncing listener drops a click that comes right after another, so a quick double tap
    // calls setting only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clicked
      ) {
        target.setting(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.points_number, "field 'pointsTv'");
    target.pointsTv = finder.castView(view, R.id.points_number, "field 'pointsTv'");
  }

  /**
   * Only the four view fields are cleared; the click listener stays set on the settings view
   * itself.
   */
  @Override public void unbind(T target) {
    target.phoneTv = null;
    target.portraitIv = null;
    target.settingTv = null;
    target.pointsTv = null;
  }
}
