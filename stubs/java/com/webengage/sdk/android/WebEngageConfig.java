// Stand-in for the WebEngage SDK's WebEngageConfig (the SDK is not on Maven Central): the settings
// that K7Application passes, kept as given.
package com.webengage.sdk.android;

public final class WebEngageConfig {
    public final String webEngageKey;
    public final int pushSmallIcon;
    public final int pushLargeIcon;
    public final int pushAccentColor;
    public final boolean debugMode;

    WebEngageConfig(Builder builder) {
        webEngageKey = builder.webEngageKey;
        pushSmallIcon = builder.pushSmallIcon;
        pushLargeIcon = builder.pushLargeIcon;
        pushAccentColor = builder.pushAccentColor;
        debugMode = builder.debugMode;
    }

    public static final class Builder {
        String webEngageKey;
        int pushSmallIcon;
        int pushLargeIcon;
        int pushAccentColor;
        boolean debugMode;

        public Builder setWebEngageKey(String key) {
            webEngageKey = key;
            return this;
        }

        public Builder setPushSmallIcon(int icon) {
            pushSmallIcon = icon;
            return this;
        }

        public Builder setPushLargeIcon(int icon) {
            pushLargeIcon = icon;
            return this;
        }

        public Builder setPushAccentColor(int color) {
            pushAccentColor = color;
            return this;
        }

        public Builder setDebugMode(boolean debug) {
            debugMode = debug;
            return this;
        }

        public WebEngageConfig build() {
            return new WebEngageConfig(this);
        }
    }
}
