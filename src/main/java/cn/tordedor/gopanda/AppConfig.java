package cn.tordedor.gopanda;

import cn.tordedor.gopanda.model.User;

/**
 * App-wide values: device info, session cookie, signed-in user and the H5 page URLs.
 * The backend endpoint comes from the System property "gopanda.endpoint".
 */
public class AppConfig {
	private static final String ENDPOINT = System.getProperty("gopanda.endpoint",
			"https://app.shopping.example:443/AppWebService");

	public static String cookie;
	public static String deviceId;
	public static String macAddress;
	public static String model;
	public static String brand;
	public static String osVersion;
	public static String versionName;
	public static String versionCode;
	public static User user;
	public static int unreadNotifyCount;

	public static String termsOfService = ENDPOINT + "/page/terms";
	public static final String DAILY_SIGN_IN = ENDPOINT + "/page/signin";
	public static String pointUrl = "/page/points";
}
