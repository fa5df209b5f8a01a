/*
 * Takes the one value a ValueEncoder writes for the current Protobuf field.
 */
package io.writer;

import java.io.IOException;

public interface ValueContext {

    ValueContext add(String value) throws IOException;

    ValueContext add(boolean value) throws IOException;
}
