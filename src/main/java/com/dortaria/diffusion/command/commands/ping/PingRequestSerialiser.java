/*
 * Encodes a ping request as an empty payload. Write emits no bytes, and read returns the shared
 * constant without touching the stream, so both directions agree on zero bytes.
 */
package com.dortaria.diffusion.command.commands.ping;

import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;

import java.io.InputStream;
import java.io.OutputStream;

import net.jcip.annotations.Immutable;

/**
 * Serialiser for {@link PingRequest}.
 */
@CommandSerialiser(spec = "ping-request", valueType = PingRequest.class)
@Immutable
public final class PingRequestSerialiser extends AbstractSerialiser<PingRequest> {
    /**
     * {@inheritDoc}
     */
    @Override
    public void write(OutputStream os, PingRequest value) {
    }

    @Override
    public PingRequest readUnchecked(InputStream is) {
        // Nothing is read from the stream, which matches the empty write, so any bytes after a
        // ping request are left in place for the next reader.
        return PingRequest.PING_REQUEST;
    }
}
