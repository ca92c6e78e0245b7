/*
 * Assigns the recycler view of BestDiscountCountryFragment from its ButterKnife source in bind and
 * nulls it in unbind, so the fragment holds no view reference after unbinding.
 */
package cn.tordedor.gopanda.fragment;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import cn.tordedor.gopanda.R;

public class BestDiscountCountryFragment$$ViewBinder<T extends cn.tordedor.gopanda.fragment.BestDiscountCountryFragment>
        implements ViewBinder<T> {
    @Override
    public void bind(Finder finder, final T target, Object source) {
        // Fails, naming mRecyclerView, if the id is missing.
        target.mRecyclerView = finder.castView(
                finder.findRequiredView(source, R.id.best_discount_recycler,
                        "field 'mRecyclerView'"), R.id.best_discount_recycler, "field 'mRecyclerView'");
    }

    @Override
    public void unbind(T target) {
        target.mRecyclerView = null;
    }
}
