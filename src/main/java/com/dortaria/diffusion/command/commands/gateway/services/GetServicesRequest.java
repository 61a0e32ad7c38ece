/*
 * Parameterless request to list services, exposed as one shared instance because the private
 * constructor prevents creation outside the class. Having no fields, it treats every instance of
 * its class as equal and takes its hash from the GET_SERVICES constant.
 */
package com.dortaria.diffusion.command.commands.gateway.services;

import com.dortaria.diffusion.command.commands.gateway.GatewayRequest;
import com.dortaria.diffusion.command.commands.gateway.GatewayRequestType;

import net.jcip.annotations.Immutable;

/**
 * A {@link GatewayRequest}
 * to get a list of services.
 */
@Immutable
public final class GetServicesRequest implements GatewayRequest {

    /**
     * The singleton request instance.
     */
    public static final GetServicesRequest GET_SERVICES_REQUEST = new GetServicesRequest();

    private GetServicesRequest() {
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof GetServicesRequest)) {
            return false;
        }
        // Only the type check matters because there is no state to compare.
        return true;
    }

    @Override
    public GatewayRequestType getType() {
        return GatewayRequestType.GET_SERVICES;
    }

    @Override
    public int hashCode() {
        // The constant hash matches the rule in equals that every instance is equal.
        return GatewayRequestType.GET_SERVICES.hashCode();
    }

    @Override
    public String toString() {
        return GetServicesRequest.class.getSimpleName();
    }

}
