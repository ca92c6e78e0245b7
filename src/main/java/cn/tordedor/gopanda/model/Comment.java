/*
 * Holds one user comment from the backend with its date, phone, text, avatar URL and photo list;
 * the nested ImageList carries one photo URL per imgList element.
 */
package cn.tordedor.gopanda.model;

import java.util.List;

public class Comment {
	private String datetime;
	private String phone;
	private String comment;
	private String iconUrl;
	private List<ImageList> imgList;
	public String getDatetime() {
		return datetime;
	}
	public String getPhone() {
		return phone;
	}
	public String getComment() {
		return comment;
	}
	public String getIconUrl() {
		return iconUrl;
	}
	public List<ImageList> getImgList() {
		return imgList;
	}

	public static class ImageList {
		private String imgUrl;
		public String getImgUrl() {
			return imgUrl;
		}
	}
}
