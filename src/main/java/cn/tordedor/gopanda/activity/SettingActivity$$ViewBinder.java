/*
 * ButterKnife binder for SettingActivity: bind looks up the logout text and the two dividers in
 * the given source by id, failing with the field name if one is missing, and unbind nulls the same
 * three fields.
 */
package cn.tordedor.gopanda.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import cn.tordedor.gopanda.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ViewBinder<T> {
	@Override public void bind(final Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.logout, "field 'logoutTv'");
		target.logoutTv = finder.castView(view, R.id.logout, "field 'logoutTv'");
		view = finder.findRequiredView(source, R.id.up_divider, "field 'upDivider'");
		// The dividers stay plain Views, so no cast is needed.
		target.upDivider = view;
		view = finder.findRequiredView(source, R.id.below_divider, "field 'belowDivider'");
		target.belowDivider = view;
	}

	@Override public void unbind(T target) {
		target.logoutTv = null;
		target.upDivider = null;
		target.belowDivider = null;
	}
}
