/*
 * Holds one merchant's details as read from the backend JSON, with nested lists of images,
 * products and offers. Every field is read-only here, so values come only from deserialization.
 * Merchant and each nested class implement Serializable. Java serialization of a Merchant also
 * writes the elements of its lists, so a non-serializable element would throw
 * NotSerializableException.
 */
package cn.tordedor.gopanda.model;

import java.io.Serializable;
import java.util.List;

public class Merchant implements Serializable {
	private String merId;
	private String cnName;
	private String oriName;
	private String logoUrl;
	private String classify;
	private String address;
	private String level;
	private String isFav;
	private String range;
	/**
	 * Coordinates arrive as strings, so callers must parse them before any distance math; a
	 * missing value is null, not 0.
	 */
	private String latitude;
	private String longitude;
	private String commentNum;
	private String top1ActName;
	private String merChannel;
	private String hasProd;
	private String description;
	private String businessHour;
	private String cardOrg;
	private String phone;
	private String website;
	private List<MerImg> merImg;
	/**
	 * Despite its name, the proImg key holds full Products entries, not just image URLs.
	 */
	private List<Products> proImg;
	private List<Favoured> favoured;
	public String getMerId() {
		return merId;
	}
	public String getCnName() {
		return cnName;
	}
	public String getOriName() {
		return oriName;
	}
	public String getLogoUrl() {
		return logoUrl;
	}
	public String getClassify() {
		return classify;
	}
	public String getAddress() {
		return address;
	}
	public String getLevel() {
		return level;
	}
	public String getIsFav() {
		return isFav;
	}
	public String getRange() {
		return range;
	}
	public String getLatitude() {
		return latitude;
	}
	public String getLongitude() {
		return longitude;
	}
	public String getCommentNum() {
		return commentNum;
	}
	public String getTop1ActName() {
		return top1ActName;
	}
	public String getMerChannel() {
		return merChannel;
	}
	public String getHasProd() {
		return hasProd;
	}
	public String getDescription() {
		return description;
	}
	public String getBusinessHour() {
		return businessHour;
	}
	public String getCardOrg() {
		return cardOrg;
	}
	public String getPhone() {
		return phone;
	}
	public String getWebsite() {
		return website;
	}
	public List<MerImg> getMerImg() {
		return merImg;
	}
	public List<Products> getProImg() {
		return proImg;
	}
	public List<Favoured> getFavoured() {
		return favoured;
	}

	public static class MerImg implements Serializable {
		private String mImgUrl;
		/**
		 * The lowercase m after get follows the field name mImgUrl, which is also the JSON key
		 * mapped to it.
		 */
		public String getmImgUrl() {
			return mImgUrl;
		}
	}

	public static class Products implements Serializable {
		private String name;
		/**
		 * Prices and the remaining count are strings as sent, so any comparison or arithmetic
		 * needs parsing first.
		 */
		private String originalPrice;
		private String discountPrice;
		private String remainNum;
		private String isTimeLimit;
		private String pImgUrl;
		private String prodId;
		public String getName() {
			return name;
		}
		public String getOriginalPrice() {
			return originalPrice;
		}
		public String getDiscountPrice() {
			return discountPrice;
		}
		public String getRemainNum() {
			return remainNum;
		}
		public String getIsTimeLimit() {
			return isTimeLimit;
		}
		public String getpImgUrl() {
			return pImgUrl;
		}
		public String getProdId() {
			return prodId;
		}
	}

	/**
	 * One offer of the merchant; isFav is a string flag as sent, not a boolean.
	 */
	public static class Favoured implements Serializable {
		private String content;
		private String icon;
		private String favId;
		private String targetUrl;
		private String isFav;
		public String getContent() {
			return content;
		}
		public String getIcon() {
			return icon;
		}
		public String getFavId() {
			return favId;
		}
		public String getTargetUrl() {
			return targetUrl;
		}
		public String getIsFav() {
			return isFav;
		}
	}
}
