/*
 * Encodes a status item as a level byte, an epoch-millisecond timestamp, then the title and
 * description strings. Both directions use the same order.
 */
package com.dortaria.diffusion.command.commands.gateway.status;

import com.dortaria.diffusion.gateway.Gateway;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.time.Instant;

import net.jcip.annotations.Immutable;

/**
 * Serialiser for {@link Gateway.StatusItem}: the level as a byte, the timestamp in milliseconds,
 * the title and the description.
 */
@Immutable
public final class GatewayStatusItemSerialiser extends AbstractSerialiser<Gateway.StatusItem> {
    /**
     * Cached once because values() returns a new array each call. The wire byte is an index into
     * it, so the enum's declaration order is part of the format.
     */
    private static final Gateway.StatusItem.Level[] LEVELS = Gateway.StatusItem.Level.values();

    @Override
    protected Gateway.StatusItem readUnchecked(InputStream stream) throws IOException {
        return new GatewayStatusItem(
            LEVELS[EncodedDataCodec.readByte(stream)],
            Instant.ofEpochMilli(EncodedDataCodec.readInt64(stream)),
            EncodedDataCodec.readString(stream),
            EncodedDataCodec.readString(stream));
    }

    @Override
    public void write(OutputStream stream, Gateway.StatusItem item) {
        // The ordinal is cast to a byte. This stays lossless only while the enum has at most 127
        // constants.
        EncodedDataCodec.writeByte(stream, (byte) item.getLevel().ordinal());
        EncodedDataCodec.writeInt64(stream, item.getTimestamp().toEpochMilli());
        EncodedDataCodec.writeString(stream, item.getTitle());
        EncodedDataCodec.writeString(stream, item.getDescription());
    }
}
