package com.dortaria.diffusion.servers;

import com.dortaria.diffusion.client.features.control.RemoteServers.RemoteServer.ConnectionOption;
import com.dortaria.diffusion.client.types.serialisation.EnumConverter;

import net.jcip.annotations.Immutable;

/**
 * Converts connection options to and from bytes.
 *
 */
@Immutable
final class RemoteServerConnectionOptionConverter {
    /**
     * These bytes are the wire codes for option keys in all remote server serialisers. Changing or
     * reusing a code changes how peers decode options, so new options need a new code.
     */
    private static final EnumConverter<ConnectionOption> CONNECTION_OPTION_CONVERTER =
        new EnumConverter.Builder<ConnectionOption>(ConnectionOption.class)
                            .bimap((byte) 0x01, ConnectionOption.CONNECTION_TIMEOUT)
                            .bimap((byte) 0x02, ConnectionOption.INPUT_BUFFER_SIZE)
                            .bimap((byte) 0x03, ConnectionOption.MAXIMUM_QUEUE_SIZE)
                            .bimap((byte) 0x04, ConnectionOption.OUTPUT_BUFFER_SIZE)
                            .bimap((byte) 0x05, ConnectionOption.RECONNECTION_TIMEOUT)
                            .bimap((byte) 0x06, ConnectionOption.RECOVERY_BUFFER_SIZE)
                            .bimap((byte) 0x07, ConnectionOption.RETRY_DELAY)
                            .bimap((byte) 0x08, ConnectionOption.WRITE_TIMEOUT)
                            .build();

    /**
     * This class holds only static conversions, so it is never instantiated.
     */
    private RemoteServerConnectionOptionConverter() {
    }

    /**
     * Provides {@link ConnectionOption} representation of a byte.
     *
     * @param value the byte.
     *
     * @return the {@link ConnectionOption} mapped from byte.
     */
    static ConnectionOption fromByte(byte value) {
        return CONNECTION_OPTION_CONVERTER.fromByte(value);
    }

    /**
     * Provides byte representation of a {@link ConnectionOption}.
     *
     * @param value the highlevel representation of the connection option.
     *
     * @return the byte mapped from {@link ConnectionOption}.
     */
    static byte toByte(ConnectionOption value) {
        return CONNECTION_OPTION_CONVERTER.toByte(value);
    }
}
