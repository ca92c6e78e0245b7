/*
 * One geocoding result, holding only its list of GeoLocation address components.
 */
package cn.tordedor.gopanda.model;

import java.util.List;

public class GeoResult {

	private List<GeoLocation> address_components;

	public List<GeoLocation> getAddress_components() {
		return address_components;
	}

	public void setAddress_components(List<GeoLocation> address_components) {
		this.address_components = address_components;
	}
}
