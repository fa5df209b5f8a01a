/*
 * Holds one server reply, a numeric code, a device id and a message; getStatus converts the code
 * to an APIResponseStatus on every call.
 */
package com.velratro.android.security.antitheft.comm;

public class APIResponse {
	private int code;
	private String deviceid;
	private String message;
	private String status;
	
	public String getDeviceid() {
		return deviceid;
	}
	
	public String getMessage() {
		return message;
	}
	
	/**
	 * If code is never assigned it stays 0, which fromStatusCode reports as ServerError.
	 */
	public APIResponseStatus getStatus() {
		return APIResponseStatus.fromStatusCode(code);
	}
}
