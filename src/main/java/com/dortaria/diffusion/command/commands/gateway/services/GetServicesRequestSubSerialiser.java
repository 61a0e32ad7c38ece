/*
 * Maps GetServicesRequest to an empty body: write emits no bytes, and read returns the shared
 * singleton without consuming input.
 */
package com.dortaria.diffusion.command.commands.gateway.services;

import com.dortaria.diffusion.command.commands.gateway.GatewayRequestSubSerialiser;

import java.io.InputStream;
import java.io.OutputStream;

import net.jcip.annotations.Immutable;

/**
 * A {@link GatewayRequestSubSerialiser} for {@link GetServicesRequest} requests.
 */
@Immutable
public final class GetServicesRequestSubSerialiser implements GatewayRequestSubSerialiser<GetServicesRequest> {

    @Override
    public void completeWrite(OutputStream outputStream, GetServicesRequest request) {
    }

    @Override
    public GetServicesRequest completeRead(InputStream stream) {
        // Nothing follows on the stream for this request, so the singleton is returned directly.
        return GetServicesRequest.GET_SERVICES_REQUEST;
    }

}
