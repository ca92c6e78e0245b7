package cn.tordedor.gopanda.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Fills the activity's view fields and click handlers from the inflated layout. Field names must
 * match the target's fields.
 */
public class MyOrderActivity$$ViewBinder<T extends MyOrderActivity> implements ViewBinder<T> {
    @Override
    public void bind(final Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description when the id is absent from the
        // layout. Every id here must exist in activity_my_order.
        view = finder.findRequiredView(source, 2131624227, "field 'merchantNameTv'");
        target.merchantNameTv = finder.castView(view, 2131624227, "field 'merchantNameTv'");
        view = finder.findRequiredView(source, 2131624231, "field 'productNameTv'");
        target.productNameTv = finder.castView(view, 2131624231, "field 'productNameTv'");
        view = finder.findRequiredView(source, 2131624229, "field 'perPriceTv'");
        target.perPriceTv = finder.castView(view, 2131624229, "field 'perPriceTv'");
        view = finder.findRequiredView(source, 2131624232, "field 'numTv'");
        target.numTv = finder.castView(view, 2131624232, "field 'numTv'");
        view = finder.findRequiredView(source, 2131624238, "field 'totalPriceTv'");
        target.totalPriceTv = finder.castView(view, 2131624238, "field 'totalPriceTv'");
        view = finder.findRequiredView(source, 2131624264, "field 'orderNoTv'");
        target.orderNoTv = finder.castView(view, 2131624264, "field 'orderNoTv'");
        view = finder.findRequiredView(source, 2131624177, "field 'orderTimeTv'");
        target.orderTimeTv = finder.castView(view, 2131624177, "field 'orderTimeTv'");
        view = finder.findRequiredView(source, 2131624178, "field 'payWayTv'");
        target.payWayTv = finder.castView(view, 2131624178, "field 'payWayTv'");
        view = finder.findRequiredView(source, 2131624265, "field 'payStateIv'");
        target.payStateIv = finder.castView(view, 2131624265, "field 'payStateIv'");
        // The same view serves as both a field and a click source, so it is looked up once and
        // reused.
        view = finder.findRequiredView(source, 2131624259, "field 'checkCpuponTv' and method 'checkCoupon'");
        target.checkCpuponTv = finder.castView(view, 2131624259, "field 'checkCpuponTv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.checkCoupon();
            }
        });
        view = finder.findRequiredView(source, 2131624260, "field 'container'");
        target.container = finder.castView(view, 2131624260, "field 'container'");
        view = finder.findRequiredView(source, 2131624266, "field 'introductionVg'");
        target.introductionVg = finder.castView(view, 2131624266, "field 'introductionVg'");
        // The variable is reassigned for each clickable view. Each listener must be attached
        // before the next lookup.
        view = finder.findRequiredView(source, 2131624268, "field 'refundBtn' and method 'refund'");
        target.refundBtn = finder.castView(view, 2131624268, "field 'refundBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.refund();
            }
        });
        view = finder.findRequiredView(source, 2131624267, "field 'refundTv' and method 'goToRefund'");
        target.refundTv = finder.castView(view, 2131624267, "field 'refundTv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goToRefund();
            }
        });
        view = finder.findRequiredView(source, 2131624261, "field 'vg_opreate'");
        target.vg_opreate = finder.castView(view, 2131624261, "field 'vg_opreate'");
        view = finder.findRequiredView(source, 2131624263, "field 'tv_repay' and method 'rePay'");
        target.tv_repay = finder.castView(view, 2131624263, "field 'tv_repay'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.rePay();
            }
        });
        view = finder.findRequiredView(source, 2131624262, "field 'tv_cancleOrder' and method 'cancleOrder'");
        target.tv_cancleOrder = finder.castView(view, 2131624262, "field 'tv_cancleOrder'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cancleOrder();
            }
        });
    }

    /**
     * Clears every bound field so the target holds no view references after unbinding. Click
     * listeners remain on the views.
     */
    @Override
    public void unbind(T target) {

        target.merchantNameTv = null;
        target.productNameTv = null;
        target.perPriceTv = null;
        target.numTv = null;
        target.totalPriceTv = null;
        target.orderNoTv = null;
        target.orderTimeTv = null;
        target.payWayTv = null;
        target.payStateIv = null;
        target.checkCpuponTv = null;
        target.container = null;
        target.introductionVg = null;
        target.refundBtn = null;
        target.refundTv = null;
        target.vg_opreate = null;
        target.tv_repay = null;
        target.tv_cancleOrder = null;

    }
}
