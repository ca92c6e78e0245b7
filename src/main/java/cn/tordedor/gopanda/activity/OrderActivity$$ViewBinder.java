package cn.tordedor.gopanda.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class OrderActivity$$ViewBinder<T extends OrderActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131624227, "field 'merchantTv'");
    target.merchantTv = finder.castView(view, 2131624227, "field 'merchantTv'");
    view = finder.findRequiredView(source, 2131624231, "field 'productTv'");
    target.productTv = finder.castView(view, 2131624231, "field 'productTv'");
    view = finder.findRequiredView(source, 2131624229, "field 'perPriceTv'");
    target.perPriceTv = finder.castView(view, 2131624229, "field 'perPriceTv'");
    view = finder.findRequiredView(source, 2131624232, "field 'numTv'");
    target.numTv = finder.castView(view, 2131624232, "field 'numTv'");
    view = finder.findRequiredView(source, 2131624235, "field 'selectNumTv'");
    target.selectNumTv = finder.castView(view, 2131624235, "field 'selectNumTv'");
    view = finder.findRequiredView(source, 2131624225, "field 'priceTv'");
    target.priceTv = finder.castView(view, 2131624225, "field 'priceTv'");
    view = finder.findRequiredView(source, 2131624238, "field 'totalPriceTv'");
    target.totalPriceTv = finder.castView(view, 2131624238, "field 'totalPriceTv'");
    view = finder.findRequiredView(source, 2131624236, "field 'minusIb'");
    target.minusIb = finder.castView(view, 2131624236, "field 'minusIb'");
    view = finder.findRequiredView(source, 2131624234, "field 'plusIb'");
    target.plusIb = finder.castView(view, 2131624234, "field 'plusIb'");
    view = finder.findRequiredView(source, 2131624251, "field 'alipayCb'");
    target.alipayCb = finder.castView(view, 2131624251, "field 'alipayCb'");
    view = finder.findRequiredView(source, 2131624254, "field 'tencentCb'");
    target.tencentCb = finder.castView(view, 2131624254, "field 'tencentCb'");
    view = finder.findRequiredView(source, 2131624257, "field 'unionPayCb'");
    target.unionPayCb = finder.castView(view, 2131624257, "field 'unionPayCb'");
    view = finder.findRequiredView(source, 2131624152, "field 'addressTypeTv'");
    target.addressTypeTv = finder.castView(view, 2131624152, "field 'addressTypeTv'");
    view = finder.findRequiredView(source, 2131624228, "field 'addressVg' and method 'pickAddress'");
    target.addressVg = finder.castView(view, 2131624228, "field 'addressVg'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.pickAddress();
        }
      });
    view = finder.findRequiredView(source, 2131624239, "field 'deductionVg' and method 'discountCode'");
    target.deductionVg = finder.castView(view, 2131624239, "field 'deductionVg'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.discountCode();
        }
      });
    view = finder.findRequiredView(source, 2131624241, "field 'pointDeductionVg'");
    target.pointDeductionVg = finder.castView(view, 2131624241, "field 'pointDeductionVg'");
    view = finder.findRequiredView(source, 2131624245, "field 'remainPointTv'");
    target.remainPointTv = finder.castView(view, 2131624245, "field 'remainPointTv'");
    view = finder.findRequiredView(source, 2131624248, "field 'deductionPointTv'");
    target.deductionPointTv = finder.castView(view, 2131624248, "field 'deductionPointTv'");
    view = finder.findRequiredView(source, 2131624108, "field 'deductionMoneyTv'");
    target.deductionMoneyTv = finder.castView(view, 2131624108, "field 'deductionMoneyTv'");
    view = finder.findRequiredView(source, 2131624240, "field 'rebateCodeTv'");
    target.rebateCodeTv = finder.castView(view, 2131624240, "field 'rebateCodeTv'");
    view = finder.findRequiredView(source, 2131624243, "field 'pointDeclareTv'");
    target.pointDeclareTv = finder.castView(view, 2131624243, "field 'pointDeclareTv'");
    view = finder.findRequiredView(source, 2131624242, "field 'pointSw'");
    target.pointSw = finder.castView(view, 2131624242, "field 'pointSw'");
    view = finder.findRequiredView(source, 2131624226, "method 'purchase'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.purchase();
        }
      });
    view = finder.findRequiredView(source, 2131624250, "method 'setAlipayCheckFlag'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.setAlipayCheckFlag();
        }
      });
    view = finder.findRequiredView(source, 2131624253, "method 'setTencentpayCheckFlag'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.setTencentpayCheckFlag();
        }
      });
    view = finder.findRequiredView(source, 2131624256, "method 'setUnionpayCheckFlag'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.setUnionpayCheckFlag();
        }
      });
  }

  @Override public void unbind(T target) {
    target.merchantTv = null;
    target.productTv = null;
    target.perPriceTv = null;
    target.numTv = null;
    target.selectNumTv = null;
    target.priceTv = null;
    target.totalPriceTv = null;
    target.minusIb = null;
    target.plusIb = null;
    target.alipayCb = null;
    target.tencentCb = null;
    target.unionPayCb = null;
    target.addressTypeTv = null;
    target.addressVg = null;
    target.deductionVg = null;
    target.pointDeductionVg = null;
    target.remainPointTv = null;
    target.deductionPointTv = null;
    target.deductionMoneyTv = null;
    target.rebateCodeTv = null;
    target.pointDeclareTv = null;
    target.pointSw = null;
  }
}
