/*
 * Handles the tokens of a GetServiceConfigurationRequest after the type byte; they are just the
 * service id, written through the injected ServiceIdSerialiser.
 */
package com.dortaria.diffusion.command.commands.gateway.services;

import com.dortaria.diffusion.command.commands.gateway.GatewayRequestSubSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.jcip.annotations.Immutable;

/**
 * Sub serialiser for {@link GetServiceConfigurationRequest}.
 */
@Immutable
public final class GetServiceConfigurationRequestSubSerialiser
    implements GatewayRequestSubSerialiser<GetServiceConfigurationRequest> {
    private final ServiceIdSerialiser theServiceIdSerialiser;

    public GetServiceConfigurationRequestSubSerialiser(ServiceIdSerialiser serviceIdSerialiser) {
        theServiceIdSerialiser = serviceIdSerialiser;
    }

    @Override
    public GetServiceConfigurationRequest completeRead(InputStream stream) throws IOException {
        // Mirrors completeWrite: one service id in, one request out, with no other field, so the
        // body is exactly the encoded id.
        return new GetServiceConfigurationRequest(theServiceIdSerialiser.read(stream));
    }

    @Override
    public void completeWrite(OutputStream stream, GetServiceConfigurationRequest request) {
        theServiceIdSerialiser.write(stream, request.getServiceId());
    }
}
