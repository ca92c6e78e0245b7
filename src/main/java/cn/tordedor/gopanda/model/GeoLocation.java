package cn.tordedor.gopanda.model;

import java.util.List;

/**
 * One address_components entry of a geocoding result.
 */
public class GeoLocation {
	private String long_name;
	private List<String> types;
	public String getLong_name() {
		return long_name;
	}
	public List<String> getTypes() {
		return types;
	}
}
