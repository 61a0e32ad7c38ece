/*
 * Parameterless request for the list of service types, exposed as one shared instance because the
 * private constructor blocks outside creation. The request carries no data, so any two instances
 * are equal and hash to the hash of GET_SERVICE_TYPES.
 */
package com.dortaria.diffusion.command.commands.gateway.services;

import com.dortaria.diffusion.command.commands.gateway.GatewayRequest;
import com.dortaria.diffusion.command.commands.gateway.GatewayRequestType;

import net.jcip.annotations.Immutable;

/**
 * A {@link GatewayRequest}
 * to get a list of service types.
 */
@Immutable
public final class GetServiceTypesRequest implements GatewayRequest {

    /**
     * The singleton request instance.
     */
    public static final GetServiceTypesRequest GET_SERVICE_TYPES_REQUEST = new GetServiceTypesRequest();

    private GetServiceTypesRequest() {
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof GetServiceTypesRequest)) {
            return false;
        }
        // With no fields to compare, a type match alone decides equality.
        return true;
    }

    @Override
    public GatewayRequestType getType() {
        return GatewayRequestType.GET_SERVICE_TYPES;
    }

    @Override
    public int hashCode() {
        // Using the enum constant's hash gives every equal instance the same hash without any
        // instance state.
        return GatewayRequestType.GET_SERVICE_TYPES.hashCode();
    }

    @Override
    public String toString() {
        return GetServiceTypesRequest.class.getSimpleName();
    }

}
