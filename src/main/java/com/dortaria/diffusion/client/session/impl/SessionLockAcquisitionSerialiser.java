/*
 * Encodes a SessionLockAcquisition as the lock name string, a 64-bit sequence and one scope byte,
 * and decodes the same layout back into a new instance.
 */
package com.dortaria.diffusion.client.session.impl;

import com.dortaria.diffusion.client.session.Session;
import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.jcip.annotations.Immutable;

@Immutable
@CommandSerialiser(
        spec = "session-lock-acquisition",
        valueType = SessionLockAcquisition.class)
public final class SessionLockAcquisitionSerialiser
        extends AbstractSerialiser<SessionLockAcquisition> {

    @Override
    protected SessionLockAcquisition readUnchecked(final InputStream dataIn) throws IOException {
        // Fields are read in the order write emits them. Reordering either side would misalign
        // every field that follows.
        final String lock = EncodedDataCodec.readString(dataIn);
        final long sequence = EncodedDataCodec.readInt64(dataIn);
        // Uses the scope table from SessionLockRequestSerialiser, so both message kinds encode
        // scope alike. For example, byte 0 becomes UNLOCK_ON_SESSION_LOSS and byte 1 becomes
        // UNLOCK_ON_CONNECTION_LOSS.
        final Session.SessionLockScope scope =
                SessionLockRequestSerialiser.SCOPE_CONVERTER
                        .fromByte(EncodedDataCodec.readByte(dataIn));
        return new SessionLockAcquisition(lock, sequence, scope);
    }

    @Override
    public void write(final OutputStream dataOut, final SessionLockAcquisition value) {
        EncodedDataCodec.writeString(dataOut, value.getLockName());
        EncodedDataCodec.writeInt64(dataOut, value.getSequence());
        // The scope goes last as a single byte, after the string and the int64 sequence.
        EncodedDataCodec.writeByte(dataOut,
                SessionLockRequestSerialiser.SCOPE_CONVERTER
                        .toByte(value.getScope()));
    }
}
