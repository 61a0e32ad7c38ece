/*
 * Encodes a session identifier as two 64-bit integers through EncodedDataCodec, server instance
 * first and value second. readUnchecked reads them back in the same order to build a
 * SessionIdImpl, so the two methods must keep the same field order.
 */
package com.dortaria.diffusion.session.impl;

import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.jcip.annotations.Immutable;

/**
 * A serialiser for session identifiers.
 *
 *
 */
@CommandSerialiser(
        spec = "session-id",
        valueType = InternalSessionId.class)
@Immutable
public class SessionIdSerialiser extends AbstractSerialiser<InternalSessionId> {

    @Override
    public InternalSessionId readUnchecked(InputStream inputStream)

            throws IOException {

        // The first long read is the server instance, mirroring the order in write.
        long serverInstance = EncodedDataCodec.readInt64(inputStream);
        long value = EncodedDataCodec.readInt64(inputStream);

          return new SessionIdImpl(serverInstance, value);
    }

    @Override
    public void write(OutputStream outputStream, InternalSessionId sessionId) {
        EncodedDataCodec.writeInt64(outputStream, sessionId.getServerInstance());
        EncodedDataCodec.writeInt64(outputStream, sessionId.getValue());
    }

}
