/*
 * Holds one delivery address from the backend: id, recipient, address text, contact way, type and
 * default marker, all strings. It is Serializable, so a whole address can be put into an Intent or
 * Bundle.
 */
package cn.tordedor.gopanda.model;

import java.io.Serializable;

public class Address implements Serializable {
	private String addressId;
	private String recipients;
	private String address;
	private String contactWay;
	private String addressType;
	private String defaultAddress;
	public String getAddressId() {
		return addressId;
	}
	public String getRecipients() {
		return recipients;
	}
	public String getAddress() {
		return address;
	}
	public String getContactWay() {
		return contactWay;
	}
	public String getAddressType() {
		return addressType;
	}
	public String getDefaultAddress() {
		return defaultAddress;
	}
}
