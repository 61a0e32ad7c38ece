/*
 * Encodes GetServiceTypesRequest as an empty body: nothing is written, and reading consumes
 * nothing and returns the shared singleton.
 */
package com.dortaria.diffusion.command.commands.gateway.services;

import com.dortaria.diffusion.command.commands.gateway.GatewayRequestSubSerialiser;

import java.io.InputStream;
import java.io.OutputStream;

import net.jcip.annotations.Immutable;

/**
 * A {@link GatewayRequestSubSerialiser} for {@link GetServiceTypesRequest} requests.
 */
@Immutable
public final class GetServiceTypesRequestSubSerialiser implements GatewayRequestSubSerialiser<GetServiceTypesRequest> {

    /**
     * The body is empty because the request has no fields to encode, so reading back needs no
     * bytes.
     */
    @Override
    public void completeWrite(OutputStream outputStream, GetServiceTypesRequest request) {
    }

    @Override
    public GetServiceTypesRequest completeRead(InputStream stream) {
        // Returns the singleton without touching the stream, so no IOException can arise here.
        return GetServiceTypesRequest.GET_SERVICE_TYPES_REQUEST;
    }

}
