package com.dortaria.diffusion.gateway;

import com.dortaria.diffusion.client.callbacks.ErrorReason;

import java.util.Collections;

/**
 * Default responses for {@link Gateway.RequestStream} requests.
 */
public final class GatewayDefaultResponses {

    /**
     * Respond with empty configuration parameters.
     *
     * @param stream the request stream
     * @param configurationResponder the responder
     */
    public static void respondEmptyConfiguration(
            Gateway.RequestStream stream,
            Gateway.ConfigurationResponder configurationResponder) {

        // Both values are empty strings rather than null.
        configurationResponder.respond("", "");
    }

    /**
     * Fail with operation not exist response.
     *
     * @param stream the request stream
     * @param operationDetailResponder the responder
     * @param operationName the name of the operation requested
     */
    public static void failOperationDetail(
            Gateway.RequestStream stream,
            String operationName,
            Gateway.OperationDetailResponder operationDetailResponder) {
        // The stream argument is unused. Only the operation name appears in the failure message.
        operationDetailResponder.fail(
                "Operation '" + operationName + "' does not exist");
    }

    /**
     * Respond with empty operations.
     *
     * @param stream the request stream
     * @param operationsResponder the responder
     */
    public static void respondEmptyOperations(
            Gateway.RequestStream stream,
            Gateway.OperationsResponder operationsResponder) {
        // An immutable empty list, so the responder cannot add to it.
        operationsResponder.respond(Collections.emptyList());
    }

    /**
     * Respond with empty status.
     *
     * @param stream the request stream
     * @param statusResponder the responder
     */
    public static void respondEmptyStatus(
            Gateway.RequestStream stream,
            Gateway.StatusResponder statusResponder) {

        statusResponder.respond(Collections.emptyList());
    }

    /**
     * Fail invoke operation methods.
     *
     * @param stream the request stream
     * @param operationName the operation name
     * @param input the input
     * @param invocationResponder the responder
     */
    public static void failInvocation(
            Gateway.RequestStream stream,
            String operationName,
            String input,
            Gateway.InvocationResponder invocationResponder) {
        // Gives the same message as failOperationDetail. The stream and the input are ignored.
        invocationResponder.fail("Operation '" + operationName + "' does not exist");
    }

    /**
     * Log stream closed.
     *
     * @param stream the request stream
     */
    public static void logStreamClosed(Gateway.RequestStream stream) {

        // A normal close is logged at debug level, while errors are logged at warn level.
        Gateway.RequestStream.LOG.debug("RequestStream closed");
    }

    /**
     * Log stream error.
     *
     * @param stream the request stream
     * @param errorReason the error
     */
    public static void logStreamError(Gateway.RequestStream stream, ErrorReason errorReason) {

        // Only the error reason is logged. Nothing identifies which stream failed.
        Gateway.RequestStream.LOG.warn("RequestStream error " + errorReason);
    }
}
