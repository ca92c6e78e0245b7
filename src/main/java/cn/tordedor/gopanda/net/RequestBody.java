/*
 * Carries the body of each request. A caller creates one, sets what its endpoint expects and hands
 * it to a Request together with a Header. There are only setters, so the object is built to be
 * serialized and is never read back here.
 */
package cn.tordedor.gopanda.net;

import java.util.List;

/**
 * Request body of the backend calls; every call sets only the fields it sends (Gson drops nulls).
 */
public class RequestBody {
	/**
	 * The three paging and sorting values are primitives: they cannot be null, so they are sent in
	 * every request, as 0 when never set.
	 */
	private int currentIndex;
	private int pageSize;
	private int sort;
	/**
	 * All remaining fields are strings, so numeric values such as coordinates, quantities or ids
	 * must be turned into text before they are set.
	 */
	private String content;
	private String page;
	private String obj;
	private String type;
	/**
	 * location and the separate longitude and latitude fields are independent keys; setting one
	 * does not fill the others.
	 */
	private String location;
	private String mobileModel;
	private String osVersion;
	private String appVersion;
	/**
	 * account and mobile are different keys; setting one leaves the other null.
	 */
	private String account;
	private String version;
	private String channel;
	private String ssoChannel;
	private String merId;
	private String longitude;
	private String latitude;
	private String cityName;
	private String cardOrg;
	private String classify;
	private String area;
	private String merChannel;
	private String concern;
	private String useFavList;
	private String cnName;
	private String position;
	private String nation;
	private String recipients;
	private String address;
	private String contactWay;
	private String addressType;
	private String defaultAddress;
	private String addressId;
	private String prodId;
	/**
	 * number is a string, so a quantity of 3 is set as "3".
	 */
	private String number;
	private String paymentMethod;
	/**
	 * supportPoints is a single string here, unlike Order, which splits it into a flag and a
	 * count.
	 */
	private String supportPoints;
	private String rebateCode;
	private String orderId;
	private String actId;
	private String favId;
	private String comment;
	private String level;
	private String sex;
	private String name;
	private String email;
	private String bankCardNo;
	private String msgId;
	private String mobile;
	private String authCode;
	/**
	 * imgList holds the inner ImageList type below, not Comment.ImageList, which carries a URL
	 * instead of image data.
	 */
	private List<ImageList> imgList;
	public void setCurrentIndex(int currentIndex) {
		this.currentIndex = currentIndex;
	}
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
	public void setSort(int sort) {
		this.sort = sort;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setPage(String page) {
		this.page = page;
	}
	public void setObj(String obj) {
		this.obj = obj;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public void setMobileModel(String mobileModel) {
		this.mobileModel = mobileModel;
	}
	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}
	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}
	public void setAccount(String account) {
		this.account = account;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public void setChannel(String channel) {
		this.channel = channel;
	}
	public void setSsoChannel(String ssoChannel) {
		this.ssoChannel = ssoChannel;
	}
	public void setMerId(String merId) {
		this.merId = merId;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	public void setCardOrg(String cardOrg) {
		this.cardOrg = cardOrg;
	}
	public void setClassify(String classify) {
		this.classify = classify;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public void setMerChannel(String merChannel) {
		this.merChannel = merChannel;
	}
	public void setConcern(String concern) {
		this.concern = concern;
	}
	public void setUseFavList(String useFavList) {
		this.useFavList = useFavList;
	}
	public void setCnName(String cnName) {
		this.cnName = cnName;
	}
	public void setPosition(String position) {
		this.position = position;
	}
	public void setNation(String nation) {
		this.nation = nation;
	}
	public void setRecipients(String recipients) {
		this.recipients = recipients;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setContactWay(String contactWay) {
		this.contactWay = contactWay;
	}
	public void setAddressType(String addressType) {
		this.addressType = addressType;
	}
	public void setDefaultAddress(String defaultAddress) {
		this.defaultAddress = defaultAddress;
	}
	public void setAddressId(String addressId) {
		this.addressId = addressId;
	}
	public void setProdId(String prodId) {
		this.prodId = prodId;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	public void setPaymentMethod(String paymentMethod) {
		this.paymentMethod = paymentMethod;
	}
	public void setSupportPoints(String supportPoints) {
		this.supportPoints = supportPoints;
	}
	public void setRebateCode(String rebateCode) {
		this.rebateCode = rebateCode;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public void setActId(String actId) {
		this.actId = actId;
	}
	public void setFavId(String favId) {
		this.favId = favId;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public void setBankCardNo(String bankCardNo) {
		this.bankCardNo = bankCardNo;
	}
	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public void setAuthCode(String authCode) {
		this.authCode = authCode;
	}
	/**
	 * Passing null leaves imgList out of the request, like any other unset field.
	 */
	public void setImgList(List<ImageList> imgList) {
		this.imgList = imgList;
	}

	/**
	 * One comment photo: Base64 of the image bytes.
	 */
	public class ImageList {
		private String img;

		/**
		 * Being a non-static inner class, an ImageList is created through an existing body, as
		 * body.new ImageList(base64), and its text is set only here.
		 */
		public ImageList(String img) {
			this.img = img;
		}
	}
}
