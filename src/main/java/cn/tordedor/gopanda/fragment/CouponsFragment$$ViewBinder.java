/*
 * Binds CouponsFragment's recycler view by id through ButterKnife and clears it on unbind; the
 * field must stay non-private for this assignment to compile.
 */
package cn.tordedor.gopanda.fragment;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import cn.tordedor.gopanda.R;

public class CouponsFragment$$ViewBinder<T extends cn.tordedor.gopanda.fragment.CouponsFragment>
        implements ViewBinder<T> {
    @Override
    public void bind(Finder finder, final T target, Object source) {
        // A missing coupons_recycler view fails here.
        target.mRecyclerView = finder.castView(
                finder.findRequiredView(source, R.id.coupons_recycler,
                        "field 'mRecyclerView'"), R.id.coupons_recycler, "field 'mRecyclerView'");
    }

    @Override
    public void unbind(T target) {
        target.mRecyclerView = null;
    }
}
