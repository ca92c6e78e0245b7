/*
 * Holds one coupon of the couponList answer: product name, validity start and end as strings, and
 * the coupon code.
 */
package cn.tordedor.gopanda.model;

public class Coupon {
	private String prodName;
	private String indateBegin;
	private String indateEnd;
	private String couponCode;
	public String getProdName() {
		return prodName;
	}
	public String getIndateBegin() {
		return indateBegin;
	}
	public String getIndateEnd() {
		return indateEnd;
	}
	public String getCouponCode() {
		return couponCode;
	}
}
