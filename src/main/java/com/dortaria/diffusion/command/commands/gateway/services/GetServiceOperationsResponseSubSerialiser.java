/*
 * Reuses the generic operations-response serialisation of its superclass and only supplies the
 * factory hook. Each decoded list of operations is wrapped in a response tagged
 * GET_SERVICE_OPERATIONS rather than another request type.
 */
package com.dortaria.diffusion.command.commands.gateway.services;

import com.dortaria.diffusion.command.commands.gateway.GatewayRequestType;
import com.dortaria.diffusion.command.commands.gateway.operations.GatewayOperationSerialiser;
import com.dortaria.diffusion.command.commands.gateway.operations.GetOperationsResponse;
import com.dortaria.diffusion.command.commands.gateway.operations.GetOperationsResponseSubSerialiser;
import com.dortaria.diffusion.gateway.Gateway;

import java.util.List;

import net.jcip.annotations.Immutable;

/**
 * A sub-serialiser for {@link GetOperationsResponse} specialised for
 * service operations.
 */
@Immutable
public final class GetServiceOperationsResponseSubSerialiser extends GetOperationsResponseSubSerialiser {

    /**
     * Create a {@link GetOperationsResponseSubSerialiser} specialised for service operations.
     *
     * @param serialiser the {@link GatewayOperationSerialiser}.
     */
    public GetServiceOperationsResponseSubSerialiser(GatewayOperationSerialiser serialiser) {
        super(serialiser);
    }

    @Override
    protected GetOperationsResponse createResponse(List<Gateway.Operation> result) {
        // The type tag lets the response be matched to the service-operations request, while the
        // operation list is passed through as decoded.
        return new GetOperationsResponse(GatewayRequestType.GET_SERVICE_OPERATIONS, result);
    }

}
