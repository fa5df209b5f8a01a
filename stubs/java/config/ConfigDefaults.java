/*
 * Stands in for the default settings of Firebase's settings provider (not served).
 */
package config;

public final class ConfigDefaults {
    public static final ConfigDefaults DEFAULT = new ConfigDefaults();
}
