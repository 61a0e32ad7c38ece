/*
 * Encodes a SessionLockRequestCancellation as the lock name string followed by a 64-bit request
 * id, and reads that layout back. The annotation ties it to the spec name
 * session-lock-request-cancellation.
 */
package com.dortaria.diffusion.client.session.impl;

import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

@CommandSerialiser(
        spec = "session-lock-request-cancellation",
        valueType = SessionLockRequestCancellation.class)
public class SessionLockRequestCancellationSerialiser extends AbstractSerialiser<SessionLockRequestCancellation> {

    @Override
    protected SessionLockRequestCancellation readUnchecked(InputStream dataIn) throws IOException {
        // Reads in the same order that write emits, string then int64. There is no scope byte,
        // unlike the request and acquisition formats.
        final String lock = EncodedDataCodec.readString(dataIn);
        final long requestId = EncodedDataCodec.readInt64(dataIn);
        return new SessionLockRequestCancellation(lock, requestId);
    }

    @Override
    public void write(OutputStream dataOut, SessionLockRequestCancellation value) {
        EncodedDataCodec.writeString(dataOut, value.getLockName());
        EncodedDataCodec.writeInt64(dataOut, value.getRequestId());
    }
}
