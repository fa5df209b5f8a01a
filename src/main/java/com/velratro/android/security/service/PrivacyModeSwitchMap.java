/*
 * Builds an int table once, at class load, indexed by PrivacyMode ordinal: WhiteList maps to 1,
 * BlackList to 2, and every other mode stays 0.
 */
package com.velratro.android.security.service;

import com.velratro.android.security.privacy.PrivacyMode;

// Maps PrivacyMode constants to switch case numbers.
public abstract class PrivacyModeSwitchMap {
    public static final int[] $SwitchMap$com$velratro$android$security$privacy$PrivacyMode = new int[PrivacyMode.values().length];

    static {
        // Each store is guarded by NoSuchFieldError, so a missing constant leaves its slot at 0
        // instead of failing class initialisation.
        try {
            $SwitchMap$com$velratro$android$security$privacy$PrivacyMode[PrivacyMode.WhiteList.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$velratro$android$security$privacy$PrivacyMode[PrivacyMode.BlackList.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
