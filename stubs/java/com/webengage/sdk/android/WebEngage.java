// Stand-in for the WebEngage SDK's WebEngage entry point (the SDK is not on Maven Central): it keeps
// the push registration id it is given; nothing is sent anywhere.
package com.webengage.sdk.android;

public final class WebEngage {
    private static final WebEngage INSTANCE = new WebEngage();
    public String registrationId;

    public static WebEngage get() {
        return INSTANCE;
    }

    public void setRegistrationID(String registrationId) {
        this.registrationId = registrationId;
    }
}
