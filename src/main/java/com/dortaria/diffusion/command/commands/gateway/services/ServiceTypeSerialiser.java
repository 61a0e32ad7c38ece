/*
 * Encodes a service type as three strings: name, description, then schema. It carries no shared
 * configuration flag.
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
 * Serialiser for {@link Gateway.ServiceType} before protocol 24, which does not carry the shared
 * configuration flag; types read here have it unset.
 */
@Immutable
public final class ServiceTypeSerialiser extends AbstractSerialiser<Gateway.ServiceType> {

    @Override
    protected Gateway.ServiceType readUnchecked(InputStream stream) throws IOException {
        return new GatewayServiceType(
            EncodedDataCodec.readString(stream),
            EncodedDataCodec.readString(stream),
            EncodedDataCodec.readString(stream),
            false);
    }

    /**
     * The field order must match readUnchecked exactly: name, description, schema.
     */
    @Override
    public void write(OutputStream stream, Gateway.ServiceType serviceType) {
        EncodedDataCodec.writeString(stream, serviceType.getName());
        EncodedDataCodec.writeString(stream, serviceType.getDescription());
        EncodedDataCodec.writeString(stream, serviceType.getSchema());
    }
}
