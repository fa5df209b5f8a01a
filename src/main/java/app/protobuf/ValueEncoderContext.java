/*
 * Lets a ValueEncoder write exactly one string or boolean for the field the encoder set
 * beforehand, forwarding it to the ProtobufEncoder with the stored ignoreDefault.
 */
package app.protobuf;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.FieldDescriptor;

import io.writer.ValueContext;

import java.io.IOException;

public final class ValueEncoderContext implements ValueContext
{
    public final ProtobufEncoder encoder;
    public FieldDescriptor field;
    public boolean done = false;
    public boolean ignoreDefault = false;

    public ValueEncoderContext(ProtobufEncoder e)
    {
        this.encoder = e;
    }

    @Override
    public final ValueContext add(String element) throws IOException
    {
        // A second add before the encoder resets done throws, so each ValueEncoder call yields at
        // most one field value.
        if (done)
        {
            throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
        }
        done = true;
        encoder.encodeObject(field, element, ignoreDefault);
        return this;
    }


    @Override
    public final ValueContext add(boolean element) throws IOException
    {
        if (done)
        {
            throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
        }
        done = true;
        encoder.encodeInt(field, element ? 1 : 0, ignoreDefault);
        return this;
    }
}
