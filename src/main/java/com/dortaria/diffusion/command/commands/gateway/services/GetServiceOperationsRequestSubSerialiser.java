/*
 * Converts a GetServiceOperationsRequest to and from a stream by handing all the work to the
 * injected ServiceIdSerialiser, because the service ID is the only field written or read. Read and
 * write must stay symmetric: only the ID goes out, and only the ID comes back in.
 */
package com.dortaria.diffusion.command.commands.gateway.services;

import com.dortaria.diffusion.command.commands.gateway.GatewayRequestSubSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.jcip.annotations.Immutable;

/**
 * A {@link GatewayRequestSubSerialiser} for {@link GetServiceOperationsRequest}.
 */
@Immutable
public final class GetServiceOperationsRequestSubSerialiser implements GatewayRequestSubSerialiser<GetServiceOperationsRequest> {

    /**
     * This is the only state; it is set once in the constructor and shared by both directions.
     */
    private final ServiceIdSerialiser theServiceIdSerialiser;

    /**
     * Constructor.
     * @param serviceIdSerialiser the {@link ServiceIdSerialiser} to use
     */
    public GetServiceOperationsRequestSubSerialiser(ServiceIdSerialiser serviceIdSerialiser) {
        theServiceIdSerialiser = serviceIdSerialiser;
    }

    @Override
    public GetServiceOperationsRequest completeRead(InputStream stream) throws IOException {
        // An IOException from reading the ID propagates unchanged, and no request is built in that
        // case.
        return new GetServiceOperationsRequest(
                theServiceIdSerialiser.read(stream));
    }

    @Override
    public void completeWrite(OutputStream outputStream, GetServiceOperationsRequest request) {
        // Nothing beyond the ID is written, so completeRead consumes exactly what this emits.
        theServiceIdSerialiser.write(outputStream, request.getServiceId());
    }

}
