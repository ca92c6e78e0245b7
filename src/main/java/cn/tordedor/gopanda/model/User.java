/*
 * Serves two roles. The six-argument constructor builds the profile that is stored, as in
 * registered, with values from the answer body and the cookie. The no-argument constructor plus
 * setters build a request, and any field left unset stays null. Only mobile and icon have both a
 * getter and a setter.
 */
package cn.tordedor.gopanda.model;

/**
 * A member: profile from the login answer, and the login / SMS request body.
 */
public class User {
	public User() {
	}

	/**
	 * All six arguments are strings in the order name, mobile, concern, sex, icon, usrId; swapping
	 * two still compiles, so every call site must keep this order.
	 */
	public User(String name, String mobile, String concern, String sex, String icon, String usrId) {
		this.name = name;
		this.mobile = mobile;
		this.concern = concern;
		this.sex = sex;
		this.icon = icon;
		this.usrId = usrId;
	}

	private String name;
	private String mobile;
	private String concern;
	private String sex;
	private String icon;
	private String usrId;
	private String account;
	private String pwd;
	private String channel;
	private String version;
	private String ssoAcc;
	private String ssoChannel;
	private String authCode;
	public String getName() {
		return name;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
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
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getUsrId() {
		return usrId;
	}
	public void setAccount(String account) {
		this.account = account;
	}
	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
	public void setChannel(String channel) {
		this.channel = channel;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public void setSsoAcc(String ssoAcc) {
		this.ssoAcc = ssoAcc;
	}
	public void setSsoChannel(String ssoChannel) {
		this.ssoChannel = ssoChannel;
	}
	public void setAuthCode(String authCode) {
		this.authCode = authCode;
	}
}
