/*
 * Gathers shared request constants and builds the Retrofit adapter for the backend. Its
 * interceptor puts AppConfig's session cookie, MAC address and IMEI into a Cookie header on every
 * request, and genSign MD5-hashes ORG_NO, APP_KEY, an action and the current second.
 */
package cn.tordedor.gopanda.net;

import cn.tordedor.gopanda.AppConfig;
import cn.tordedor.gopanda.util.Md5Util;

import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Locale;

import retrofit.RequestInterceptor;
import retrofit.RequestInterceptor.RequestFacade;

public class NetConstant {
	public static final String BANNER_TYPE_INDEX="1";
	public static final String BANNER_TYPE_SPECIAL_REWARDS="2";
	public static final String BANNER_TYPE_NEARBY="3";
	public static final String BANNER_BEST_COUNTRY="4";
	public static final String BANNER_TYPE_AD="5";

	public static final int DEFAULT_NEARBY_MERCHANT_PAGE_SIZE = 5;
	
	public static final int DEFAULT_PAGE_SIZE = 20;
	
	public static final String ORG_NO = "YOUR_ORG_NO";


	public static final String APP_KEY = "YOUR_APP_KEY";

	/**
	 * Joins the four strings with no separators before hashing. Because the time is read afresh
	 * here, any timestamp sent alongside must fall in the same second for the two to match.
	 */
	public static String genSign(String action) {
		return Md5Util.md5(ORG_NO + APP_KEY + action + getSubmitTime());
	}

	public static String getSubmitTime() {
		// A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe. The
		// output is 14 digits in the device's default time zone.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss",
				Locale.CHINA);
		return format.format(System.currentTimeMillis());
	}
	
	
	/**
	 * 每个请求都在Cookie头中带上会话、mac和imei
	 * 
	 * @return 创建失败时返回null
	 */
	public static retrofit.RestAdapter getRestAdapter() {
		
		retrofit.RestAdapter restAdapter = null;
		try {
			URI uri = new URI("https", null, "app.shopping.example", 443, "/AppWebService", null, null);
			// The gopanda.endpoint system property, when set, replaces the URI built above.
			restAdapter = new retrofit.RestAdapter.Builder()
					.setEndpoint(System.getProperty("gopanda.endpoint", uri.toString()))
					.setLogLevel(retrofit.RestAdapter.LogLevel.NONE)
					.setRequestInterceptor(new RequestInterceptor() {
						@Override
						public void intercept(RequestFacade request) {
							// Runs for each request, so the AppConfig values are read at send
							// time.
							request.addHeader("Cookie", AppConfig.cookie 
									+ ";mac=" + AppConfig.macAddress 
									+ ";imei=" + AppConfig.deviceId +";");
						}
					})
					.build();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return restAdapter;
	}

}
