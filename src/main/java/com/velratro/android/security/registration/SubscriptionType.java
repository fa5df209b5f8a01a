/*
 * Names the kinds of subscription a registration can hold, and maps each to an integer code 0–3
 * that follows its declaration order.
 */
package com.velratro.android.security.registration;

/**
 * This enum holds possible types of subscriptions.
 * <p>
 */
public enum SubscriptionType {

	UNKNOWN,
	PAID,
	TRIAL,
	AFFILIATE;

	/**
	 * Parses an integer to a SubscriptionType.
	 *
	 * @param subType the integer to parse.
	 * @return an instance of the SubscriptionType enum, that matches the given
	 * integer.
	 */
	public static SubscriptionType fromInteger(int subType) {
		switch (subType) {
			case 0:
				return UNKNOWN;
			case 1:
				return PAID;
			case 2:
				return TRIAL;
			case 3:
				return AFFILIATE;
			default:
				// Codes outside 0–3, negatives included, give null, so callers must handle a
				// missing type.
				return null;
		}
	}

	/**
	 * Converts the SubscriptionType to an integer.
	 *
	 * @return the integer matching the current instance.
	 */
	public int toInteger() {
		switch (this) {
			case UNKNOWN:
				return 0;
			case PAID:
				return 1;
			case TRIAL:
				return 2;
            case AFFILIATE:
                return 3;
			default:
				return 0;
		}
	}
}
