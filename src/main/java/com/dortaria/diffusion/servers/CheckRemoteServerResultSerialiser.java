/*
 * Encodes a remote server check result as one byte for the connection state followed by the
 * failure message string. Reading takes the two in the same order and builds a
 * CheckRemoteServerResultImpl. Both directions share one converter table.
 */
package com.dortaria.diffusion.servers;

import com.dortaria.diffusion.client.features.control.RemoteServers.CheckRemoteServerResult;
import com.dortaria.diffusion.client.features.control.RemoteServers.CheckRemoteServerResult.ConnectionState;
import com.dortaria.diffusion.client.types.serialisation.EnumConverter;
import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Serialiser for {@link CheckRemoteServerResult}.
 *
 */
@CommandSerialiser(spec = "check-remote-server-result", valueType = CheckRemoteServerResult.class)
public final class CheckRemoteServerResultSerialiser extends AbstractSerialiser<CheckRemoteServerResult> {

    /**
     * Maps each state to a byte from 1 to 5; no state uses byte 0. Readers and writers must share
     * this table.
     */
    private static final EnumConverter<ConnectionState> CONNECTION_STATE_CONVERTER =
            new EnumConverter.Builder<>(ConnectionState.class)
                .bimap((byte) 1, ConnectionState.INACTIVE)
                .bimap((byte) 2, ConnectionState.CONNECTED)
                .bimap((byte) 3, ConnectionState.RETRYING)
                .bimap((byte) 4, ConnectionState.FAILED)
                .bimap((byte) 5, ConnectionState.MISSING)
                .build();

    @Override
    protected CheckRemoteServerResult readUnchecked(InputStream stream) throws IOException {
        // Java evaluates constructor arguments left to right, so the state byte is read before the
        // message string, as write lays them out.
        return new CheckRemoteServerResultImpl(
            CONNECTION_STATE_CONVERTER.fromByte(EncodedDataCodec.readByte(stream)),
            EncodedDataCodec.readString(stream));
    }

    @Override
    public void write(OutputStream stream, CheckRemoteServerResult value) {
        EncodedDataCodec.writeByte(
            stream,
            CONNECTION_STATE_CONVERTER.toByte(value.getConnectionState()));
        // The message is always written, including an empty one, so the reader can always consume
        // a string after the state byte.
        EncodedDataCodec.writeString(stream, value.getFailureMessage());
    }
}
