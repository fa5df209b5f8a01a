/*
 * Test-only stand-in for the legacy Apache HTTP type org.apache.http.client.HttpClient, which devices provide and the
 * JVM of the tests lacks: Volley's classes name it, so the JVM must be able to load it, though
 * the HurlStack path the app uses never calls it.
 */
package org.apache.http.client;

public interface HttpClient {
}
