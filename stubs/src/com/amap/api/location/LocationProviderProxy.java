// Stand-in for the AMap location SDK (not served): names the network provider.
package com.amap.api.location;

public class LocationProviderProxy {

	public static final String AMapNetwork = "lbs";
}
