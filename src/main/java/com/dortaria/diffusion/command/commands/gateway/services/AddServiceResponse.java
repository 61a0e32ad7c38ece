/*
 * Returns the detail of a service a gateway client added, typed as ADD_SERVICE to match the
 * request it answers, and exposes that detail through the ServiceDetailResponse interface of
 * AbstractGatewayResponseSerialiser.
 */
package com.dortaria.diffusion.command.commands.gateway.services;

import com.dortaria.diffusion.command.commands.gateway.AbstractGatewayResponseSerialiser;
import com.dortaria.diffusion.command.commands.gateway.GatewayRequestType;
import com.dortaria.diffusion.command.commands.gateway.GatewayResponse;
import com.dortaria.diffusion.gateway.Gateway;

import net.jcip.annotations.Immutable;

/**
 * The detail of a service added by a gateway client.
 */
@Immutable
public final class AddServiceResponse implements GatewayResponse, AbstractGatewayResponseSerialiser.ServiceDetailResponse {
    private final Gateway.ServiceDetail theServiceDetail;

    public AddServiceResponse(Gateway.ServiceDetail serviceDetail) {
        theServiceDetail = serviceDetail;
    }

    @Override
    public Gateway.ServiceDetail getServiceDetail() {
        return theServiceDetail;
    }

    @Override
    public GatewayRequestType getType() {
        // Fixed, so this class answers only ADD_SERVICE requests.
        return GatewayRequestType.ADD_SERVICE;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality and hash depend only on the detail, which must not be null or these methods
        // throw NullPointerException.
        return obj instanceof AddServiceResponse && theServiceDetail.equals(((AddServiceResponse) obj).theServiceDetail);
    }

    @Override
    public int hashCode() {
        return theServiceDetail.hashCode();
    }

    @Override
    public String toString() {
        return "AddServiceResponse [" + theServiceDetail + "]";
    }
}
