/*
 * Backs both an order read from the backend and an order being built on the product page. Order
 * data such as orderId, totalAmount and orderState have getters only, while product and price
 * fields have setters so code can fill them. remainNum and limitNum have setters but no getters,
 * so within this class they are only written. The object is Serializable, and its coupon list uses
 * the nested Serializable Order.Coupon, so serializing an order together with its coupons does not
 * fail.
 */
package cn.tordedor.gopanda.model;

import java.io.Serializable;
import java.util.List;

/**
 * An order, and the product being ordered (filled from the product page).
 */
public class Order implements Serializable {
	private String cnName;
	private String prodName;
	private String discountPrice;
	private String totalAmount;
	private String orderId;
	private String createDate;
	private String paymentMethod;
	private String orderState;
	private String number;
	/**
	 * Coupon here resolves to the nested Order.Coupon, because a member class shadows the
	 * same-named model.Coupon of this package.
	 */
	private List<Coupon> coupon;
	private String merId;
	private String prodId;
	private String goodsPic;
	private String userPoints;
	private String remainNum;
	private String limitNum;
	/**
	 * Unset booleans are false, so an order never filled for delivery or rebate reads as not
	 * supporting them.
	 */
	private boolean delivery;
	private boolean supportRebate;
	public String getCnName() {
		return cnName;
	}
	public void setCnName(String cnName) {
		this.cnName = cnName;
	}
	public String getProdName() {
		return prodName;
	}
	public void setProdName(String prodName) {
		this.prodName = prodName;
	}
	public String getDiscountPrice() {
		return discountPrice;
	}
	public void setDiscountPrice(String discountPrice) {
		this.discountPrice = discountPrice;
	}
	public String getTotalAmount() {
		return totalAmount;
	}
	public String getOrderId() {
		return orderId;
	}
	public String getCreateDate() {
		return createDate;
	}
	public String getPaymentMethod() {
		return paymentMethod;
	}
	public String getOrderState() {
		return orderState;
	}
	public String getNumber() {
		return number;
	}
	public List<Coupon> getCoupon() {
		return coupon;
	}
	public String getMerId() {
		return merId;
	}
	public void setMerId(String merId) {
		this.merId = merId;
	}
	public String getProdId() {
		return prodId;
	}
	public void setProdId(String prodId) {
		this.prodId = prodId;
	}
	public String getGoodsPic() {
		return goodsPic;
	}
	public String getUserPoints() {
		return userPoints;
	}
	public void setUserPoints(String userPoints) {
		this.userPoints = userPoints;
	}
	public void setRemainNum(String remainNum) {
		this.remainNum = remainNum;
	}
	public void setLimitNum(String limitNum) {
		this.limitNum = limitNum;
	}
	public boolean isDelivery() {
		return delivery;
	}
	public void setDelivery(boolean delivery) {
		this.delivery = delivery;
	}
	public boolean isSupportRebate() {
		return supportRebate;
	}
	public void setSupportRebate(boolean supportRebate) {
		this.supportRebate = supportRebate;
	}
	// the flag says whether points can be used, the count how many per item
	private boolean supportPointsFlag;
	private String supportPoints;
	public boolean isSupportPoints() {
		return supportPointsFlag;
	}
	/**
	 * The two setSupportPoints overloads write different fields: setSupportPoints(true) sets the
	 * flag read by isSupportPoints, while setSupportPoints("2") sets the string read by
	 * getSupportPoints.
	 */
	public void setSupportPoints(boolean supportPointsFlag) {
		this.supportPointsFlag = supportPointsFlag;
	}
	public String getSupportPoints() {
		return supportPoints;
	}
	public void setSupportPoints(String supportPoints) {
		this.supportPoints = supportPoints;
	}

	/**
	 * A pick-up coupon of an order (JSON: order.coupon[]).
	 */
	public static class Coupon implements Serializable {
		private String couponCode;
		private String used;
		public String getCouponCode() {
			return couponCode;
		}
		public String getUsed() {
			return used;
		}
	}
}
