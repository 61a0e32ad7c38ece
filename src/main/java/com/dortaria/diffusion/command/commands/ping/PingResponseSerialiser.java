/*
 * Encodes a ping response as an empty payload. Write emits no bytes, and read returns the shared
 * constant without touching the stream, so both directions agree on zero bytes.
 */
package com.dortaria.diffusion.command.commands.ping;

import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;

import java.io.InputStream;
import java.io.OutputStream;

import net.jcip.annotations.Immutable;

/**
 * Serialiser for {@link PingResponse}.
 */
@CommandSerialiser(spec = "ping-response", valueType = PingResponse.class)
@Immutable
public final class PingResponseSerialiser extends AbstractSerialiser<PingResponse> {

    /**
     * {@inheritDoc}
     */
    @Override
    public void write(OutputStream os, PingResponse value) {
    }

    @Override
    public PingResponse readUnchecked(InputStream is) {
        // Nothing is read from the stream, which matches the empty write, so any bytes after a
        // ping response are left in place for the next reader.
        return PingResponse.PING_RESPONSE;
    }
}
