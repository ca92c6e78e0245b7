/*
 * Holds the fields of one discount entry as strings, plus an integer favType that is the only key
 * of its natural ordering. All other fields are plain get/set pairs with no checks.
 */
package cn.tordedor.gopanda.model;

public class CityDiscount implements Comparable{

	public String getOriName() {
		return oriName;
	}
	public void setOriName(String oriName) {
		this.oriName = oriName;
	}
	public String getIsFavor() {
		return isFavor;
	}
	public void setIsFavor(String isFavor) {
		this.isFavor = isFavor;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public int getFavType() {
		return favType;
	}
	public void setFavType(int favType) {
		this.favType = favType;
	}
	public String getMerId() {
		return merId;
	}
	public void setMerId(String merId) {
		this.merId = merId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	public String getTargetUrl() {
		return targetUrl;
	}
	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	private String cnName;
	public String getCnName() {
		return cnName;
	}
	public void setCnName(String cnName) {
		this.cnName = cnName;
	}
	private String oriName;
	private String isFavor;
	private String type;
	/**
	 * The only numeric field, and the only one compareTo looks at.
	 */
	private int favType;
	private String merId;
	private String name;
	private String targetUrl;
	private String url;
	private String actName;
	public String getActName() {
		return actName;
	}
	public void setActName(String actName) {
		this.actName = actName;
	}
	public String getAdName() {
		return adName;
	}
	public void setAdName(String adName) {
		this.adName = adName;
	}
	private String adName;
	/**
	 * Comparable is raw, so the argument is cast: a non-CityDiscount throws ClassCastException,
	 * and null throws NullPointerException when its favType is read. The result is always -1, 0 or
	 * 1 from comparisons rather than a subtraction, so it cannot overflow. For example, favType 2
	 * against 5 gives -1, and two entries with equal favType compare as 0 whatever their other
	 * fields hold, so sorting puts lower favType first.
	 */
	@Override
	public int compareTo(Object arg0) {
		CityDiscount ac = (CityDiscount) arg0;
	      //参数是Object，转化为CityDiscount后按favType升序比较
        return getFavType()>ac.getFavType()?1:(getFavType()<ac.getFavType()?-1:0);
	}
	private String objId;
	public String getObjId() {
		return objId;
	}
	public void setObjId(String objId) {
		this.objId = objId;
	}
	private String goodsName;
	
	public String getGoodsName() {
		return goodsName;
	}
	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}
	private String merChannel;
	public String getMerChannel() {
		return merChannel;
	}
	public void setMerChannel(String merChannel) {
		this.merChannel = merChannel;
	}

	
}
