package com.dortaria.diffusion.command.commands.gateway.services;

import com.dortaria.diffusion.command.commands.gateway.GatewayRequest;
import com.dortaria.diffusion.command.commands.gateway.GatewayRequestType;
import com.dortaria.diffusion.gateway.Gateway;

import net.jcip.annotations.Immutable;

/**
 * A {@link GatewayRequest}
 * to remove a service.
 */
@Immutable
public final class RemoveServiceRequest implements GatewayRequest {

    private final Gateway.ServiceId theServiceId;

    /**
     * Constructor
     *
     * @param serviceId the ID of the service to remove
     */
    public RemoveServiceRequest(Gateway.ServiceId serviceId) {
        theServiceId = serviceId;
    }

    /**
     * Equality rests on the service ID alone, so two removal requests for the same service are
     * equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof RemoveServiceRequest)) {
            return false;
        }
        RemoveServiceRequest other = (RemoveServiceRequest) obj;
        return theServiceId.equals(other.theServiceId);
    }

    /**
     * Get the ID of the service to remove.
     *
     * @return the {@link Gateway.ServiceId} of the service to remove
     */
    public Gateway.ServiceId getServiceId() {
        return theServiceId;
    }

    @Override
    public GatewayRequestType getType() {
        // This class is a plain GatewayRequest rather than a ServiceGatewayRequest, so it exposes
        // the service ID through its own getter.
        return GatewayRequestType.REMOVE_SERVICE;
    }

    @Override
    public int hashCode() {
        // This uses the same single field as equals.
        return theServiceId.hashCode();
    }

    @Override
    public String toString() {
        return "RemoveServiceRequest [ServiceId=" + theServiceId + "]";
    }

}
