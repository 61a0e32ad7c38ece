/*
 * Encodes a per-session properties request through the session id serialiser base class, adding
 * the overwrite map and then the remove list after the id. completeRead gets the decoded id and
 * reads the two collections; completeWrite writes them in the same order.
 */
package com.dortaria.diffusion.command.commands.control.client;

import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.session.impl.InternalSessionId;
import com.dortaria.diffusion.session.impl.SessionIdSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.jcip.annotations.Immutable;

/**
 * Serialiser for {@link SetSessionPropertiesRequest}: the session id, the properties to set, then
 * the names of the properties to remove.
 */
@CommandSerialiser(spec = "set-session-properties-request", valueType = SetSessionPropertiesRequest.class)
@Immutable
public final class SetSessionPropertiesRequestSerialiser
    extends AbstractSessionIdRequestSerialiser<SetSessionPropertiesRequest> {

    public SetSessionPropertiesRequestSerialiser(SessionIdSerialiser sessionIdSerialiser) {
        // Passed straight to the base class; this class does not use it itself.
        super(sessionIdSerialiser);
    }

    @Override
    protected SetSessionPropertiesRequest completeRead(InputStream in, InternalSessionId sessionId) throws IOException {
        // Left-to-right argument evaluation reads the map before the list, matching completeWrite.
        return new SetSessionPropertiesRequest(sessionId, readStringMap(in), readStrings(in));
    }

    @Override
    protected void completeWrite(OutputStream out, SetSessionPropertiesRequest request) {
        writeStringMap(out, request.getOverwrite());
        writeStrings(out, request.getRemove());
    }
}
