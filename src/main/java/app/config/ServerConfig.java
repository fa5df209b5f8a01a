/*
 * Server addresses read from the JSON override file k7config.xyz at start (Gson fills the fields by
 * name), or filled from K7Application's defaults.
 */
package app.config;

public final class ServerConfig {
    public String trackerUrl;
    public String registerUrl;
    public String eventsUrl;
    public String updatesBaseUrl;
    public String webEngageKey;
    public String webApiUrl;
}
