/*
 * Writes a service id as two encoded strings, type then name, and reads them back in that order.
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
 * Serialiser for {@link Gateway.ServiceId}: the type, then the name.
 */
@Immutable
public final class ServiceIdSerialiser extends AbstractSerialiser<Gateway.ServiceId> {

    @Override
    protected Gateway.ServiceId readUnchecked(InputStream stream) throws IOException {
        // Arguments are read left to right, so the first string read is the type written first and
        // the second is the name. They are passed in that wire order.
        return new GatewayServiceId(EncodedDataCodec.readString(stream), EncodedDataCodec.readString(stream));
    }

    @Override
    public void write(OutputStream stream, Gateway.ServiceId serviceId) {
        EncodedDataCodec.writeString(stream, serviceId.getType());
        EncodedDataCodec.writeString(stream, serviceId.getName());
    }
}
