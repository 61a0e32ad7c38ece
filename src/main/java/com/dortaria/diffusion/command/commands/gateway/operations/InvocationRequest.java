package com.dortaria.diffusion.command.commands.gateway.operations;

import com.dortaria.diffusion.command.commands.gateway.GatewayRequest;

/**
 * A gateway request to invoke an operation.
 */
public interface InvocationRequest extends GatewayRequest {

    /**
     * @return the name of the operation
     */
    String getOperationName();

    /**
     * @return the input of the operation, or null
     */
    String getInput();
}
