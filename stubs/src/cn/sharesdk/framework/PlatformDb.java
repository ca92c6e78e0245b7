// Stand-in for ShareSDK (not served): the signed-in account of a platform.
package cn.sharesdk.framework;

public class PlatformDb {

	private String platformName;

	PlatformDb(String platformName) {
		this.platformName = platformName;
	}

	public String getUserId() {
		String[] given = ShareSDK.authorized.contains(platformName) ? ShareSDK.accounts.get(platformName) : null;
		return given == null ? null : given[0];
	}

	public String getUserName() {
		String[] given = ShareSDK.authorized.contains(platformName) ? ShareSDK.accounts.get(platformName) : null;
		return given == null ? null : given[1];
	}
}
