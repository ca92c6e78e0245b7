// Stand-in for the AMap location SDK (not served): the error state of a position (0 = OK).
package com.amap.api.location.core;

public class AMapLocException {

	private int errorCode;

	public AMapLocException(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
