/*
 * Encodes a request forwarded from a peer server as three parts in a fixed order: the originating
 * session id, the string property map, and the nested messaging send request. Reading and writing
 * hand each part to the injected session id and messaging request serialisers and to the inherited
 * map helpers, so both methods must keep the same order.
 */
package com.dortaria.diffusion.command.commands.send;

import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;
import com.dortaria.diffusion.session.impl.SessionIdSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.jcip.annotations.Immutable;

/**
 * Serialiser for {@link PeerMessagingSendRequest}.
 */
@CommandSerialiser(
        spec = "peer-messaging-send-request",
        valueType = PeerMessagingSendRequest.class)
@Immutable
public final class PeerMessagingSendRequestSerialiser extends AbstractSerialiser<PeerMessagingSendRequest> {
    private final SessionIdSerialiser sessionIdSerialiser;
    private final MessagingSendRequestSerialiser messagingSendRequestSerialiser;

    /**
     * Constructor.
     *
     * @param sessionIdSerialiser serialiser for the originating session id
     * @param messagingSendRequestSerialiser serialiser for the request
     */
    public PeerMessagingSendRequestSerialiser(
            SessionIdSerialiser sessionIdSerialiser,
            MessagingSendRequestSerialiser messagingSendRequestSerialiser) {
        this.sessionIdSerialiser = sessionIdSerialiser;
        this.messagingSendRequestSerialiser = messagingSendRequestSerialiser;
    }

    @Override
    protected PeerMessagingSendRequest readUnchecked(InputStream input) throws IOException {
        // Java evaluates constructor arguments left to right, so the stream is read as session id,
        // then properties, then request.
        return new PeerMessagingSendRequest(
                sessionIdSerialiser.read(input),
                readMap(input, EncodedDataCodec::readString, EncodedDataCodec::readString),
                messagingSendRequestSerialiser.read(input));
    }

    @Override
    public void write(OutputStream output, PeerMessagingSendRequest obj) {
        sessionIdSerialiser.write(output, obj.getOrigin());
        // Keys and values are both written as encoded strings, the same codec that readMap uses
        // for both.
        writeMap(output, EncodedDataCodec::writeString, EncodedDataCodec::writeString, obj.getProperties());
        // Must stay last to match the read order above.
        messagingSendRequestSerialiser.write(output, obj.getRequest());
    }

}
