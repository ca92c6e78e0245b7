/*
 * Holds one favList entry of the backend answer: id, name, start time as a string, image and
 * target URLs, and merchant channel, with getters only.
 */
package cn.tordedor.gopanda.model;

public class Discount {
	private String favId;
	private String name;
	private String startTime;
	private String imgUrl;
	private String targetUrl;
	private String merChannel;
	public String getFavId() {
		return favId;
	}
	public String getName() {
		return name;
	}
	public String getStartTime() {
		return startTime;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public String getTargetUrl() {
		return targetUrl;
	}
	public String getMerChannel() {
		return merChannel;
	}
}
