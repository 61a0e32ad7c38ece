/*
 * Encodes a remote server in the protocol 18 wire form: name, first URL and principal strings,
 * then the connection option map with each key written as one byte through
 * RemoteServerConnectionOptionConverter and each value as a string. Reading consumes the same
 * fields in the same order. It always builds a secondary initiator with a one-entry URL list and
 * no missing topic notification filter. Type, connector, filter and any URLs after the first are
 * not on the wire, so they do not survive a write and read.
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
 * Serialiser/De-serialiser for {@link RemoteServer} using the protocol 18
 * format. Name encoded according to {@link EncodedDataCodec}.
 */
@CommandSerialiser(
        spec = "protocol18-remote-server",
        valueType = RemoteServer.class
    )
public final class Protocol18RemoteServerSerialiser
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

        // The type is fixed because the format carries no type byte, and passing null leaves the
        // filter unset.
        return RemoteServerImpl.createSecondary(
            RemoteServer.Type.SECONDARY_INITIATOR,
            name,
            url,
            principal,
            options,
            null
            );
    }

    @Override
    public void write(OutputStream stream, RemoteServer value) {
        // The cast needs the concrete class, so any other RemoteServer implementation throws
        // ClassCastException here.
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
    }
}
