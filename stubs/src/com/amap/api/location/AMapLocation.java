// Stand-in for the AMap location SDK (not served): a position with city and country.
package com.amap.api.location;

import android.location.Location;

import com.amap.api.location.core.AMapLocException;

public class AMapLocation extends Location {

	private String city;
	private String country;

	public AMapLocation(String provider, double latitude, double longitude, String city, String country) {
		super(provider);
		setLatitude(latitude);
		setLongitude(longitude);
		this.city = city;
		this.country = country;
	}

	public AMapLocException getAMapException() {
		return new AMapLocException(0);
	}

	public String getCity() {
		return city;
	}

	public String getCountry() {
		return country;
	}
}
