/*
 * Streams objects as JSON through android.util.JsonWriter, acting both as the field-level
 * ValueWriter that encoders call back into and as the ValueOutput for plain values. writeValue
 * picks a shape from the runtime type in a fixed order: null, Number, arrays, Collections,
 * String-keyed Maps, a registered ObjectEncoder, a registered ValueEncoder, then enums. Named
 * fields go through writeField, which either drops null values or writes an explicit null,
 * depending on ignoreNullValues. Encoders receive this same instance, so what they write lands in
 * the object currently open on the stream.
 */
package app.json;

import android.util.Base64;
import android.util.JsonWriter;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.json.NumberedEnum;

import io.writer.ObjectEncoder;
import io.writer.ValueEncoder;
import io.writer.ValueOutput;
import io.writer.ValueWriter;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class JsonDataWriter implements ValueWriter, ValueOutput {
    public final android.util.JsonWriter writer;
    /**
     * Both encoder maps are keyed by exact runtime class and are looked up with getClass(), so a
     * subclass does not match an encoder registered for its parent.
     */
    public final HashMap objectEncoders;
    public final HashMap valueEncoders;
    public final MapEntryEncoder fallbackEncoder;
    public final boolean ignoreNullValues;
    public final boolean open;

    public JsonDataWriter(
            Writer writer,
            HashMap objectEncoders,
            HashMap valueEncoders,
            MapEntryEncoder fallbackEncoder,
            boolean ignoreNullValues) {
        this.open = true;
        this.writer = new android.util.JsonWriter(writer);
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
        this.ignoreNullValues = ignoreNullValues;
    }

    @Override // io.writer.ValueOutput
    public final ValueOutput value(String str) throws IOException {
        checkNotClosed();
        this.writer.value(str);
        return this;
    }

    @Override // io.writer.ValueOutput
    public final ValueOutput value(boolean z) throws IOException {
        checkNotClosed();
        this.writer.value(z);
        return this;
    }

    /**
     * Object fields go through writeField, so null handling follows ignoreNullValues; the typed
     * primitive writers below always emit both a name and a value.
     */
    @Override // io.writer.ValueWriter
    public final ValueWriter writeObject(
            FieldDescriptor fieldDescriptor, Object obj) throws IOException {
        return writeField(obj, fieldDescriptor.getName());
    }

    @Override // io.writer.ValueWriter
    public final ValueWriter writeBoolean(
            FieldDescriptor fieldDescriptor, boolean z) throws IOException {
        String str = fieldDescriptor.getName();
        checkNotClosed();
        android.util.JsonWriter jsonWriter = this.writer;
        jsonWriter.name(str);
        checkNotClosed();
        jsonWriter.value(z);
        return this;
    }

    @Override // io.writer.ValueWriter
    public final ValueWriter writeDouble(
            FieldDescriptor fieldDescriptor, double d) throws IOException {
        String str = fieldDescriptor.getName();
        checkNotClosed();
        android.util.JsonWriter jsonWriter = this.writer;
        jsonWriter.name(str);
        checkNotClosed();
        jsonWriter.value(d);
        return this;
    }

    @Override // io.writer.ValueWriter
    public final ValueWriter writeLong(
            FieldDescriptor fieldDescriptor, long j) throws IOException {
        String str = fieldDescriptor.getName();
        checkNotClosed();
        android.util.JsonWriter jsonWriter = this.writer;
        jsonWriter.name(str);
        checkNotClosed();
        jsonWriter.value(j);
        return this;
    }

    @Override // io.writer.ValueWriter
    public final ValueWriter writeInt(
            final FieldDescriptor fieldDescriptor, int i) throws IOException {
        final String str = fieldDescriptor.getName();
        checkNotClosed();
        android.util.JsonWriter jsonWriter = this.writer;
        jsonWriter.name(str);
        checkNotClosed();
        jsonWriter.value(i);
        return this;
    }

    /**
     * This dispatch is recursive: array elements, collection items and map values all come back
     * here, so one call writes a whole tree. The first matching check wins, so an Integer takes
     * the Number branch even if an encoder is registered for Integer.
     */
    public final JsonDataWriter writeValue(Object obj) throws IOException {
        android.util.JsonWriter jsonWriter = this.writer;
        if (obj == null) {
            jsonWriter.nullValue();
            return this;
        }
        if (obj instanceof Number) {
            jsonWriter.value((Number) obj);
            return this;
        }
        if (obj.getClass().isArray()) {
            // A byte array becomes a single Base64 string with no line breaks rather than a JSON
            // array; e.g. bytes 1, 2, 3 become "AQID".
            if (obj instanceof byte[]) {
                byte[] bytes = (byte[]) obj;
                checkNotClosed();
                jsonWriter.value(Base64.encodeToString(bytes, Base64.NO_WRAP));
                return this;
            }
            jsonWriter.beginArray();
            if (obj instanceof int[]) {
                int[] ints = (int[]) obj;
                for (int i = 0; i < ints.length; i++) {
                    jsonWriter.value(ints[i]);
                }
            } else if (obj instanceof long[]) {
                long[] longs = (long[]) obj;
                for (int i = 0; i < longs.length; i++) {
                    long value = longs[i];
                    checkNotClosed();
                    jsonWriter.value(value);
                }
            } else if (obj instanceof double[]) {
                double[] doubles = (double[]) obj;
                for (int i = 0; i < doubles.length; i++) {
                    jsonWriter.value(doubles[i]);
                }
            } else if (obj instanceof boolean[]) {
                boolean[] booleans = (boolean[]) obj;
                for (int i = 0; i < booleans.length; i++) {
                    jsonWriter.value(booleans[i]);
                }
            } else if (obj instanceof Number[]) {
                Number[] numbers = (Number[]) obj;
                for (int i = 0; i < numbers.length; i++) {
                    writeValue(numbers[i]);
                }
            } else {
                Object[] objects = (Object[]) obj;
                for (int i = 0; i < objects.length; i++) {
                    writeValue(objects[i]);
                }
            }
            jsonWriter.endArray();
            return this;
        }
        // Any Collection, Sets included, becomes a JSON array in its iteration order.
        if (obj instanceof Collection) {
            Collection collection = (Collection) obj;
            jsonWriter.beginArray();
            for (Object item : collection) {
                writeValue(item);
            }
            jsonWriter.endArray();
            return this;
        }
        // Entries become object members in entrySet order. Each value passes through writeField,
        // so a null value is either dropped or written as null.
        if (obj instanceof Map) {
            Map map = (Map) obj;
            jsonWriter.beginObject();
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                Object key = entry.getKey();
                // Keys must be Strings: any other key makes the cast fail, and the failure is
                // rethrown as an EncodingException that names the key and its class.
                try {
                    String name = (String) key;
                    writeField(entry.getValue(), name);
                } catch (ClassCastException e) {
                    String message = String.format(
                            "Only String keys are currently supported in maps, got %s of type %s instead.",
                            key, key.getClass());
                    throw new EncodingException(message, e);
                }
            }
            jsonWriter.endObject();
            return this;
        }
        // Output from an ObjectEncoder is wrapped in begin/endObject, so the encoder writes only
        // member fields through this writer, as MapEntryEncoder kind 1 does for a key and a value.
        ObjectEncoder objectEncoder = (ObjectEncoder) this.objectEncoders.get(obj.getClass());
        if (objectEncoder != null) {
            jsonWriter.beginObject();
            objectEncoder.encode(obj, this);
            jsonWriter.endObject();
            return this;
        }
        // Output from a ValueEncoder is not wrapped, so the encoder must write one complete value
        // itself through the ValueOutput methods.
        ValueEncoder valueEncoder = (ValueEncoder) this.valueEncoders.get(obj.getClass());
        if (valueEncoder != null) {
            valueEncoder.encode(obj, this);
            return this;
        }
        if (!(obj instanceof Enum)) {
            jsonWriter.beginObject();
            this.fallbackEncoder.encode(obj, this);
            throw null;
        }
        // Enums are written by their number when they provide one, else by name.
        if (obj instanceof NumberedEnum) {
            int number = ((NumberedEnum) obj).getNumber();
            checkNotClosed();
            jsonWriter.value(number);
        } else {
            String name = ((Enum) obj).name();
            checkNotClosed();
            jsonWriter.value(name);
        }
        return this;
    }

    /**
     * Writes one named member. When ignoreNullValues is set, a null obj leaves no trace, not even
     * its name; otherwise the name is followed by JSON null.
     */
    public final JsonDataWriter writeField(Object obj, String str) throws IOException {
        boolean z = this.ignoreNullValues;
        android.util.JsonWriter jsonWriter = this.writer;
        if (z) {
            if (obj != null) {
                checkNotClosed();
                jsonWriter.name(str);
                writeValue(obj);
            }
        } else {
            checkNotClosed();
            jsonWriter.name(str);
            if (obj == null) {
                jsonWriter.nullValue();
            } else {
                writeValue(obj);
            }
        }
        return this;
    }

    /**
     * Runs before name and value writes and throws IllegalStateException whenever open is false.
     */
    public final void checkNotClosed() {
        if (!this.open) {
            throw new IllegalStateException(
                    "Parent context used since this context was created."
                            + " Cannot use this context anymore.");
        }
    }
}
