/*
 * Encodes a remote server in the protocol 25 form, which carries every RemoteServerImpl field. The
 * fields are a type byte, the name, the full URL list, the principal, the connection option map,
 * then the missing topic notification filter and connector strings. Unlike the older formats,
 * reading restores the written type and all URLs instead of fixing a secondary initiator with one
 * URL. Optional strings use the empty string for null in both directions.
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
import java.util.List;
import java.util.Map;

/**
 * Serialiser/De-serialiser for {@link RemoteServer}. Name encoded according
 * to {@link EncodedDataCodec}.
 */
@CommandSerialiser(
        spec = "protocol25-remote-server",
        valueType = RemoteServer.class
    )
public final class Protocol25RemoteServerSerialiser
    extends AbstractRemoteServerSerialiser {

    @Override
    protected RemoteServer readUnchecked(InputStream stream)
        throws IOException {

        // The first byte selects the type through RemoteServerTypeConvertor, for example 0x02
        // gives PRIMARY_INITIATOR, so write must also put it first.
        final RemoteServer.Type type =
            RemoteServerTypeConvertor.fromByte(EncodedDataCodec.readByte(stream));
        final String name = EncodedDataCodec.readString(stream);
        // The whole URL list is read, so a primary initiator with several URLs keeps them all.
        final List<String> urls = AbstractSerialiser.readStrings(stream);
        final String principal = EncodedDataCodec.readString(stream);
        final Map<ConnectionOption, String> options = AbstractSerialiser.readMap(
            stream,
            in -> RemoteServerConnectionOptionConverter.fromByte(EncodedDataCodec.readByte(stream)),
            in -> EncodedDataCodec.readString(stream));
        final String missingTopicNotificationFilter = EncodedDataCodec.readString(stream);
        final String connector = EncodedDataCodec.readString(stream);

        // Empty filter or connector strings become null, matching how write encodes null, so an
        // empty value cannot be told apart from an absent one.
        return new RemoteServerImpl(
            type,
            name,
            urls,
            principal,
            options,
            missingTopicNotificationFilter.isEmpty() ? null : missingTopicNotificationFilter,
            connector.isEmpty() ? null : connector
            );
    }

    @Override
    public void write(OutputStream stream, RemoteServer value) {
        final RemoteServerImpl remoteServer = (RemoteServerImpl) value;

        EncodedDataCodec.writeByte(
            stream, RemoteServerTypeConvertor.toByte(remoteServer.getType()));
        EncodedDataCodec.writeString(stream, remoteServer.getName());
        AbstractSerialiser.writeStrings(stream, remoteServer.getUrls());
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

        final String missing = remoteServer.getMissingTopicNotificationFilter();
        if (missing == null) {
            EncodedDataCodec.writeString(stream, "");
        } else {
            EncodedDataCodec.writeString(stream, missing);
        }

        // Written last, after the filter, to match the read order; null goes out as the empty
        // string.
        final String connector = remoteServer.getConnector();
        if (connector == null) {
            EncodedDataCodec.writeString(stream, "");
        } else {
            EncodedDataCodec.writeString(stream, connector);
        }
    }
}
