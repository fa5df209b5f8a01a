/*
 * The one place for the app's server calls: form posts, JSON posts and GETs over HttpURLConnection.
 * Each returns an HttpResult, never null.
 */
package app.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public final class HttpHelper {
    private static final HttpHelper instance = new HttpHelper();

    public static HttpHelper getInstance() {
        return instance;
    }

    /** Posts params form-encoded. */
    public static HttpResult postForm(String url, Map<String, String> params) {
        return request("POST", url, "application/x-www-form-urlencoded", buildQuery(params), null);
    }

    public static HttpResult post(String url, Map<String, String> params) {
        return postForm(url, params);
    }

    /** Posts a JSON body; the token goes in the Authorization header only when it is not empty. */
    public static HttpResult post(String url, String json, String token) {
        return request("POST", url, "application/json", json, token);
    }

    public static HttpResult get(String url) {
        return request("GET", url, null, null, null);
    }

    /** Joins params as name=value pairs, URL-encoded and separated by '&'. */
    public static String buildQuery(Map<String, String> params) {
        StringBuilder query = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (query.length() > 0) {
                    query.append('&');
                }
                query.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=');
                if (entry.getValue() != null) {
                    query.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                }
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return query.toString();
    }

    private static HttpResult request(String method, String url, String contentType, String body, String token) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            if (token != null && !token.isEmpty()) {
                connection.setRequestProperty("Authorization", token);
            }
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", contentType + "; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = stream.read(buffer)) > 0; ) {
                        text.write(buffer, 0, n);
                    }
                }
            }
            return new HttpResult(status, text.toString("UTF-8"));
        } catch (IOException e) {
            return new HttpResult(-1, "");
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
