package cn.tordedor.gopanda.model;

/**
 * Envelope header: submitTime and sign in requests, status and message in answers.
 */
public class Header {
	public Header() {
	}

	public Header(String submitTime, String sign) {
		this.submitTime = submitTime;
		this.sign = sign;
	}

	private String submitTime;
	private String sign;
	private int status;
	private String message;
	public int getStatus() {
		return status;
	}
	public String getMessage() {
		return message;
	}
}
