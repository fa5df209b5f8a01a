/*
 * Stands in for the settings object of Firebase's settings provider (not served): built from its
 * listeners, defaults, remote source and dependency.
 */
package config;

import listener.Callback;
import listener.ResponseListener;
import provision.Dependency;

public final class ServiceConfig {
    public final ResponseListener responseListener;
    public final Callback callback;
    public final ConfigDefaults defaults;
    public final ConfigSource source;
    public final Dependency dependency;

    public ServiceConfig(ResponseListener responseListener, Callback callback, ConfigDefaults defaults, ConfigSource source, Dependency dependency) {
        this.responseListener = responseListener;
        this.callback = callback;
        this.defaults = defaults;
        this.source = source;
        this.dependency = dependency;
    }
}
