/*
 * Fluent sink for named values: each write method takes a FieldDescriptor key and a typed value, returns a
 * ValueWriter for chaining, and may throw IOException.
 */
package io.writer;

import com.google.firebase.encoders.FieldDescriptor;

import java.io.IOException;

public interface ValueWriter {
	
	public ValueWriter writeObject(FieldDescriptor name, Object value) throws IOException;

	public ValueWriter writeBoolean(FieldDescriptor name, boolean value) throws IOException;

	public ValueWriter writeDouble(FieldDescriptor name, double value) throws IOException;

	public ValueWriter writeLong(FieldDescriptor name, long value) throws IOException;

	public ValueWriter writeInt(FieldDescriptor name, int value) throws IOException;
	
}
