/*
 * Reads and writes a get-session-properties request as a session id followed by the collection of
 * required property names. readUnchecked-side logic here starts from an already read session id
 * and only adds the names, and completeWrite writes only the names. The session id part is left to
 * AbstractSessionIdRequestSerialiser.
 */
package com.dortaria.diffusion.command.commands.control.client;

import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;
import com.dortaria.diffusion.session.impl.InternalSessionId;
import com.dortaria.diffusion.session.impl.SessionIdSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;

/**
 * Serialiser for {@link GetSessionPropertiesRequest}.
 */
@CommandSerialiser(
    spec = "get-session-properties-request",
    valueType = GetSessionPropertiesRequest.class)
public final class GetSessionPropertiesRequestSerialiser
    extends AbstractSessionIdRequestSerialiser<GetSessionPropertiesRequest> {

    /**
     * Constructor.
     *
     * @param sessionIdSerialiser delegate.
     */
    public GetSessionPropertiesRequestSerialiser(SessionIdSerialiser sessionIdSerialiser) {
        super(sessionIdSerialiser);
    }

    @Override
    protected GetSessionPropertiesRequest completeRead(InputStream in, InternalSessionId sessionId)
        throws IOException {

        // Names are collected into a HashSet, so duplicate names on the wire collapse to one and
        // their order is lost, before the request passes them to ImmutableSet.from.
        return new GetSessionPropertiesRequest(
            sessionId, AbstractSerialiser.readCollection(in, HashSet::new, EncodedDataCodec::readString));
    }

    @Override
    protected void completeWrite(OutputStream out, GetSessionPropertiesRequest req) {
        // Names go out in the set's iteration order, which readers can ignore because they rebuild
        // a set.
        AbstractSerialiser.writeStrings(out, req.getRequiredProperties());
    }
}
