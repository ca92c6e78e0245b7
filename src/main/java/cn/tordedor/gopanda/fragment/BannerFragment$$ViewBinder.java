/*
 * Copies two views from a ButterKnife source into the fragment's package-private fields: bind
 * looks up the pager and the points row by id and casts them, and unbind clears both fields.
 */
package cn.tordedor.gopanda.fragment;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import cn.tordedor.gopanda.R;

public class BannerFragment$$ViewBinder<T extends cn.tordedor.gopanda.fragment.BannerFragment>
        implements ViewBinder<T> {
    @Override
    public void bind(Finder finder, final T target, Object source) {
        // findRequiredView fails, naming the quoted field, when the id is absent, so the layout
        // must contain both views.
        target.mAutoScrollViewPager = finder.castView(
                finder.findRequiredView(source, R.id.vp_pager,
                        "field 'mAutoScrollViewPager'"), R.id.vp_pager, "field 'mAutoScrollViewPager'");
        target.mPointsLl = finder.castView(
                finder.findRequiredView(source, R.id.ll_points, "field 'mPointsLl'"),
                R.id.ll_points, "field 'mPointsLl'");
    }

    @Override
    public void unbind(T target) {
        target.mAutoScrollViewPager = null;
        target.mPointsLl = null;
    }
}
