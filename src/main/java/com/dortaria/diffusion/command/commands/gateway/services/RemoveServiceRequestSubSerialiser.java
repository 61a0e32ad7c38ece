/*
 * Reads and writes a RemoveServiceRequest as its service ID alone, handing both directions to the
 * injected ServiceIdSerialiser so the two sides agree on format.
 */
package com.dortaria.diffusion.command.commands.gateway.services;

import com.dortaria.diffusion.command.commands.gateway.GatewayRequestSubSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.jcip.annotations.Immutable;

/**
 * A {@link GatewayRequestSubSerialiser} for {@link RemoveServiceRequest}.
 */
@Immutable
public final class RemoveServiceRequestSubSerialiser implements GatewayRequestSubSerialiser<RemoveServiceRequest> {

    /**
     * Set once at construction and reused for every read and write.
     */
    private final ServiceIdSerialiser theServiceIdSerialiser;

    /**
     * Constructor.
     * @param serviceIdSerialiser the {@link ServiceIdSerialiser} to use
     */
    public RemoveServiceRequestSubSerialiser(ServiceIdSerialiser serviceIdSerialiser) {
        theServiceIdSerialiser = serviceIdSerialiser;
    }

    @Override
    public RemoveServiceRequest completeRead(InputStream stream) throws IOException {
        // An IOException while reading the ID propagates, and no request is built.
        return new RemoveServiceRequest(
                theServiceIdSerialiser.read(stream));
    }

    @Override
    public void completeWrite(OutputStream outputStream, RemoveServiceRequest request) {
        // Only the ID is written, which matches exactly what completeRead expects to consume.
        theServiceIdSerialiser.write(outputStream, request.getServiceId());
    }

}
