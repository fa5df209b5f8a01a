/*
 * Prepares a request body for sending.
 */
package util;

import java.nio.charset.StandardCharsets;

public final class Preconditions {

    /** The text as UTF-8 bytes. */
    public static byte[] encode(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }
}
