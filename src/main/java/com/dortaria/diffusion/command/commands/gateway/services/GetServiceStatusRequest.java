/*
 * Immutable value object naming the service whose status is requested. Equality, hash and string
 * form all depend only on the service ID, so two requests for the same service are interchangeable
 * as map keys or set members.
 */
package com.dortaria.diffusion.command.commands.gateway.services;

import com.dortaria.diffusion.command.commands.gateway.GatewayRequestType;
import com.dortaria.diffusion.command.commands.gateway.ServiceGatewayRequest;
import com.dortaria.diffusion.gateway.Gateway;

import net.jcip.annotations.Immutable;

/**
 * A {@link ServiceGatewayRequest} to get the status of a service.
 */
@Immutable
public final class GetServiceStatusRequest implements ServiceGatewayRequest {

    /**
     * There is no null check here, and equals and hashCode dereference this, so a null ID makes
     * them throw NullPointerException.
     */
    private final Gateway.ServiceId theServiceId;

    /**
     * Constructor
     *
     * @param serviceId the ID of the service to get the status of
     */
    public GetServiceStatusRequest(Gateway.ServiceId serviceId) {
        theServiceId = serviceId;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof GetServiceStatusRequest)) {
            return false;
        }
        GetServiceStatusRequest other = (GetServiceStatusRequest) obj;
        // Both objects are known to be this class, so comparing the IDs decides equality.
        return theServiceId.equals(other.theServiceId);
    }

    @Override
    public Gateway.ServiceId getServiceId() {
        return theServiceId;
    }

    @Override
    public GatewayRequestType getType() {
        // The tag is fixed: every instance reports GET_SERVICE_STATUS whatever its ID.
        return GatewayRequestType.GET_SERVICE_STATUS;
    }

    @Override
    public int hashCode() {
        return theServiceId.hashCode();
    }

    @Override
    public String toString() {
        return "GetServiceStatusRequest [ServiceId=" + theServiceId + "]";
    }

}
