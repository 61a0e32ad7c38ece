package com.dortaria.diffusion.gateway;

import com.dortaria.diffusion.command.ErrorReasonException;
import com.dortaria.diffusion.command.commands.gateway.GatewayResponse;
import com.dortaria.diffusion.command.receiver.CommandService;

/**
 * Base implementation of all responders, handling failure.
 *
 */
/* package */ abstract class AbstractGatewayResponder implements Gateway.Responder {

    private final CommandService.ServiceCallback<GatewayResponse> theCallback;

    /**
     * Constructor.
     *
     * @param callback service callback for command-service.
     */
    AbstractGatewayResponder(CommandService.ServiceCallback<GatewayResponse> callback) {
        theCallback = callback;
    }

    @Override
    public final void fail(String message) {
        // Every failure a responder reports reaches the command service as REJECTED_REQUEST. Only
        // the message text differs between failures.
        theCallback.fail(ErrorReasonException.REJECTED_REQUEST, message);
    }

    /**
     * Replies with a successful reply message.
     *
     * @param response payload of the gateway response.
     */
    /* package */ final void respond(GatewayResponse response) {
        // Package-private and final so that subclasses can only send a success reply through this
        // method. They add their own public respond overloads that build the GatewayResponse.
        theCallback.respond(response);
    }

}
