/*
 * Immutable request naming the gateway service whose operations are wanted. It always reports
 * GET_SERVICE_OPERATIONS as its type, and it compares and hashes by service id alone.
 */
package com.dortaria.diffusion.command.commands.gateway.services;

import com.dortaria.diffusion.command.commands.gateway.GatewayRequestType;
import com.dortaria.diffusion.command.commands.gateway.ServiceGatewayRequest;
import com.dortaria.diffusion.gateway.Gateway;

import net.jcip.annotations.Immutable;

/**
 * Request for the operations of a gateway service.
 */
@Immutable
public final class GetServiceOperationsRequest implements ServiceGatewayRequest {
    private final Gateway.ServiceId theServiceId;

    public GetServiceOperationsRequest(Gateway.ServiceId serviceId) {
        theServiceId = serviceId;
    }

    @Override
    public Gateway.ServiceId getServiceId() {
        return theServiceId;
    }

    @Override
    public GatewayRequestType getType() {
        return GatewayRequestType.GET_SERVICE_OPERATIONS;
    }

    @Override
    public boolean equals(Object obj) {
        // Two requests are equal only when their service ids are equal. This expects a non-null
        // id.
        return obj instanceof GetServiceOperationsRequest && theServiceId.equals(((GetServiceOperationsRequest) obj).theServiceId);
    }

    @Override
    public int hashCode() {
        // Uses the same single field as equals, so equal requests give equal hashes.
        return theServiceId.hashCode();
    }

    @Override
    public String toString() {
        return "GetServiceOperationsRequest [ServiceId=" + theServiceId + "]";
    }
}
