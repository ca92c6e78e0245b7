// Stand-in for the AMap location SDK (not served): reports the position a setting (System property gopanda.location = "lat,lng[,city[,country]]") or a test gives.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LocationManagerProxy {

	private static AMapLocation testLocation;

	private Handler handler = new Handler(Looper.getMainLooper());

	public static void setTestLocation(double latitude, double longitude, String city, String country) {
		testLocation = new AMapLocation(LocationProviderProxy.AMapNetwork, latitude, longitude, city, country);
	}

	public static void clearTestLocation() {
		testLocation = null;
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy();
	}

	/**
	 * Unlike AMap, which keeps reporting positions, this posts at most one and ignores minTime and
	 * minDistance; with no test or property setting, nothing arrives.
	 */
	public void requestLocationData(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
		final AMapLocation location = givenLocation(provider);
		if (location == null || listener == null) {
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onLocationChanged(location);
			}
		});
	}

	public void setGpsEnable(boolean enable) {
	}

	public void removeUpdates(AMapLocationListener listener) {
		handler.removeCallbacksAndMessages(null);
	}

	public void destroy() {
		handler.removeCallbacksAndMessages(null);
	}

	private static AMapLocation givenLocation(String provider) {
		if (testLocation != null) {
			return testLocation;
		}
		String setting = System.getProperty("gopanda.location");
		if (setting == null || setting.trim().length() == 0) {
			return null;
		}
		String[] parts = setting.split(",");
		return new AMapLocation(provider, Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()),
				parts.length > 2 ? parts[2].trim() : null, parts.length > 3 ? parts[3].trim() : null);
	}
}
