/*
 * Keeps one process-wide cookie string in a static field shared by all callers.
 */
package cn.tordedor.gopanda.net;

public class RestAdapter {

	private static String cookies;

	public static String getCookies() {
		return cookies;
	}

	public static void setCookies(String cookies) {
		RestAdapter.cookies = cookies;
	}

}
