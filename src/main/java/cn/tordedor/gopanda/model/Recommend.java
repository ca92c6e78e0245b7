package cn.tordedor.gopanda.model;

public class Recommend {
	private String url;
	private String merId;
	private int type;
	private String targetUrl;
	private String isFavor;
	private String cnName;
	private String oriName;
	private String adName;
	private String actName;
	private String objId;
	private String goodsName;
	private String merChannel;
	public String getUrl() {
		return url;
	}
	public String getMerId() {
		return merId;
	}
	public int getType() {
		return type;
	}
	public String getTargetUrl() {
		return targetUrl;
	}
	public String getIsFavor() {
		return isFavor;
	}
	public String getCnName() {
		return cnName;
	}
	public String getOriName() {
		return oriName;
	}
	public String getAdName() {
		return adName;
	}
	public String getActName() {
		return actName;
	}
	public String getObjId() {
		return objId;
	}
	public String getGoodsName() {
		return goodsName;
	}
	public String getMerChannel() {
		return merChannel;
	}
}
