/*
 * ButterKnife binder for the activity: bind looks up the required recycler view by its resource id
 * in the source and casts it into mRecyclerView; unbind sets that field back to null.
 */
package cn.tordedor.gopanda.activity;

import android.view.View;

import butterknife.ButterKnife;

public class BestDiscountCityActivity$$ViewBinder<T extends cn.tordedor.gopanda.activity.BestDiscountCityActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, 2131624392, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, 2131624392, "field 'mRecyclerView'");
    }

    @Override
    public void unbind(T target) {
        target.mRecyclerView = null;
    }
}
