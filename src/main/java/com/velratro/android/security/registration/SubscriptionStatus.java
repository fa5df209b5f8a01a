/*
 * Lists the licence states a registration can report and converts them to and from integer codes,
 * which do not follow the declaration order.
 */
package com.velratro.android.security.registration;

public enum SubscriptionStatus {
	NOT_ACTIVATED,
	LICENSE_OK,
	EXPIRED,
	LICENSE_EXCEEDS_SINGLEUSER,
	LICENSE_EXCEEDS_MULTIUSER,
	INVALIDKEY_FOR_PLATFORM,
	ISP_LICENSE_TYPE;

	/**
	 * Codes without a constant, such as 2, return null rather than a default.
	 */
	public static SubscriptionStatus fromInteger(int subType) {
		switch (subType) {
			case 0 :
				return NOT_ACTIVATED;
			case 1 :
				return LICENSE_OK;
			case 10 :
				return EXPIRED;
			case 11 :
				return LICENSE_EXCEEDS_SINGLEUSER;
			case 12 :
				return LICENSE_EXCEEDS_MULTIUSER;
			case 13 :
				return INVALIDKEY_FOR_PLATFORM;
			case 3 :
				return ISP_LICENSE_TYPE;
			default :
				return null;
		}
	}

	/**
	 * Inverse of fromInteger, so converting any constant and back returns the same constant.
	 */
	public int toInteger() {
		switch (this) {
			case NOT_ACTIVATED :
				return 0;
			case LICENSE_OK :
				return 1;
			case EXPIRED :
				return 10;
			case LICENSE_EXCEEDS_SINGLEUSER :
				return 11;
			case LICENSE_EXCEEDS_MULTIUSER :
				return 12;
			case INVALIDKEY_FOR_PLATFORM :
				return 13;
			case ISP_LICENSE_TYPE :
				return 3;
			default :
				return 0;
		}
	}
}
