/*
 * Writes the fields of an object into the ValueWriter it is given as context.
 */
package io.writer;

import java.io.IOException;

public interface ObjectEncoder {

    void encode(Object obj, Object context) throws IOException;
}
