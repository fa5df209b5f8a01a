// Stand-in for ProtoEncoderDoNotUse of Google's datatransport runtime (transport-runtime is not
// served): its protobuf encoder, here with no message types registered, so encoding a runtime
// message fails with an EncodingException.
package com.google.android.datatransport.runtime;

import com.google.firebase.encoders.proto.ProtobufEncoder;

public final class ProtoEncoderDoNotUse {
    public static final ProtobufEncoder ENCODER = ProtobufEncoder.builder().build();
}
