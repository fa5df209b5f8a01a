/*
 * Takes the one JSON value a ValueEncoder writes.
 */
package io.writer;

import java.io.IOException;

public interface ValueOutput {

    ValueOutput value(String value) throws IOException;

    ValueOutput value(boolean value) throws IOException;
}
