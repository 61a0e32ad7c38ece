/*
 * Carries the output of an operation invocation together with the request type it answers, so one
 * class can serve more than one request type. InvokeOperationResponseSubSerialiser writes only the
 * output and sets the type through createResponse.
 */
package com.dortaria.diffusion.command.commands.gateway.operations;

import com.dortaria.diffusion.command.commands.gateway.GatewayRequestType;
import com.dortaria.diffusion.command.commands.gateway.GatewayResponse;
import com.dortaria.diffusion.gateway.control.GatewayControl;

import java.util.Objects;

import net.jcip.annotations.Immutable;

/**
 * The output of an operation invoked on a gateway client or one of its services.
 */
@Immutable
public final class InvokeOperationResponse implements GatewayResponse, GatewayControl.OperationResponse {
    private final GatewayRequestType theRequestType;
    private final String theOutput;

    public InvokeOperationResponse(GatewayRequestType requestType, String output) {
        theRequestType = requestType;
        theOutput = output;
    }

    @Override
    public String getOutput() {
        return theOutput;
    }

    @Override
    public GatewayRequestType getType() {
        return theRequestType;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof InvokeOperationResponse)) {
            return false;
        }
        final InvokeOperationResponse other = (InvokeOperationResponse) obj;
        // The enum type is compared by identity and the output with Objects.equals, so a null
        // output equals only another null output.
        return theRequestType == other.theRequestType && Objects.equals(theOutput, other.theOutput);
    }

    @Override
    public int hashCode() {
        return Objects.hash(theRequestType, theOutput);
    }

    @Override
    public String toString() {
        // The request type is left out of this text.
        return "OperationResponse [Output=" + theOutput + "]";
    }
}
