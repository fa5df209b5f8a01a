/*
 * An ObjectEncoder whose behaviour is chosen by kind. Kind 1 writes a Map.Entry into a ValueWriter
 * as two fields, named by ProtobufEncoder's key and value descriptors, and every other kind
 * rejects the object with an EncodingException naming its class. JsonDataWriter holds one of these
 * as its fallbackEncoder.
 */
package app.json;

import app.protobuf.ProtobufEncoder;

import com.google.firebase.encoders.EncodingException;

import io.writer.ObjectEncoder;
import io.writer.ValueWriter;

import java.io.IOException;
import java.util.Map;

public final class MapEntryEncoder implements ObjectEncoder {

    public final int kind;

    public MapEntryEncoder(int i) {
        this.kind = i;
    }

    @Override // io.writer.ObjectEncoder
    public final void encode(Object obj, Object obj2) throws IOException {
        switch (this.kind) {
            case 0:
                throw new EncodingException("Couldn't find encoder for type " + obj.getClass().getCanonicalName());
            case 1:
                Map.Entry entry = (Map.Entry) obj;
                ValueWriter valueWriter = (ValueWriter) obj2;
                Object key = entry.getKey();
                // The key is always written before the value, so the two fields come out in that
                // order.
                valueWriter.writeObject(ProtobufEncoder.KEY_DESCRIPTOR, key);
                valueWriter.writeObject(ProtobufEncoder.VALUE_DESCRIPTOR, entry.getValue());
                return;
            default:
                throw new EncodingException("Couldn't find encoder for type " + obj.getClass().getCanonicalName());
        }
    }
}
