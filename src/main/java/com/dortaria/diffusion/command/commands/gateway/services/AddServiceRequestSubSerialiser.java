/*
 * Handles the tokens of an AddServiceRequest after the type byte by delegating the whole body to
 * the injected ServiceDetailSerialiser; no other field is written.
 */
package com.dortaria.diffusion.command.commands.gateway.services;

import com.dortaria.diffusion.command.commands.gateway.GatewayRequestSubSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.jcip.annotations.Immutable;

/**
 * Sub serialiser for {@link AddServiceRequest}.
 */
@Immutable
public final class AddServiceRequestSubSerialiser implements GatewayRequestSubSerialiser<AddServiceRequest> {
    private final ServiceDetailSerialiser theServiceDetailSerialiser;

    public AddServiceRequestSubSerialiser(ServiceDetailSerialiser serviceDetailSerialiser) {
        theServiceDetailSerialiser = serviceDetailSerialiser;
    }

    @Override
    public AddServiceRequest completeRead(InputStream stream) throws IOException {
        // Reads exactly what completeWrite writes, so both methods must keep using the same detail
        // serialiser.
        return new AddServiceRequest(theServiceDetailSerialiser.read(stream));
    }

    @Override
    public void completeWrite(OutputStream stream, AddServiceRequest request) {
        theServiceDetailSerialiser.write(stream, request.getServiceDetail());
    }
}
