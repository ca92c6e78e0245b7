/*
 * Binds an OrderActivity's view fields and click handlers to the views found in a source object.
 * bind looks up each required view by its numeric id, casts it to the field's declared type and
 * stores it on the target. For some views it also attaches a debounced click listener that
 * forwards to a method on the activity. unbind later nulls those same fields. bind has to run
 * before the activity reads any bound field, and ButterKnife's findRequiredView throws instead of
 * returning null when a view is missing.
 */
package cn.tordedor.gopanda.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class OrderActivity$$ViewBinder<T extends OrderActivity>
  implements ButterKnife.ViewBinder<T>
{
  /**
   * Called from ButterKnife.bind with the activity as target. source is the object searched for
   * views, and the fields are assigned in the order below before any listener is attached.
   */
  public void bind(ButterKnife.Finder finder, final T target, Object source)
  {
    // The third argument only labels the field or method in the error raised when the view is
    // absent; it plays no part in finding the view.
    target.merchantTv = finder.castView(finder.findRequiredView(source, 2131624227, "field 'merchantTv'"), 2131624227, "field 'merchantTv'");
    target.productTv = finder.castView(finder.findRequiredView(source, 2131624231, "field 'productTv'"), 2131624231, "field 'productTv'");
    target.perPriceTv = finder.castView(finder.findRequiredView(source, 2131624229, "field 'perPriceTv'"), 2131624229, "field 'perPriceTv'");
    target.numTv = finder.castView(finder.findRequiredView(source, 2131624232, "field 'numTv'"), 2131624232, "field 'numTv'");
    target.selectNumTv = finder.castView(finder.findRequiredView(source, 2131624235, "field 'selectNumTv'"), 2131624235, "field 'selectNumTv'");
    target.priceTv = finder.castView(finder.findRequiredView(source, 2131624225, "field 'priceTv'"), 2131624225, "field 'priceTv'");
    target.totalPriceTv = finder.castView(finder.findRequiredView(source, 2131624238, "field 'totalPriceTv'"), 2131624238, "field 'totalPriceTv'");
    target.minusIb = finder.castView(finder.findRequiredView(source, 2131624236, "field 'minusIb'"), 2131624236, "field 'minusIb'");
    target.plusIb = finder.castView(finder.findRequiredView(source, 2131624234, "field 'plusIb'"), 2131624234, "field 'plusIb'");
    target.alipayCb = finder.castView(finder.findRequiredView(source, 2131624251, "field 'alipayCb'"), 2131624251, "field 'alipayCb'");
    target.tencentCb = finder.castView(finder.findRequiredView(source, 2131624254, "field 'tencentCb'"), 2131624254, "field 'tencentCb'");
    target.unionPayCb = finder.castView(finder.findRequiredView(source, 2131624257, "field 'unionPayCb'"), 2131624257, "field 'unionPayCb'");
    target.addressTypeTv = finder.castView(finder.findRequiredView(source, 2131624152, "field 'addressTypeTv'"), 2131624152, "field 'addressTypeTv'");
    // Kept in a local because the same view both fills addressVg and receives the pickAddress
    // listener.
    View view = finder.findRequiredView(source, 2131624228, "field 'addressVg' and method 'pickAddress'");
    target.addressVg = finder.castView(view, 2131624228, "field 'addressVg'");
    // DebouncingOnClickListener collapses rapid repeat clicks, so a double tap does not open the
    // address picker twice.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View v)
      {
        target.pickAddress();
      }
    });
    // Here the listener is attached through the field just assigned, which is the same view object
    // that the lookup returned.
    target.deductionVg = finder.castView(finder.findRequiredView(source, 2131624239, "field 'deductionVg' and method 'discountCode'"), 2131624239, "field 'deductionVg'");
    target.deductionVg.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View v)
      {
        target.discountCode();
      }
    });
    target.pointDeductionVg = finder.castView(finder.findRequiredView(source, 2131624241, "field 'pointDeductionVg'"), 2131624241, "field 'pointDeductionVg'");
    target.remainPointTv = finder.castView(finder.findRequiredView(source, 2131624245, "field 'remainPointTv'"), 2131624245, "field 'remainPointTv'");
    target.deductionPointTv = finder.castView(finder.findRequiredView(source, 2131624248, "field 'deductionPointTv'"), 2131624248, "field 'deductionPointTv'");
    target.deductionMoneyTv = finder.castView(finder.findRequiredView(source, 2131624108, "field 'deductionMoneyTv'"), 2131624108, "field 'deductionMoneyTv'");
    target.rebateCodeTv = finder.castView(finder.findRequiredView(source, 2131624240, "field 'rebateCodeTv'"), 2131624240, "field 'rebateCodeTv'");
    target.pointDeclareTv = finder.castView(finder.findRequiredView(source, 2131624243, "field 'pointDeclareTv'"), 2131624243, "field 'pointDeclareTv'");
    target.pointSw = finder.castView(finder.findRequiredView(source, 2131624242, "field 'pointSw'"), 2131624242, "field 'pointSw'");
    ((View)finder.findRequiredView(source, 2131624226, "method 'purchase'")).setOnClickListener(new DebouncingOnClickListener()
    {
      // The purchase view is not kept in any field; only its click is forwarded to purchase, and
      // likewise for the three payment rows below.
      public void doClick(View v)
      {
        target.purchase();
      }
    });
    ((View)finder.findRequiredView(source, 2131624250, "method 'setAlipayCheckFlag'")).setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View v)
      {
        target.setAlipayCheckFlag();
      }
    });
    ((View)finder.findRequiredView(source, 2131624253, "method 'setTencentpayCheckFlag'")).setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View v)
      {
        target.setTencentpayCheckFlag();
      }
    });
    ((View)finder.findRequiredView(source, 2131624256, "method 'setUnionpayCheckFlag'")).setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View v)
      {
        target.setUnionpayCheckFlag();
      }
    });
  }

  /**
   * Nulls every view field that bind set so the activity stops referencing its views. Listeners
   * attached in bind stay on the views themselves.
   */
  public void unbind(T target)
  {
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
