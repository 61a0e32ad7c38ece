package com.dortaria.diffusion.command.commands.control.client;

import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;
import com.dortaria.diffusion.session.impl.InternalSessionId;
import com.dortaria.diffusion.session.impl.SessionIdSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Base serialiser of the requests addressed to one session: the session id, then the fields of
 * the subclass.
 *
 * @param <T> the request type
 */
public abstract class AbstractSessionIdRequestSerialiser<T extends AbstractSessionIdRequest> extends AbstractSerialiser<T> {
    private final SessionIdSerialiser sessionIdSerialiser;

    protected AbstractSessionIdRequestSerialiser(SessionIdSerialiser sessionIdSerialiser) {
        this.sessionIdSerialiser = sessionIdSerialiser;
    }

    @Override
    protected final T readUnchecked(InputStream in) throws IOException {
        return completeRead(in, sessionIdSerialiser.read(in));
    }

    @Override
    public final void write(OutputStream out, T request) {
        sessionIdSerialiser.write(out, request.getSessionId());
        completeWrite(out, request);
    }

    /**
     * @param in the stream, after the session id
     * @param sessionId the session id read
     * @return the request
     * @throws IOException if the stream cannot be read
     */
    protected abstract T completeRead(InputStream in, InternalSessionId sessionId) throws IOException;

    /**
     * @param out the stream, after the session id
     * @param request the request
     */
    protected abstract void completeWrite(OutputStream out, T request);
}
