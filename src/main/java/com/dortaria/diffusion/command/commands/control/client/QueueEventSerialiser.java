/*
 * Encodes a queue event as a single byte through a two-entry enum converter: 0 for a lower
 * threshold crossing and 1 for an upper one. Reading decodes that byte back with the same
 * converter.
 */
package com.dortaria.diffusion.command.commands.control.client;

import com.dortaria.diffusion.client.types.serialisation.EnumConverter;
import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.jcip.annotations.Immutable;

/**
 * Serialiser for {@link QueueEvent}.
 *
 */
@CommandSerialiser(spec = "queue-event", valueType = QueueEvent.class)
@Immutable
public final class QueueEventSerialiser extends AbstractSerialiser<QueueEvent> {
    /**
     * The converter for queue events and their corresponding integer representation.
     */
    private static final EnumConverter<QueueEvent> CONVERTER =
            new EnumConverter.Builder<>(QueueEvent.class).bimap(
                    0,
                    QueueEvent.LOWER_THRESHOLD_CROSSED).bimap(
                    1,
                    QueueEvent.UPPER_THRESHOLD_CROSSED).build();

    /**
     * Constructor.
     */
    public QueueEventSerialiser() {
        super();
    }

    @Override
    public QueueEvent readUnchecked(InputStream inputStream) throws IOException {
        // Exactly one byte is consumed for each event; a stream holding 1 yields
        // UPPER_THRESHOLD_CROSSED.
        final byte value = EncodedDataCodec.readByte(inputStream);
        return CONVERTER.fromByte(value);
    }

    @Override
    public void write(OutputStream outputStream, QueueEvent value) {
        // The converter is static and shared, so reads and writes use the same mapping; writing
        // LOWER_THRESHOLD_CROSSED emits byte 0.
        EncodedDataCodec.writeByte(outputStream, CONVERTER.toByte(value));
    }
}
