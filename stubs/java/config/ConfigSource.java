/*
 * Stands in for the remote settings source of Firebase's settings provider (not served).
 */
package config;

public interface ConfigSource {
}
