/*
 * Lists the outcomes of anti-theft server calls: fromStatusCode turns a numeric reply code into a
 * constant, and toString gives the text shown to the user for that constant.
 */
package com.velratro.android.security.antitheft.comm;

public enum APIResponseStatus {
	LoginSuccess,
	DeviceRegistrationSuccess,
	AddReportSuccess,
	SignupSuccess,
	LoginFailed,
	AccountNotActivated,
	InvalidDeviceID,
	SignupEmailExists,
	InvalidEmailID,
	InvalidSessionID,
	InvalidJson,
	ServerError;
	
	/**
	 * Several codes can share a constant: 209 and 234 both give DeviceRegistrationSuccess. Any
	 * code without a case, such as 200 or 0, falls to ServerError, so callers never receive null.
	 */
	public static APIResponseStatus fromStatusCode(int statusCode) {
		switch (statusCode) {
		case 207:
			return LoginSuccess;
		case 209:
		case 234:
			return DeviceRegistrationSuccess;
		case 214:
			return SignupSuccess;
		case 427:
			return InvalidDeviceID;
		case 429:
			return SignupEmailExists;
		case 424:
			return LoginFailed;
		case 423:
			return AccountNotActivated;
		case 433:
			return InvalidSessionID;
		case 432:
			return InvalidEmailID;
		case 213:
			return AddReportSuccess;
		case 451:
			return InvalidJson;
		default:
			return ServerError;	
		}
	}
	
	@Override
	public String toString() {
		switch (this) {
		case LoginSuccess:
			return "Successfully Signed In";
		case SignupSuccess:
			return "Successfully Signed Up";
		case DeviceRegistrationSuccess:
			return "Succesfully registered device.";
		case SignupEmailExists:
			return "This email id is already registered with us. Please try signing in or use a different email id.";
		case LoginFailed:
			return "Incorrect username or password";
		case AccountNotActivated:
			return "Your account is not activated";
		case ServerError:
			return "Some error occurred in the server. Please try after some time.";
		case InvalidSessionID:
			return "You session is not authorized.";
		case InvalidEmailID:
			return "Email id is invalid.";
		case InvalidDeviceID:
			return "Device id is invalid.";
		case AddReportSuccess:
			return "Successfully posted report.";
		case InvalidJson:
			return "Json format is not valid";
		}
		return super.toString();
	}
}
