/*
 * Encodes a SessionLockRequest as a lock name string, a 64-bit request id and a one-byte scope
 * code, and reads the same layout back. Its scope table is package-visible and reused by
 * SessionLockAcquisitionSerialiser, so both formats share the scope codes.
 */
package com.dortaria.diffusion.client.session.impl;

import com.dortaria.diffusion.client.session.Session;
import com.dortaria.diffusion.client.types.serialisation.EnumConverter;
import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

@CommandSerialiser(
        spec = "session-lock-request",
        valueType = SessionLockRequest.class)
public class SessionLockRequestSerialiser extends AbstractSerialiser<SessionLockRequest> {

    /**
     * Specifies how to map SessionLockScope codes to SessionLockScope objects.
     */
    static final EnumConverter<Session.SessionLockScope> SCOPE_CONVERTER =
            new EnumConverter.Builder<Session.SessionLockScope>(Session.SessionLockScope.class)
                    .bimap((byte) 0, Session.SessionLockScope.UNLOCK_ON_SESSION_LOSS)
                    .bimap((byte) 1, Session.SessionLockScope.UNLOCK_ON_CONNECTION_LOSS)
                    .build();

    @Override
    protected SessionLockRequest readUnchecked(final InputStream dataIn) throws IOException {
        final String lock = EncodedDataCodec.readString(dataIn);
        final long requestId = EncodedDataCodec.readInt64(dataIn);
        // The byte read last is mapped through the table: 0 to UNLOCK_ON_SESSION_LOSS and 1 to
        // UNLOCK_ON_CONNECTION_LOSS.
        final Session.SessionLockScope scope = SCOPE_CONVERTER.fromByte(EncodedDataCodec.readByte(dataIn));
        return new SessionLockRequest(lock, requestId, scope);
    }

    @Override
    public void write(final OutputStream dataOut, final SessionLockRequest value) {
        EncodedDataCodec.writeString(dataOut, value.getLockName());
        EncodedDataCodec.writeInt64(dataOut, value.getRequestId());
        // Writes the scope as its mapped byte, so a request with UNLOCK_ON_CONNECTION_LOSS ends
        // with byte 1. Changing the table also changes the acquisition format.
        EncodedDataCodec.writeByte(dataOut, SCOPE_CONVERTER.toByte(value.getScope()));
    }
}
