/*
 * Asks for the configuration of one named service. Its type is always GET_SERVICE_CONFIGURATION,
 * which the enum marks as service specific, matching the ServiceGatewayRequest interface this
 * class implements.
 */
package com.dortaria.diffusion.command.commands.gateway.services;

import com.dortaria.diffusion.command.commands.gateway.GatewayRequestType;
import com.dortaria.diffusion.command.commands.gateway.ServiceGatewayRequest;
import com.dortaria.diffusion.gateway.Gateway;

import net.jcip.annotations.Immutable;

/**
 * Request for the configuration of a gateway service.
 */
@Immutable
public final class GetServiceConfigurationRequest implements ServiceGatewayRequest {
    private final Gateway.ServiceId theServiceId;

    public GetServiceConfigurationRequest(Gateway.ServiceId serviceId) {
        theServiceId = serviceId;
    }

    @Override
    public Gateway.ServiceId getServiceId() {
        return theServiceId;
    }

    @Override
    public GatewayRequestType getType() {
        return GatewayRequestType.GET_SERVICE_CONFIGURATION;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality and hash rest only on the service id, which must be non-null or these methods
        // throw NullPointerException.
        return obj instanceof GetServiceConfigurationRequest && theServiceId.equals(((GetServiceConfigurationRequest) obj).theServiceId);
    }

    @Override
    public int hashCode() {
        return theServiceId.hashCode();
    }

    @Override
    public String toString() {
        return "GetServiceConfigurationRequest [ServiceId=" + theServiceId + "]";
    }
}
