/*
 * Plain data holder for a city. It is filled either by the three-argument constructor or field by
 * field through setters and Gson, which reads the name from the JSON key "city".
 */
package cn.tordedor.gopanda.model;

import com.google.gson.annotations.SerializedName;

public class City {
	/**
	 * Sets only name, hots and section, so cnName, imgUrl and both counts stay null.
	 */
	public City(String name, String hots, int section) {
		super();
		this.name = name;
		this.hots = hots;
		this.section = section;
	}
	/**
	 * Leaves every field at its default: null strings and section 0.
	 */
	public City() {
		super();
	}
	private int section;
	private String cnName;
	public int getSection() {
		return section;
	}
	public void setSection(int section) {
		this.section = section;
	}
	public String getCnName() {
		return cnName;
	}
	public void setCnName(String cnName) {
		this.cnName = cnName;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public String getMerCount() {
		return merCount;
	}
	public void setMerCount(String merCount) {
		this.merCount = merCount;
	}
	public String getActCount() {
		return actCount;
	}
	public void setActCount(String actCount) {
		this.actCount = actCount;
	}
	private  String imgUrl;
	private String merCount;
	private String actCount;
	/**
	 * Gson maps the JSON key "city" onto this field instead of "name".
	 */
	@SerializedName(value = "city")
	private String name;
	private String hots;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getHots() {
		return hots;
	}
	public void setHots(String hots) {
		this.hots = hots;
	}
}
