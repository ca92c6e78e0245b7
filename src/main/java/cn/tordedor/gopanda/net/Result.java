package cn.tordedor.gopanda.net;

import cn.tordedor.gopanda.model.Header;

/**
 * {"header": {status, message}, "body": {...}} answered by the backend.
 */
public class Result {
	private Header header;
	private Body body;
	public Header getHeader() {
		return header;
	}
	public Body getBody() {
		return body;
	}
}
