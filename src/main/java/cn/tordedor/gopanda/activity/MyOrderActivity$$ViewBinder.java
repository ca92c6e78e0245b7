/*
 * Binds MyOrderActivity's view fields and click handlers to the inflated layout for ButterKnife.
 * bind finds each required view by its resource id, casts it to the field's type and stores it on
 * the target. Five of those views also get a debounced listener that forwards clicks to a target
 * method. unbind later nulls the same seventeen fields. bind has to run after the layout is set,
 * because every lookup is required and fails when its view is absent.
 */
package cn.tordedor.gopanda.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

public class MyOrderActivity$$ViewBinder<T extends MyOrderActivity> implements ViewBinder<T> {
    @Override
    public void bind(final Finder finder, final T target, Object source) {

        // Each line passes the same id twice, once to find the view and once to the cast. The
        // quoted text is used only in the error thrown when the view is missing or has the wrong
        // type.
        target.merchantNameTv = finder.castView(finder.findRequiredView(source, 2131624227, "field 'merchantNameTv'"), 2131624227, "field 'merchantNameTv'");
        target.productNameTv = finder.castView(finder.findRequiredView(source, 2131624231, "field 'productNameTv'"), 2131624231, "field 'productNameTv'");
        target.perPriceTv = finder.castView(finder.findRequiredView(source, 2131624229, "field 'perPriceTv'"), 2131624229, "field 'perPriceTv'");
        target.numTv = finder.castView(finder.findRequiredView(source, 2131624232, "field 'numTv'"), 2131624232, "field 'numTv'");
        target.totalPriceTv = finder.castView(finder.findRequiredView(source, 2131624238, "field 'totalPriceTv'"), 2131624238, "field 'totalPriceTv'");
        target.orderNoTv = finder.castView(finder.findRequiredView(source, 2131624264, "field 'orderNoTv'"), 2131624264, "field 'orderNoTv'");
        target.orderTimeTv = finder.castView(finder.findRequiredView(source, 2131624177, "field 'orderTimeTv'"), 2131624177, "field 'orderTimeTv'");
        target.payWayTv = finder.castView(finder.findRequiredView(source, 2131624178, "field 'payWayTv'"), 2131624178, "field 'payWayTv'");
        target.payStateIv = finder.castView(finder.findRequiredView(source, 2131624265, "field 'payStateIv'"), 2131624265, "field 'payStateIv'");
        // When a view has both a field and a click method, it is kept in a local. The cast field
        // and the listener then use the same view instance, and the description names both.
        View view = finder.findRequiredView(source, 2131624259, "field 'checkCpuponTv' and method 'checkCoupon'");
        target.checkCpuponTv = finder.castView(view, 2131624259, "field 'checkCpuponTv'");
        // The listener holds the target and calls checkCoupon on it for each click that passes the
        // debounce.
        view.setOnClickListener(new CheckCouponListener(this, target));

        target.container = finder.castView(finder.findRequiredView(source, 2131624260, "field 'container'"), 2131624260, "field 'container'");
        target.introductionVg = finder.castView(finder.findRequiredView(source, 2131624266, "field 'introductionVg'"), 2131624266, "field 'introductionVg'");
        // The refund button's clicks go to refund, which sends the refund request.
        view = finder.findRequiredView(source, 2131624268, "field 'refundBtn' and method 'refund'");
        target.refundBtn = finder.castView(view, 2131624268, "field 'refundBtn'");
        view.setOnClickListener(new RefundListener(this, target));

        // The refund text's clicks go to goToRefund, which only reveals the refund button.
        view = finder.findRequiredView(source, 2131624267, "field 'refundTv' and method 'goToRefund'");
        target.refundTv = finder.castView(view, 2131624267, "field 'refundTv'");
        view.setOnClickListener(new GoToRefundListener(this, target));

        target.vg_opreate = finder.castView(finder.findRequiredView(source, 2131624261, "field 'vg_opreate'"), 2131624261, "field 'vg_opreate'");
        // tv_repay and tv_cancleOrder sit inside vg_opreate, so their handlers are reachable only
        // while that group is visible.
        view = finder.findRequiredView(source, 2131624263, "field 'tv_repay' and method 'rePay'");
        target.tv_repay = finder.castView(view, 2131624263, "field 'tv_repay'");
        view.setOnClickListener(new RePayListener(this, target));

        view = finder.findRequiredView(source, 2131624262, "field 'tv_cancleOrder' and method 'cancleOrder'");
        target.tv_cancleOrder = finder.castView(view, 2131624262, "field 'tv_cancleOrder'");
        view.setOnClickListener(new CancelOrderListener(this, target));

    }

    /**
     * Clears every field that bind assigned, so the target no longer references those views. The
     * click listeners stay attached to the views.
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

    /**
     * Forwards clicks to checkCoupon. DebouncingOnClickListener calls doClick only when it is
     * enabled, and ignores clicks that arrive before it re-enables after the previous one.
     */
    private static class CheckCouponListener extends DebouncingOnClickListener {
        final MyOrderActivity$$ViewBinder binder;
        final MyOrderActivity target;

        CheckCouponListener(MyOrderActivity$$ViewBinder binder, MyOrderActivity target) {
            this.binder = binder;
            this.target = target;
        }

        @Override
        public void doClick(View view) {
            this.target.checkCoupon();
        }
    }

    /**
     * Forwards debounced clicks on the refund button to refund.
     */
    private static class RefundListener extends DebouncingOnClickListener {
        final MyOrderActivity$$ViewBinder binder;
        final MyOrderActivity target;

        RefundListener(MyOrderActivity$$ViewBinder binder, MyOrderActivity target) {
            this.binder = binder;
            this.target = target;
        }

        @Override
        public void doClick(View view) {
            this.target.refund();
        }
    }

    /**
     * Forwards debounced clicks on the refund text to goToRefund.
     */
    private static class GoToRefundListener extends DebouncingOnClickListener {
        final MyOrderActivity$$ViewBinder binder;
        final MyOrderActivity target;

        GoToRefundListener(MyOrderActivity$$ViewBinder binder, MyOrderActivity target) {
            this.binder = binder;
            this.target = target;
        }

        @Override
        public void doClick(View view) {
            this.target.goToRefund();
        }
    }

    /**
     * Forwards debounced clicks on the repay text to rePay.
     */
    private static class RePayListener extends DebouncingOnClickListener {
        final MyOrderActivity$$ViewBinder binder;
        final MyOrderActivity target;

        RePayListener(MyOrderActivity$$ViewBinder binder, MyOrderActivity target) {
            this.binder = binder;
            this.target = target;
        }

        @Override
        public void doClick(View view) {
            this.target.rePay();
        }
    }

    /**
     * Forwards debounced clicks on the cancel text to cancleOrder, keeping the target's spelling.
     */
    private static class CancelOrderListener extends DebouncingOnClickListener {
        final MyOrderActivity$$ViewBinder binder;
        final MyOrderActivity target;

        CancelOrderListener(MyOrderActivity$$ViewBinder binder, MyOrderActivity target) {
            this.binder = binder;
            this.target = target;
        }

        @Override
        public void doClick(View view) {
            this.target.cancleOrder();
        }
    }
}
