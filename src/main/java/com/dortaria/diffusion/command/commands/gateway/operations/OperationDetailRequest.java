package com.dortaria.diffusion.command.commands.gateway.operations;

import com.dortaria.diffusion.command.commands.gateway.GatewayRequest;

/**
 * A gateway request for the detail of an operation.
 */
public interface OperationDetailRequest extends GatewayRequest {

    /**
     * @return the name of the operation
     */
    String getOperationName();
}
