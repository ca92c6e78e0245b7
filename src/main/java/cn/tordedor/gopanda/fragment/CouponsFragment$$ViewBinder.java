package cn.tordedor.gopanda.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import cn.tordedor.gopanda.R;

/**
 * Binds coupons_recycler to mRecyclerView; findRequiredView throws if the layout lacks that id.
 */
public class CouponsFragment$$ViewBinder<T extends cn.tordedor.gopanda.fragment.CouponsFragment>
        implements ViewBinder<T> {
    @Override
    public void bind(final Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.coupons_recycler, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.coupons_recycler, "field 'mRecyclerView'");
    }

    /**
     * Drops the recycler view reference once unbound.
     */
    @Override
    public void unbind(T target) {
        target.mRecyclerView = null;
    }
}
