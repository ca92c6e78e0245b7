/*
 * Holds one country from the backend: name, image URL, merchant and activity counts kept as
 * strings, and the list of its City entries.
 */
package cn.tordedor.gopanda.model;

import java.util.List;

public class Country {
	private String cnName;
	private String imgUrl;
	private String merCount;
	private String actCount;
	private List<City> city;
	public String getCnName() {
		return cnName;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public String getMerCount() {
		return merCount;
	}
	public String getActCount() {
		return actCount;
	}
	public List<City> getCity() {
		return city;
	}
}
