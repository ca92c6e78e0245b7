package cn.tordedor.gopanda.net;

import cn.tordedor.gopanda.model.Header;
import cn.tordedor.gopanda.model.Merchant;

/**
 * Answer of appGetMerInfoById: the body is the merchant.
 */
public class MerchantResult {
	private Header header;
	private Merchant body;
	public Header getHeader() {
		return header;
	}
	public Merchant getBody() {
		return body;
	}
}
