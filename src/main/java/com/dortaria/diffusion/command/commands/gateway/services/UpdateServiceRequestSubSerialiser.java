/*
 * The request body is the service detail alone. Both directions delegate to the injected
 * ServiceDetailSerialiser: the id, then the nullable description and configuration.
 */
package com.dortaria.diffusion.command.commands.gateway.services;

import com.dortaria.diffusion.command.commands.gateway.GatewayRequestSubSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.jcip.annotations.Immutable;

/**
 * Sub serialiser for {@link UpdateServiceRequest}.
 */
@Immutable
public final class UpdateServiceRequestSubSerialiser implements GatewayRequestSubSerialiser<UpdateServiceRequest> {
    private final ServiceDetailSerialiser theServiceDetailSerialiser;

    public UpdateServiceRequestSubSerialiser(ServiceDetailSerialiser serviceDetailSerialiser) {
        theServiceDetailSerialiser = serviceDetailSerialiser;
    }

    @Override
    public UpdateServiceRequest completeRead(InputStream stream) throws IOException {
        // Whatever ServiceDetailSerialiser returns is wrapped as is. Any IOException from the read
        // propagates to the caller.
        return new UpdateServiceRequest(theServiceDetailSerialiser.read(stream));
    }

    @Override
    public void completeWrite(OutputStream stream, UpdateServiceRequest request) {
        theServiceDetailSerialiser.write(stream, request.getServiceDetail());
    }
}
