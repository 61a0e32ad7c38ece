/*
 * Immutable request carrying the service detail to apply, with type UPDATE_SERVICE. Equality, hash
 * code and string form rest only on that detail.
 */
package com.dortaria.diffusion.command.commands.gateway.services;

import com.dortaria.diffusion.command.commands.gateway.GatewayRequest;
import com.dortaria.diffusion.command.commands.gateway.GatewayRequestType;
import com.dortaria.diffusion.gateway.Gateway;

import net.jcip.annotations.Immutable;

/**
 * Request to a gateway client to update a service; a null description or configuration is left unchanged.
 */
@Immutable
public final class UpdateServiceRequest implements GatewayRequest {
    private final Gateway.ServiceDetail theServiceDetail;

    public UpdateServiceRequest(Gateway.ServiceDetail serviceDetail) {
        theServiceDetail = serviceDetail;
    }

    /**
     * UpdateServiceRequestSubSerialiser writes this detail through ServiceDetailSerialiser, so a
     * null description or configuration reaches the peer as null.
     */
    public Gateway.ServiceDetail getServiceDetail() {
        return theServiceDetail;
    }

    @Override
    public GatewayRequestType getType() {
        return GatewayRequestType.UPDATE_SERVICE;
    }

    @Override
    public boolean equals(Object obj) {
        // The type is constant for this class, so comparing the details is enough. This expects a
        // non-null detail.
        return obj instanceof UpdateServiceRequest && theServiceDetail.equals(((UpdateServiceRequest) obj).theServiceDetail);
    }

    @Override
    public int hashCode() {
        return theServiceDetail.hashCode();
    }

    @Override
    public String toString() {
        return "UpdateServiceRequest [" + theServiceDetail + "]";
    }
}
