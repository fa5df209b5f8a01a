/*
 * Fluent sink for named values: each write method takes a c_2 key and a typed value, returns a
 * ValueWriter for chaining, and may throw IOException.
 */
package io.writer;

import io.writer.c_2;

import java.io.IOException;

public interface ValueWriter {
	
	public ValueWriter writeObject(c_2 name, Object value) throws IOException;

	public ValueWriter writeBoolean(c_2 name, boolean value) throws IOException;

	public ValueWriter writeDouble(c_2 name, double value) throws IOException;

	public ValueWriter writeLong(c_2 name, long value) throws IOException;

	public ValueWriter writeInt(c_2 name, int value) throws IOException;
	
}
