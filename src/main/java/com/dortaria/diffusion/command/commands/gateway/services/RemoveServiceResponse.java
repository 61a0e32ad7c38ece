/*
 * A response with no content that marks a REMOVE_SERVICE request as done, shared through one
 * instance.
 */
package com.dortaria.diffusion.command.commands.gateway.services;

import com.dortaria.diffusion.command.commands.gateway.GatewayRequestType;
import com.dortaria.diffusion.command.commands.gateway.GatewayResponse;

import net.jcip.annotations.Immutable;

/**
 * The empty response of a gateway client that removed a service.
 */
@Immutable
public final class RemoveServiceResponse implements GatewayResponse {

    /**
     * The constructor is private, so this is the only instance. Inherited identity equality is
     * enough, since no second instance can exist.
     */
    public static final RemoveServiceResponse REMOVE_SERVICE_RESPONSE = new RemoveServiceResponse();

    private RemoveServiceResponse() {
    }

    @Override
    public GatewayRequestType getType() {
        return GatewayRequestType.REMOVE_SERVICE;
    }

    @Override
    public String toString() {
        return RemoveServiceResponse.class.getSimpleName();
    }
}
