/*
 * Asks for the detail of one operation of one service. It implements ServiceGatewayRequest for the
 * service id and OperationDetailRequest for the operation name, and its type is always
 * GET_SERVICE_OPERATION_DETAIL.
 */
package com.dortaria.diffusion.command.commands.gateway.services;

import com.dortaria.diffusion.command.commands.gateway.GatewayRequestType;
import com.dortaria.diffusion.command.commands.gateway.ServiceGatewayRequest;
import com.dortaria.diffusion.command.commands.gateway.operations.OperationDetailRequest;
import com.dortaria.diffusion.gateway.Gateway;

import java.util.Objects;

import net.jcip.annotations.Immutable;

/**
 * Request for the detail of an operation of a gateway service.
 */
@Immutable
public final class GetServiceOperationDetailRequest implements ServiceGatewayRequest, OperationDetailRequest {
    private final Gateway.ServiceId theServiceId;
    private final String theOperationName;

    public GetServiceOperationDetailRequest(Gateway.ServiceId serviceId, String operationName) {
        theServiceId = serviceId;
        theOperationName = operationName;
    }

    @Override
    public Gateway.ServiceId getServiceId() {
        return theServiceId;
    }

    @Override
    public String getOperationName() {
        return theOperationName;
    }

    @Override
    public GatewayRequestType getType() {
        // The enum marks this type as needing service support and as service specific, which
        // matches the ServiceGatewayRequest interface.
        return GatewayRequestType.GET_SERVICE_OPERATION_DETAIL;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof GetServiceOperationDetailRequest)) {
            return false;
        }
        final GetServiceOperationDetailRequest other = (GetServiceOperationDetailRequest) obj;
        // Both fields are dereferenced, so a null service id or operation name throws
        // NullPointerException; only another GetServiceOperationDetailRequest can be equal.
        return theServiceId.equals(other.theServiceId) && theOperationName.equals(other.theOperationName);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, keeping the two consistent.
        return Objects.hash(theServiceId, theOperationName);
    }

    @Override
    public String toString() {
        return "GetServiceOperationDetailRequest [ServiceId=" + theServiceId
            + ", OperationName=" + theOperationName + "]";
    }
}
