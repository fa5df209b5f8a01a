/*
 * The filtering modes of calls and SMS, stored by name in PrivacyConfig's JSON.
 */
package com.velratro.android.security.privacy;

public enum PrivacyMode {
    Disabled,
    WhiteList,
    BlackList,
    ContactOnly
}
