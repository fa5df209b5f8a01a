/*
 * Writes an object as one single value into its context: a ValueContext from ProtobufEncoder, a
 * ValueOutput from JsonDataWriter.
 */
package io.writer;

import java.io.IOException;

public interface ValueEncoder {

    void encode(Object obj, Object context) throws IOException;
}
