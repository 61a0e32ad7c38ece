/*
 * Reads and writes a service detail: its service id, then two optional strings, description and
 * then configuration. The id layout is delegated to the injected ServiceIdSerialiser. The nullable
 * helpers inherited from AbstractSerialiser carry each optional string.
 */
package com.dortaria.diffusion.command.commands.gateway.services;

import com.dortaria.diffusion.gateway.Gateway;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.jcip.annotations.Immutable;

/**
 * Serialiser for {@link Gateway.ServiceDetail}: the service id, then the nullable description and
 * configuration.
 */
@Immutable
public final class ServiceDetailSerialiser extends AbstractSerialiser<Gateway.ServiceDetail> {
    private final ServiceIdSerialiser theServiceIdSerialiser;

    public ServiceDetailSerialiser(ServiceIdSerialiser serviceIdSerialiser) {
        theServiceIdSerialiser = serviceIdSerialiser;
    }

    @Override
    protected Gateway.ServiceDetail readUnchecked(InputStream stream) throws IOException {
        // The argument order fixes the read order (id, description, configuration), which must
        // match write below.
        return new GatewayServiceDetail(
            theServiceIdSerialiser.read(stream),
            readNullable(stream, EncodedDataCodec::readString),
            readNullable(stream, EncodedDataCodec::readString));
    }

    @Override
    public void write(OutputStream stream, Gateway.ServiceDetail detail) {
        theServiceIdSerialiser.write(stream, detail.getId());
        // Either string may be null. The nullable helpers mark its presence, so null survives the
        // round trip.
        writeNullable(stream, EncodedDataCodec::writeString, detail.getDescription());
        writeNullable(stream, EncodedDataCodec::writeString, detail.getConfiguration());
    }
}
