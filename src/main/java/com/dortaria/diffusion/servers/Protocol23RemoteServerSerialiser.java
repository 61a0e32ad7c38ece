/*
 * Encodes a remote server for protocol 23 as the protocol 18 fields followed by one missing topic
 * notification filter string. The protocol 18 fields are name, first URL, principal, then the
 * option map with byte keys and string values. Reading takes the fields back in the same order and
 * builds a secondary initiator, since the format carries no type, connector or further URLs.
 */
package com.dortaria.diffusion.servers;

import com.dortaria.diffusion.client.features.control.RemoteServers.RemoteServer;
import com.dortaria.diffusion.client.features.control.RemoteServers.RemoteServer.ConnectionOption;
import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

/**
 * Serialiser/De-serialiser for {@link RemoteServer} for protocol version 23.
 * Name encoded according to {@link EncodedDataCodec}.
 */
@CommandSerialiser(
        spec = "protocol23-remote-server",
        valueType = RemoteServer.class
    )
public final class Protocol23RemoteServerSerialiser
    extends AbstractRemoteServerSerialiser {

    @Override
    protected RemoteServer readUnchecked(InputStream stream)
        throws IOException {

        final String name = EncodedDataCodec.readString(stream);
        final String url = EncodedDataCodec.readString(stream);
        final String principal = EncodedDataCodec.readString(stream);
        final Map<ConnectionOption, String> options = AbstractSerialiser.readMap(
            stream,
            in -> RemoteServerConnectionOptionConverter.fromByte(EncodedDataCodec.readByte(stream)),
            in -> EncodedDataCodec.readString(stream));
        // Read after the option map, matching the order in which write appends it.
        final String missingTopicNotificationFilter = EncodedDataCodec.readString(stream);

        // An empty string on the wire means no filter, so a null filter and an empty filter both
        // read back as null.
        return RemoteServerImpl.createSecondary(
            RemoteServer.Type.SECONDARY_INITIATOR,
            name,
            url,
            principal,
            options,
            missingTopicNotificationFilter.isEmpty() ? null : missingTopicNotificationFilter
            );
    }

    @Override
    public void write(OutputStream stream, RemoteServer value) {
        // Only the concrete RemoteServerImpl is accepted; any other RemoteServer implementation
        // throws ClassCastException.
        final RemoteServerImpl remoteServer = (RemoteServerImpl) value;

        EncodedDataCodec.writeString(stream, remoteServer.getName());
        EncodedDataCodec.writeString(stream, remoteServer.getUrl());
        EncodedDataCodec.writeString(stream, remoteServer.getPrincipal());

        AbstractSerialiser.writeMap(
            stream,
            (s, o) -> {
                EncodedDataCodec.writeByte(
                    stream,
                    RemoteServerConnectionOptionConverter.toByte(o));
            },
            (s, text) -> EncodedDataCodec.writeString(stream, text),
            remoteServer.getConnectionOptions());

        // Null is sent as the empty string, which readUnchecked maps back to null; for example, a
        // null filter writes "" and reads as null.
        final String missing = remoteServer.getMissingTopicNotificationFilter();
        if (missing == null) {
            EncodedDataCodec.writeString(stream, "");
        } else {
            EncodedDataCodec.writeString(stream, missing);
        }
    }
}
