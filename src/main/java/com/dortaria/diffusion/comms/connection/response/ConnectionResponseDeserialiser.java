package com.dortaria.diffusion.comms.connection.response;

import com.dortaria.diffusion.clients.token.impl.SessionTokenImpl;
import com.dortaria.diffusion.comms.connection.ProtocolVersion;
import com.dortaria.diffusion.io.bytebuffer.serialisation.AbstractByteBufferDeserialiser;
import com.dortaria.diffusion.session.impl.SessionIdImpl;

import java.nio.ByteBuffer;

import net.jcip.annotations.Immutable;

/**
 * Reads a {@link ConnectionResponse}: the protocol version byte and the response code byte; then,
 * if the code opened or reconnected a session, the session id as two longs, the session token as
 * an int length and its bytes, the system ping period as a long and the recovery sequence as an
 * int. All numbers are big endian.
 */
@Immutable
public final class ConnectionResponseDeserialiser extends AbstractByteBufferDeserialiser {

    @Override
    protected Object doRead(ByteBuffer buffer) {
        final ProtocolVersion version = ProtocolVersion.fromByte(buffer.get());
        final ResponseCode code = ResponseCode.fromByte(buffer.get());
        if (code == ResponseCode.DOWNGRADE || !code.isSuccess()) {
            return new ConnectionResponse(version, code, null, null, 0, 0);
        }
        final SessionIdImpl sessionId = new SessionIdImpl(buffer.getLong(), buffer.getLong());
        final byte[] token = new byte[buffer.getInt()];
        buffer.get(token);
        final long systemPingPeriod = buffer.getLong();
        final int recoverySequence = buffer.getInt();
        return new ConnectionResponse(
            version, code, sessionId, new SessionTokenImpl(token), systemPingPeriod, recoverySequence);
    }
}
