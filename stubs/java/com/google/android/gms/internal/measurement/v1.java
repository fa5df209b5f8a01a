// Stand-in for the measurement SDK's argument check (not served): each of the first count
// elements must be non-null.
package com.google.android.gms.internal.measurement;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Objects;

public class v1 {
    public static void g(int count, Object[] elements) {
        for (int i = 0; i < count; i++) {
            Objects.requireNonNull(elements[i], "at index " + i);
        }
    }

    // Also stands in for its stream digest: the MD5 of everything read from the stream, which is
    // left open.
    public static byte[] s(InputStream in) throws IOException {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            digest.update(buffer, 0, n);
        }
        return digest.digest();
    }
}
