/*
 * Reads and writes a GetServiceStatusRequest as nothing more than its service ID. The injected
 * ServiceIdSerialiser handles both directions, so the encoded form matches exactly what that
 * serialiser produces.
 */
package com.dortaria.diffusion.command.commands.gateway.services;

import com.dortaria.diffusion.command.commands.gateway.GatewayRequestSubSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.jcip.annotations.Immutable;

/**
 * A {@link GatewayRequestSubSerialiser} for {@link GetServiceStatusRequest}.
 */
@Immutable
public final class GetServiceStatusRequestSubSerialiser implements GatewayRequestSubSerialiser<GetServiceStatusRequest> {

    /**
     * This is the only state; it is set once in the constructor and shared across calls.
     */
    private final ServiceIdSerialiser theServiceIdSerialiser;

    /**
     * Constructor.
     * @param serviceIdSerialiser the {@link ServiceIdSerialiser} to use
     */
    public GetServiceStatusRequestSubSerialiser(ServiceIdSerialiser serviceIdSerialiser) {
        theServiceIdSerialiser = serviceIdSerialiser;
    }

    @Override
    public GetServiceStatusRequest completeRead(InputStream stream) throws IOException {
        // A read failure surfaces as IOException before any request is created.
        return new GetServiceStatusRequest(
                theServiceIdSerialiser.read(stream));
    }

    @Override
    public void completeWrite(OutputStream outputStream, GetServiceStatusRequest request) {
        // No bytes beyond the ID are written, which is exactly what completeRead consumes.
        theServiceIdSerialiser.write(outputStream, request.getServiceId());
    }

}
