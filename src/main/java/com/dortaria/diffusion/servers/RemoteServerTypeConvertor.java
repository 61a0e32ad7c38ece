package com.dortaria.diffusion.servers;

import com.dortaria.diffusion.client.features.control.RemoteServers.RemoteServer.Type;
import com.dortaria.diffusion.client.types.serialisation.EnumConverter;

import net.jcip.annotations.Immutable;

/**
 * Convert enumeration.
 *
 */
@Immutable
final class RemoteServerTypeConvertor {
    /**
     * These are the wire codes for the remote server type, written as the first byte of the
     * protocol 25 format. They must stay stable for peers to decode the type.
     */
    private static final EnumConverter<Type> TYPE_CONVERTOR =
        new EnumConverter.Builder<Type>(Type.class)
        .bimap((byte)0x01, Type.SECONDARY_INITIATOR)
        .bimap((byte)0x02, Type.PRIMARY_INITIATOR)
        .bimap((byte)0x03, Type.SECONDARY_ACCEPTOR)
        .build();

    /**
     * This class holds only static conversions, so it is never instantiated.
     */
    private RemoteServerTypeConvertor() {
    }

    /**
     * Provides {@link Type} representation of a byte.
     *
     * @param value the byte.
     *
     * @return the {@link Type}.
     */
    static Type fromByte(byte value) {
        return TYPE_CONVERTOR.fromByte(value);
    }

    /**
     * Provides byte representation of a {@link Type}.
     *
     * @param value the {@link Type}.
     *
     * @return the byte.
     */
    static byte toByte(Type value) {
        return TYPE_CONVERTOR.toByte(value);
    }
}
