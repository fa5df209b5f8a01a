/*
 * One server reply: the HTTP status (-1 when the request failed before a reply) and the body text.
 * Callers read the status as statusCode or as responseCode; both hold the same value.
 */
package app.net;

public final class HttpResult {
    public final int statusCode;
    public final int responseCode;
    public final String body;

    public HttpResult(int statusCode, String body) {
        this.statusCode = statusCode;
        this.responseCode = statusCode;
        this.body = body;
    }
}
