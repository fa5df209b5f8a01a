/*
 * Serializes values into the Protobuf wire format on a byte stream: each write call looks up the
 * field's tag from its Protobuf property, writes a varint key made of the tag shifted left three
 * bits plus a wire type, and then writes the payload. encodeObject dispatches on the runtime type,
 * recursing into collections and maps, and hands nested messages to encodeNested. encodeNested
 * serializes a message once into a counting stream to learn its length, then again into the real
 * stream. The output field is therefore shared mutable state that encodeNested swaps and restores,
 * and valueContext is one reused object reset before each ValueEncoder call.
 */
package app.protobuf;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.FieldDescriptor;
import io.writer.ObjectEncoder;
import io.writer.ValueEncoder;
import io.writer.ValueWriter;

import app.json.MapEntryEncoder;

import com.google.firebase.encoders.proto.AtProtobuf;
import com.google.firebase.encoders.proto.ProtoEnum;
import com.google.firebase.encoders.proto.Protobuf;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * A class to allow encoding as Protobuf
 * <p>
 * Implementation is written to support basic serialization needs only.
 * <p>
 * Practice care to keep the tag numbers unique
 */
public final class ProtobufEncoder implements ValueWriter
{
    public final static Charset UTF_8 = Charset.forName("UTF-8");

    // Wire format constants
    final static int WIRE_TYPE_SIXTY_FOUR_BITS = 1;
    /**
     * Varint fields have no constant here because their wire type is 0, so their key is just the
     * tag shifted left by three.
     */
    final static int WIRE_TYPE_LENGTH_DELIMITED = 2;
    final static int WIRE_TYPE_THIRTY_TWO_BITS = 5;

    // Encoder used for the entries of map values
    public final static MapEntryEncoder DEFAULT_CONTEXT = new MapEntryEncoder(1);


    /**
     * These describe the key and value fields of a map entry message with tags 1 and 2, the layout
     * Protobuf uses for map entries.
     */
    public final static FieldDescriptor KEY_DESCRIPTOR =
            FieldDescriptor.builder("key").withProperty(
                    AtProtobuf.builder().tag(1).build()).build();
    public final static FieldDescriptor VALUE_DESCRIPTOR =
            FieldDescriptor.builder("value").withProperty(
                    AtProtobuf.builder().tag(2).build()).build();



    /**
     * A single context shared by all ValueEncoder calls; encodeObject resets its field,
     * ignoreDefault and done before each use.
     */
    public final ValueEncoderContext valueContext = new ValueEncoderContext(this);

    /**
     * Not final because encodeNested temporarily points it at a counting stream; every write in
     * this class goes through it.
     */
    public OutputStream output;

    /**
     * Looked up by the object's exact runtime class, so a subclass of a registered class does not
     * match.
     */
    public final HashMap<Class<?>, ObjectEncoder> objectEncoders ;
    public final HashMap<Class<?>, ValueEncoder> valueEncoders;
    /**
     * Encodes, as a nested message, any object that no earlier branch of encodeObject handles.
     */
    public final MapEntryEncoder fallbackEncoder;



    public ProtobufEncoder(ByteArrayOutputStream out, HashMap<Class<?>, ObjectEncoder> objectProcessors,
                           HashMap<Class<?>, ValueEncoder> valueProcessors, MapEntryEncoder fallbackEncoder)
    {
        this.output = out;
        this.objectEncoders = objectProcessors;
        this.valueEncoders = valueProcessors;
        this.fallbackEncoder = fallbackEncoder;
    }


    /**
     * Helper function to validate annotations and fetch tag number
     */
    public static int getFieldNumber(FieldDescriptor field)
    {
        // Every key write depends on this: it throws EncodingException when the field carries no
        // Protobuf property, and otherwise returns the tag of that property.
        Protobuf p = field.getProperty(Protobuf.class);
        if (p == null)
        {
            throw new EncodingException("Field has no @Protobuf config");
        }
        return p.tag();
    }

    public final void encodeDouble(FieldDescriptor field, double arg, boolean ignoreDefault)
        throws IOException
    {
        // The zero check comes before the tag lookup, so a zero on a field lacking Protobuf config
        // is skipped instead of throwing; -0.0 also compares equal to 0 and is skipped.
        if (ignoreDefault && arg == 0)
        {
            return;
        }
        int tag = getFieldNumber(field);
        // For tag 2 the key is (2 << 3) | 1 = 17, written as the single byte 0x11, followed by
        // eight little-endian bytes.
        int key = (tag << 3) | WIRE_TYPE_SIXTY_FOUR_BITS;

        writeVarInt32(key);
        // Expects "fixed" 64 bit, in Little Endian order
        byte[] bits = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putDouble(arg).array();
        output.write(bits);
    }

    /**
     * Local function to encode enums and bool ints
     */
    public final void encodeInt(final FieldDescriptor field, int arg, boolean ignoreDefault)
            throws IOException
    {
        if (ignoreDefault && arg == 0)
        {
            return;
        }
        Protobuf p = field.getProperty(Protobuf.class);
        if (p == null)
        {
            throw new EncodingException("Field has no @Protobuf config");
        }
        // No wire type is OR-ed in, so the low three bits stay 0, the varint wire type; tag 5
        // gives key 40.
        int key = p.tag() << 3;
        writeVarInt32(key);

        writeVarInt32(arg);
    }

    @Override
    public final ValueWriter writeObject(final FieldDescriptor field, final Object obj) throws IOException
    {
        // All four public write methods pass ignoreDefault true, so zero, false and empty values
        // produce no bytes at all.
        encodeObject(field, obj, true);
        return this;
    }

    @Override
    public final ValueWriter writeBoolean(final FieldDescriptor field, final boolean arg) throws IOException
    {
        // false maps to 0 and is therefore omitted; true is written as the varint byte 1.
        encodeInt(field, arg ? 1 : 0, true);
        return this;
    }

    @Override
    public final ValueWriter writeDouble(final FieldDescriptor field, final double arg) throws IOException
    {
        encodeDouble(field, arg, true);
        return this;
    }


    /**
     * Encode a java long, 64 bits
     */
    @Override
    public final ValueWriter writeLong(final FieldDescriptor field, final long arg) throws IOException
    {
        // Zero is always skipped here, without any flag; other values go out as a varint key
        // followed by a 64-bit varint.
        if (arg != 0)
        {
            Protobuf p = field.getProperty(Protobuf.class);
            if (p == null)
            {
                throw new EncodingException("Field has no @Protobuf config");
            }
            writeVarInt32(p.tag() << 3);
            writeVarInt64(arg);
        }
        return this;
    }

    @Override
    public final ValueWriter writeInt(final FieldDescriptor field, final int arg) throws IOException
    {
        encodeInt(field, arg, true);
        return this;
    }


    public final void encodeObject(final FieldDescriptor field, final Object obj, final boolean ignoreDefault)
            throws IOException
    {
        // Null is skipped before any tag lookup, and this includes null elements inside
        // collections.
        if (obj == null)
        {
            return;
        }
        if (obj instanceof CharSequence)
        {
            CharSequence cs = (CharSequence) obj;
            if (ignoreDefault && cs.length() == 0)
            {
                return;
            }
            // For tag 3 the key is (3 << 3) | 2 = 26, the byte 0x1A.
            int key = (getFieldNumber(field) << 3) | WIRE_TYPE_LENGTH_DELIMITED;
            writeVarInt32(key);

            // The length prefix is the UTF-8 byte count, not the char count: for "né" the prefix
            // is 3 because é takes two bytes.
            byte[] sbytes = cs.toString().getBytes(UTF_8);
            writeVarInt32(sbytes.length);
            output.write(sbytes);
            return;
        }
        if (obj instanceof Collection<?>)
        {
            Collection<?> seq = (Collection<?>) obj;
            // Each element is written as its own key and value under the same tag, an unpacked
            // repeated field; passing false keeps zero and empty elements so the element count is
            // kept.
            for (Object element : seq)
            {
                encodeObject(field, element, false);
            }
            return;
        }
        if (obj instanceof Map<?, ?> )
        {
            // Each map entry is written as a nested message under the same field
            Map<?,?> op = (Map<?,?>) obj;
            Set<?> entries = op.entrySet();
            // ignoreDefault false makes even an entry whose message encodes to zero bytes emit its
            // key and a 0 length.
            for(Object entry : entries)
            {
                encodeNested(DEFAULT_CONTEXT, field, entry, false);
            }
            return;
        }

        // Double and Float are tested before the general Number branch, which would otherwise
        // truncate them through longValue into a varint.
        if (obj instanceof Double)
        {
            encodeDouble(field, (Double) obj, ignoreDefault);
            return;
        }
        if (obj instanceof Float)
        {
            Float f = (Float) obj;
            // Unboxed comparison, so both 0.0f and -0.0f count as the default.
            if (ignoreDefault && f == 0)
            {
                return;
            }
            int tag = getFieldNumber(field);
            int key = (tag << 3) | WIRE_TYPE_THIRTY_TWO_BITS;
            writeVarInt32(key);
            // Expects "fixed" 32 bit, in Little Endian order
            byte[] bits = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(f).array();
            output.write(bits);
            return;
        }

        // int and long
        if (obj instanceof Number)
        {
            // Integer, Long, Short, Byte and any other Number reach here widened to long, so
            // Integer 5 and Long 5 produce identical bytes.
            long num = ((Number) obj).longValue();
            if (ignoreDefault && num == 0)
            {
                return;
            }
            Protobuf p = field.getProperty(Protobuf.class);
            if (p == null)
            {
                throw new EncodingException("Field has no @Protobuf config");
            }
            writeVarInt32(p.tag() << 3);
            writeVarInt64(num);
            return;
        }
        if (obj instanceof Boolean)
        {
            encodeInt(field, ((Boolean) obj) ? 1 : 0, ignoreDefault);
            return;
        }
        // Raw bytes use the same length-delimited layout as strings, without any charset
        // conversion.
        if (obj instanceof byte[])
        {
            byte[] bytes = (byte[]) obj;
            if (ignoreDefault && bytes.length == 0)
            {
                return;
            }
            writeVarInt32((getFieldNumber(field) << 3) | WIRE_TYPE_LENGTH_DELIMITED);
            writeVarInt32(bytes.length);
            output.write(bytes);
            return;
        }

        // From here the lookup order is exact-class ObjectEncoder, exact-class ValueEncoder,
        // ProtoEnum, Enum, then the fallback encoder, so a registered encoder overrides the
        // ProtoEnum and Enum handling.
        Class<?> classKey = obj.getClass();
        ObjectEncoder processor = objectEncoders.get(classKey);
        if (processor != null)
        {
            encodeNested(processor, field, obj, ignoreDefault);
            return;
        }
        Class<?> valueKey = obj.getClass();
        ValueEncoder valueProcessor = valueEncoders.get(valueKey);
        if (valueProcessor != null)
        {
            // The context accepts exactly one add per call; resetting done here re-arms it, and
            // field and ignoreDefault tell it where and how to write.
            valueContext.done = false;
            valueContext.field = field;
            valueContext.ignoreDefault = ignoreDefault;
            valueProcessor.encode(obj, valueContext);
            return;
        }

        if (obj instanceof ProtoEnum)
        {
            ProtoEnum e = (ProtoEnum) obj;
            encodeInt(field,  e.getNumber(), true);
            return;
        }
        if (obj instanceof Enum<?>)
        {
            Enum<?> e = (Enum<?>) obj;
            // Enums are written by ordinal, so reordering the constants changes the encoded
            // values.
            encodeInt(field,  e.ordinal(), true);
            return;
        }

        encodeNested(fallbackEncoder, field, obj, ignoreDefault);
    }



    /**
     * Encapsulate sub-message serialization by definite length delimitation.  Start by determining the
     * number of bytes in serializing the nested message, and then (out stream) serialize.  To do this,
     * temporarily replace the output stream with a counting stream.
     */
    public final void encodeNested(ObjectEncoder objencoder, final FieldDescriptor field, final Object value, final boolean ignoreDefault)
            throws IOException
    {
        long bytecount;
        // try-with-resources closes the counter, and nothing reaches the real stream during this
        // pass.
        try (CountingOutputStream counter = new CountingOutputStream())
        {
            counter.count = 0L;
            {
                // The swap works because objencoder writes through this encoder's methods, which
                // all use this.output; the finally restores the real stream even when encoding
                // throws.
                OutputStream actual = this.output;
                this.output = counter;
                try
                {
                    // The message is serialized here only to count its bytes
                    objencoder.encode(value, this);
                }
                finally
                {
                    // restore the stream
                    this.output = actual;
                }
            }

            bytecount = counter.count;
        }
        if (ignoreDefault && bytecount == 0)
        {// do not write out zero byte messages unless the message had to be sent out
            return;
        }

        writeVarInt32((getFieldNumber(field) << 3) | WIRE_TYPE_LENGTH_DELIMITED);
        // The length is written as a varint: a 300-byte message gives the prefix bytes 0xAC 0x02.
        writeVarInt64(bytecount);
        // The message is encoded a second time here, so objencoder must emit the same bytes on
        // both passes or the length prefix will not match.
        objencoder.encode(value, this);
    }



    /**
     * Assumes positive int and does not do zigzag stuff
     */
    public final void writeVarInt32(int value)
        throws IOException
    {
        int n = value;
        // Each byte carries the low seven bits, with the high bit set while more bits remain; >>>
        // shifts in zeros so the loop ends. 300 becomes 0xAC then 0x02, and 0 becomes a single
        // 0x00.
        while ((n & ~0x7F) != 0)
        {
            output.write((n & 0x7F) | 0x80);
            n >>>= 7;
        }
        output.write(n & 0x7F);
    }

    /**
     * Assumes positive int and does not do zigzag stuff
     */
    public final void writeVarInt64(long value)
            throws IOException
    {
        long n = value;
        while ((n & ~0x7FL) != 0)
        {
            // Casting to int before masking keeps the seven bits needed for this byte; the
            // unsigned shift on the long ends the loop after at most ten bytes.
            output.write((((int)n) & 0x7F) | 0x80);
            n >>>= 7;
        }
        output.write(((int)n) & 0x7F);
    }
}
