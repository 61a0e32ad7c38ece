/*
 * Inherits the generic invoke-operation response encoding and only decides how a decoded result
 * string is wrapped, tagging it as an INVOKE_SERVICE_OPERATION response.
 */
package com.dortaria.diffusion.command.commands.gateway.services;

import com.dortaria.diffusion.command.commands.gateway.GatewayRequestType;
import com.dortaria.diffusion.command.commands.gateway.operations.InvokeOperationResponse;
import com.dortaria.diffusion.command.commands.gateway.operations.InvokeOperationResponseSubSerialiser;

import net.jcip.annotations.Immutable;

/**
 * A sub-serialiser for {@link InvokeOperationResponse}s specialised for
 * service operations.
 */
@Immutable
public final class InvokeServiceOperationResponseSubSerialiser extends InvokeOperationResponseSubSerialiser {

    @Override
    protected InvokeOperationResponse createResponse(String result) {
        // The tag ties the result to the service-operation invocation request type.
        return new InvokeOperationResponse(GatewayRequestType.INVOKE_SERVICE_OPERATION, result);
    }

}
