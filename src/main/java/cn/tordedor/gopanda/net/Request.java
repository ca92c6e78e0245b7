/*
 * Pairs a Header with a RequestBody for one call; both start null and are filled only through the
 * two setters.
 */
package cn.tordedor.gopanda.net;

import cn.tordedor.gopanda.model.Header;

/**
 * {"header": ..., "body": ...} sent to the backend.
 */
public class Request {
	private Header header;
	private RequestBody body;
	public void setHeader(Header header) {
		this.header = header;
	}
	public void setBody(RequestBody body) {
		this.body = body;
	}
}
