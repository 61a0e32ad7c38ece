/*
 * Encodes a ChangeAuthorisationRolesRequest by letting AbstractSessionIdRequestSerialiser handle
 * the session id first, and handles only the two role collections here.
 */
package com.dortaria.diffusion.command.commands.control.client;

import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.session.impl.InternalSessionId;
import com.dortaria.diffusion.session.impl.SessionIdSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;

import net.jcip.annotations.Immutable;

/**
 * Serialiser for {@link ChangeAuthorisationRolesRequest}: the session id, the roles to remove,
 * then the roles to add.
 */
@CommandSerialiser(spec = "change-authorisation-roles-request", valueType = ChangeAuthorisationRolesRequest.class)
@Immutable
public final class ChangeAuthorisationRolesRequestSerialiser
    extends AbstractSessionIdRequestSerialiser<ChangeAuthorisationRolesRequest> {

    /**
     * The session id serialiser is handed to the base class, which uses it before it calls
     * completeRead or completeWrite.
     */
    public ChangeAuthorisationRolesRequestSerialiser(SessionIdSerialiser sessionIdSerialiser) {
        super(sessionIdSerialiser);
    }

    @Override
    protected ChangeAuthorisationRolesRequest completeRead(InputStream in, InternalSessionId sessionId)
        throws IOException {
        // The first collection read becomes the roles to remove and the second becomes the roles
        // to add, mirroring completeWrite. Each lands in a new HashSet, so duplicates collapse and
        // order is not kept.
        return new ChangeAuthorisationRolesRequest(
            sessionId,
            readCollection(in, HashSet::new, EncodedDataCodec::readString),
            readCollection(in, HashSet::new, EncodedDataCodec::readString));
    }

    @Override
    protected void completeWrite(OutputStream out, ChangeAuthorisationRolesRequest request) {
        // The removal set goes before the addition set; swapping these lines would swap the
        // meaning of the two sets on decode.
        writeStrings(out, request.getRolesToRemove());
        writeStrings(out, request.getRolesToAdd());
    }
}
