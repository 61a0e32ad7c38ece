/*
 * A dataless request, shared through one instance, asking a gateway client for its status. Its
 * type is GET_STATUS.
 */
package com.dortaria.diffusion.command.commands.gateway.status;

import com.dortaria.diffusion.command.commands.gateway.GatewayRequest;
import com.dortaria.diffusion.command.commands.gateway.GatewayRequestType;

import net.jcip.annotations.Immutable;

/**
 * Request for the status of a gateway client.
 */
@Immutable
public final class GetStatusRequest implements GatewayRequest {

    /**
     * The constructor is private, so this is the only instance. GetStatusRequestSubSerialiser
     * returns it on every read.
     */
    public static final GetStatusRequest GET_STATUS_REQUEST = new GetStatusRequest();

    private GetStatusRequest() {
    }

    @Override
    public GatewayRequestType getType() {
        return GatewayRequestType.GET_STATUS;
    }

    @Override
    public String toString() {
        return GetStatusRequest.class.getSimpleName();
    }
}
