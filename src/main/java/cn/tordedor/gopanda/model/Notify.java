/*
 * Holds one notice from the backend. isRead is the only field with a setter, so code can change
 * the held read flag after loading without touching the other fields.
 */
package cn.tordedor.gopanda.model;

public class Notify {
	private String msgId;
	private String title;
	private String datetime;
	private String url;
	private String isRead;
	public String getMsgId() {
		return msgId;
	}
	public String getTitle() {
		return title;
	}
	public String getDatetime() {
		return datetime;
	}
	public String getUrl() {
		return url;
	}
	public String getIsRead() {
		return isRead;
	}
	public void setIsRead(String isRead) {
		this.isRead = isRead;
	}
}
