/*
 * The request has no body. Reading consumes nothing and returns the shared instance, and writing
 * emits nothing.
 */
package com.dortaria.diffusion.command.commands.gateway.status;

import com.dortaria.diffusion.command.commands.gateway.GatewayRequestSubSerialiser;

import java.io.InputStream;
import java.io.OutputStream;

import net.jcip.annotations.Immutable;

/**
 * Sub serialiser for {@link GetStatusRequest}, which has no tokens.
 */
@Immutable
public final class GetStatusRequestSubSerialiser implements GatewayRequestSubSerialiser<GetStatusRequest> {

    @Override
    public GetStatusRequest completeRead(InputStream stream) {
        return GetStatusRequest.GET_STATUS_REQUEST;
    }

    /**
     * Nothing is written here, which keeps the stream aligned with completeRead, which reads
     * nothing.
     */
    @Override
    public void completeWrite(OutputStream stream, GetStatusRequest request) {
    }
}
