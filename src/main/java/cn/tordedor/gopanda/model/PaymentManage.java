/*
 * Describes one payment channel by channel, name and open status, all kept as strings. Being
 * Serializable, an instance can be written whole with Java serialization.
 */
package cn.tordedor.gopanda.model;

import java.io.Serializable;

public class PaymentManage implements Serializable{
	private String openStatus;
	private String paymentChannel;
	private String paymentName;
	public String getOpenStatus() {
		return openStatus;
	}
	public void setOpenStatus(String openStatus) {
		this.openStatus = openStatus;
	}
	public String getPaymentChannel() {
		return paymentChannel;
	}
	public void setPaymentChannel(String paymentChannel) {
		this.paymentChannel = paymentChannel;
	}
	public String getPaymentName() {
		return paymentName;
	}
	public void setPaymentName(String paymentName) {
		this.paymentName = paymentName;
	}
	
}
