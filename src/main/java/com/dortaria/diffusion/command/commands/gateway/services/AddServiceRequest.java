/*
 * Asks a gateway client to add the service described by a ServiceDetail; its type is always
 * ADD_SERVICE, and equality and hashing rest entirely on that detail.
 */
package com.dortaria.diffusion.command.commands.gateway.services;

import com.dortaria.diffusion.command.commands.gateway.GatewayRequest;
import com.dortaria.diffusion.command.commands.gateway.GatewayRequestType;
import com.dortaria.diffusion.gateway.Gateway;

import net.jcip.annotations.Immutable;

/**
 * Request to a gateway client to add a service.
 */
@Immutable
public final class AddServiceRequest implements GatewayRequest {
    private final Gateway.ServiceDetail theServiceDetail;

    public AddServiceRequest(Gateway.ServiceDetail serviceDetail) {
        theServiceDetail = serviceDetail;
    }

    public Gateway.ServiceDetail getServiceDetail() {
        return theServiceDetail;
    }

    @Override
    public GatewayRequestType getType() {
        // The enum marks ADD_SERVICE as needing service support but not service specific, so this
        // class is not a ServiceGatewayRequest.
        return GatewayRequestType.ADD_SERVICE;
    }

    @Override
    public boolean equals(Object obj) {
        // A null detail makes equals and hashCode throw NullPointerException, so callers must pass
        // a non-null detail.
        return obj instanceof AddServiceRequest && theServiceDetail.equals(((AddServiceRequest) obj).theServiceDetail);
    }

    @Override
    public int hashCode() {
        return theServiceDetail.hashCode();
    }

    @Override
    public String toString() {
        return "AddServiceRequest [" + theServiceDetail + "]";
    }
}
