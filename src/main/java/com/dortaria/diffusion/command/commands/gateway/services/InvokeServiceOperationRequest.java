/*
 * Immutable request to run a named operation on one service with an optional string input. It
 * implements both the service-request and the invocation-request views, so code for either can
 * consume it. Equality covers all three fields: the input is compared null-safely because null
 * means no input was given, while the service ID and operation name are dereferenced directly. The
 * type tag is always INVOKE_SERVICE_OPERATION.
 */
package com.dortaria.diffusion.command.commands.gateway.services;

import com.dortaria.diffusion.command.commands.gateway.GatewayRequestType;
import com.dortaria.diffusion.command.commands.gateway.ServiceGatewayRequest;
import com.dortaria.diffusion.command.commands.gateway.operations.InvocationRequest;
import com.dortaria.diffusion.gateway.Gateway;

import java8.util.Objects;

import net.jcip.annotations.Immutable;

/**
 * A {@link ServiceGatewayRequest} to invoke a service
 * operation.
 */
@Immutable
public final class InvokeServiceOperationRequest implements ServiceGatewayRequest, InvocationRequest {

    private final Gateway.ServiceId theServiceId;
    private final String theOperationName;
    /**
     * This is null when no input is supplied, and the sub-serialiser encodes that absence as a
     * separate flag byte.
     */
    private final String theInput;

    /**
     * Constructor.
     *
     * @param serviceId the ID of the service to invoke the operation on
     * @param operationName the name of the operation to be invoked
     * @param input the input to the operation, can be {@code null}
     */
    public InvokeServiceOperationRequest(Gateway.ServiceId serviceId, String operationName, String input) {
        theServiceId = serviceId;
        theOperationName = operationName;
        theInput = input;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof InvokeServiceOperationRequest)) {
            return false;
        }
        InvokeServiceOperationRequest other = (InvokeServiceOperationRequest) obj;
        // The service ID and name are dereferenced, so they must be non-null. The input goes
        // through Objects.equals because null is a legal value, which makes two requests with null
        // input and matching ID and name equal.
        return theServiceId.equals(other.theServiceId) &&
                theOperationName.equals(other.theOperationName) &&
                Objects.equals(theInput, other.theInput);
    }

    @Override
    public String getInput() {
        return theInput;
    }

    @Override
    public String getOperationName() {
        return theOperationName;
    }

    @Override
    public Gateway.ServiceId getServiceId() {
        return theServiceId;
    }

    @Override
    public GatewayRequestType getType() {
        return GatewayRequestType.INVOKE_SERVICE_OPERATION;
    }

    @Override
    public int hashCode() {
        // Objects.hash tolerates the null input and covers the same three fields as equals,
        // keeping the two consistent.
        return Objects.hash(theServiceId, theOperationName, theInput);
    }

    @Override
    public String toString() {
        // The input prints as "null" when absent, so it shows as Input=null.
        return InvokeServiceOperationRequest.class.getSimpleName() +
                " [ServiceId=" + theServiceId + ", OperationName=" + theOperationName + ", Input=" + theInput + "]";
    }
}
