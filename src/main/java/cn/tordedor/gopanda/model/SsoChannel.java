/*
 * Describes one single-sign-on channel, storing the open status as a string but exposing it as a
 * boolean.
 */
package cn.tordedor.gopanda.model;

public class SsoChannel {
	private String ssoChannel;
	public String getSsoChannel() {
		return ssoChannel;
	}
	public void setSsoChannel(String ssoChannel) {
		this.ssoChannel = ssoChannel;
	}
	public boolean getOpenStatus() {
		// True only when the stored status is exactly "1"; any other value reads as false. The
		// status must be set before this is called, since equals is invoked on it.
		return openStatus.equals("1");
	}
	public void setOpenStatus(String openStatus) {
		this.openStatus = openStatus;
	}
	public String getSsoName() {
		return ssoName;
	}
	public void setSsoName(String ssoName) {
		this.ssoName = ssoName;
	}
	private String openStatus;
	private String ssoName;
}
