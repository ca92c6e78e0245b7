/*
 * All the backend's answer bodies share this one shape, and each call reads only the getters for
 * its own keys. Keys an answer lacks keep Java defaults: lists and strings are null, booleans
 * false and lastIndex 0. Boolean getters are named getX rather than isX. mobile, newPwd and oldPwd
 * are the only settable fields, and the last two have no getter at all. Area, Favorable and Type
 * are inner classes with one name each.
 */
package cn.tordedor.gopanda.net;

import java.util.List;

import cn.tordedor.gopanda.model.Address;
import cn.tordedor.gopanda.model.Banner;
import cn.tordedor.gopanda.model.City;
import cn.tordedor.gopanda.model.CityDiscount;
import cn.tordedor.gopanda.model.Comment;
import cn.tordedor.gopanda.model.Country;
import cn.tordedor.gopanda.model.Coupon;
import cn.tordedor.gopanda.model.Discount;
import cn.tordedor.gopanda.model.Integral;
import cn.tordedor.gopanda.model.Merchant;
import cn.tordedor.gopanda.model.Notify;
import cn.tordedor.gopanda.model.Order;
import cn.tordedor.gopanda.model.PaymentManage;
import cn.tordedor.gopanda.model.Recommend;
import cn.tordedor.gopanda.model.SsoChannel;

/**
 * Body of the backend answers (each endpoint fills its own fields); also the request body of
 * appModifyPwd2.
 */
public class Body {
	/**
	 * lastIndex is a primitive, so an answer without it reads as 0 rather than null.
	 */
	private int lastIndex;
	private List<Notify> msgList;
	private List<City> city;
	private List<Country> countries;
	private List<Comment> commentList;
	/**
	 * couponList holds model.Coupon entries (product name, validity, code), not the Order.Coupon
	 * pick-up codes.
	 */
	private List<Coupon> couponList;
	private List<Discount> favList;
	/**
	 * favoured here is a list of CityDiscount, while Merchant uses the same key name for its own
	 * Favoured entries; which shape applies depends on the answer being read.
	 */
	private List<CityDiscount> favoured;
	/**
	 * merchant is a list here; the single-merchant answer uses MerchantResult, whose body is one
	 * Merchant.
	 */
	private List<Merchant> merchant;
	private List<Order> orders;
	private List<Integral> integral;
	/**
	 * Recommend extends Banner, so recommend and banner entries carry the same fields.
	 */
	private List<Recommend> recommend;
	private List<Banner> banner;
	private List<Address> addressList;
	private List<Area> areaList;
	private List<Favorable> favorableList;
	private List<Type> typeList;
	private List<SsoChannel> ssoManage;
	private List<PaymentManage> paymentManage;
	private boolean bindStatus;
	/**
	 * These flags map to the keys isDelivery, isSupportPoints and isSupportRebate, unlike Order,
	 * whose fields are delivery, supportRebate and supportPointsFlag.
	 */
	private boolean isDelivery;
	private boolean isSupportPoints;
	private boolean isSupportRebate;
	private boolean dailySignIn;
	private boolean buyPoints;
	private boolean salesPromotion;
	/**
	 * name, concern, sex and icon feed the User that registered saves after a registration.
	 */
	private String name;
	private String concern;
	private String sex;
	private String icon;
	private String mobileState;
	private String paymentMethod;
	private String prepayId;
	private String orderId;
	private String prodName;
	private String prodDesc;
	private String totalAmount;
	private String notifyUrl;
	private String prodLink;
	private String discountPrice;
	private String originalPrice;
	private String merCnName;
	private String merId;
	private String prodId;
	private String remainNum;
	private String limitNum;
	/**
	 * supportPoints is a single string here, while Order keeps a boolean flag and a string in
	 * separate fields.
	 */
	private String supportPoints;
	/**
	 * userPoints and usrPoints are separate keys with near-identical names; reading the wrong
	 * getter returns null when only the other was sent.
	 */
	private String userPoints;
	private String exchangeRate;
	private String usrPoints;
	private String discount;
	private String pointsFeedback;
	private String eachFullLimit;
	private String totalPoints;
	private String displayPointsButton;
	private String pointsButtonLink;
	private String actName;
	private String cnName;
	private String actId;
	private String isFav;
	private String faceValue;
	private String points;
	private String memberLevel;
	private String cardNo;
	/**
	 * mobile is the one field with both a getter and a setter, so it is read from answers and set
	 * for requests.
	 */
	private String mobile;
	/**
	 * newPwd and oldPwd have no getters; they exist only to be sent.
	 */
	private String newPwd;
	private String oldPwd;
	public int getLastIndex() {
		return lastIndex;
	}
	public List<Notify> getMsgList() {
		return msgList;
	}
	public List<City> getCity() {
		return city;
	}
	public List<Country> getCountries() {
		return countries;
	}
	public List<Comment> getCommentList() {
		return commentList;
	}
	public List<Coupon> getCouponList() {
		return couponList;
	}
	public List<Discount> getFavList() {
		return favList;
	}
	public List<CityDiscount> getFavoured() {
		return favoured;
	}
	public List<Merchant> getMerchant() {
		return merchant;
	}
	public List<Order> getOrders() {
		return orders;
	}
	public List<Integral> getIntegral() {
		return integral;
	}
	public List<Recommend> getRecommend() {
		return recommend;
	}
	public List<Banner> getBanner() {
		return banner;
	}
	public List<Address> getAddressList() {
		return addressList;
	}
	public List<Area> getAreaList() {
		return areaList;
	}
	public List<Favorable> getFavorableList() {
		return favorableList;
	}
	public List<Type> getTypeList() {
		return typeList;
	}
	public List<SsoChannel> getSsoManage() {
		return ssoManage;
	}
	public List<PaymentManage> getPaymentManage() {
		return paymentManage;
	}
	public boolean getBindStatus() {
		return bindStatus;
	}
	public boolean getIsDelivery() {
		return isDelivery;
	}
	public boolean getIsSupportPoints() {
		return isSupportPoints;
	}
	public boolean getIsSupportRebate() {
		return isSupportRebate;
	}
	public boolean getDailySignIn() {
		return dailySignIn;
	}
	public boolean getBuyPoints() {
		return buyPoints;
	}
	public boolean getSalesPromotion() {
		return salesPromotion;
	}
	public String getName() {
		return name;
	}
	public String getConcern() {
		return concern;
	}
	public String getSex() {
		return sex;
	}
	public String getIcon() {
		return icon;
	}
	public String getMobileState() {
		return mobileState;
	}
	public String getPaymentMethod() {
		return paymentMethod;
	}
	public String getPrepayId() {
		return prepayId;
	}
	public String getOrderId() {
		return orderId;
	}
	public String getProdName() {
		return prodName;
	}
	public String getProdDesc() {
		return prodDesc;
	}
	public String getTotalAmount() {
		return totalAmount;
	}
	public String getNotifyUrl() {
		return notifyUrl;
	}
	public String getProdLink() {
		return prodLink;
	}
	public String getDiscountPrice() {
		return discountPrice;
	}
	public String getOriginalPrice() {
		return originalPrice;
	}
	public String getMerCnName() {
		return merCnName;
	}
	public String getMerId() {
		return merId;
	}
	public String getProdId() {
		return prodId;
	}
	public String getRemainNum() {
		return remainNum;
	}
	public String getLimitNum() {
		return limitNum;
	}
	public String getSupportPoints() {
		return supportPoints;
	}
	public String getUserPoints() {
		return userPoints;
	}
	public String getExchangeRate() {
		return exchangeRate;
	}
	public String getUsrPoints() {
		return usrPoints;
	}
	public String getDiscount() {
		return discount;
	}
	public String getPointsFeedback() {
		return pointsFeedback;
	}
	public String getEachFullLimit() {
		return eachFullLimit;
	}
	public String getTotalPoints() {
		return totalPoints;
	}
	public String getDisplayPointsButton() {
		return displayPointsButton;
	}
	public String getPointsButtonLink() {
		return pointsButtonLink;
	}
	public String getActName() {
		return actName;
	}
	public String getCnName() {
		return cnName;
	}
	public String getActId() {
		return actId;
	}
	public String getIsFav() {
		return isFav;
	}
	public String getFaceValue() {
		return faceValue;
	}
	public String getPoints() {
		return points;
	}
	public String getMemberLevel() {
		return memberLevel;
	}
	public String getCardNo() {
		return cardNo;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public void setNewPwd(String newPwd) {
		this.newPwd = newPwd;
	}
	public void setOldPwd(String oldPwd) {
		this.oldPwd = oldPwd;
	}

	/**
	 * As a non-static inner class, Area needs an enclosing Body, so code outside Body creates one
	 * as body.new Area(name); the same holds for Favorable and Type.
	 */
	public class Area {
		private String name;

		public Area(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}

	/**
	 * Favorable and Type mirror Area: one name per entry, set only through the constructor and
	 * read by getName.
	 */
	public class Favorable {
		private String name;

		public Favorable(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}

	public class Type {
		private String name;

		public Type(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}
}
