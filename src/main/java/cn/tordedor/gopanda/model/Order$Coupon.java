package cn.tordedor.gopanda.model;

import java.io.Serializable;

/**
 * A pick-up coupon of an order (JSON: order.coupon[]).
 */
public class Order$Coupon implements Serializable {
	private String couponCode;
	private String used;
	public String getCouponCode() {
		return couponCode;
	}
	public String getUsed() {
		return used;
	}
}
