package cn.tordedor.gopanda.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import cn.tordedor.gopanda.R;

/**
 * ButterKnife binder that looks up each bound view by id in the inflated root and casts it to the
 * field type; a missing id throws.
 */
public class BannerFragment$$ViewBinder<T extends cn.tordedor.gopanda.fragment.BannerFragment>
        implements ViewBinder<T> {
    @Override
    public void bind(final Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.vp_pager, "field 'mAutoScrollViewPager'");
        target.mAutoScrollViewPager = finder.castView(view, R.id.vp_pager, "field 'mAutoScrollViewPager'");
        view = finder.findRequiredView(source, R.id.ll_points, "field 'mPointsLl'");
        target.mPointsLl = finder.castView(view, R.id.ll_points, "field 'mPointsLl'");
    }

    /**
     * Clears the bound views so the fragment holds no view references after unbinding.
     */
    @Override
    public void unbind(T target) {
        target.mAutoScrollViewPager = null;
        target.mPointsLl = null;
    }
}
