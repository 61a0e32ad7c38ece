/*
 * Immutable response holding service types, serving both as a gateway response tagged
 * GET_SERVICE_TYPES and as the client-facing ClientServiceTypes view. The constructor takes a copy
 * wrapped as unmodifiable, so later changes to the caller's list do not leak in, and the getter
 * can hand out the stored list directly. Equality and hash follow the list's contents and order.
 */
package com.dortaria.diffusion.command.commands.gateway.services;

import com.dortaria.diffusion.command.commands.gateway.GatewayRequestType;
import com.dortaria.diffusion.command.commands.gateway.GatewayResponse;
import com.dortaria.diffusion.gateway.Gateway;
import com.dortaria.diffusion.gateway.control.GatewayControl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import java8.util.Objects;

import net.jcip.annotations.Immutable;

/**
 * A {@link GatewayResponse}
 * containing a list of service types.
 */
@Immutable
public final class GetServiceTypesResponse implements GatewayResponse, GatewayControl.ClientServiceTypes {

    private final List<Gateway.ServiceType> theServiceTypes;

    /**
     * Constructor
     *
     * @param serviceTypes a list of {@link Gateway.ServiceType} to represent
     */
    public GetServiceTypesResponse(List<Gateway.ServiceType> serviceTypes) {
        // Copying into a new ArrayList means a null argument throws NullPointerException here. The
        // unmodifiable wrapper makes add, remove or set on the list returned by getServiceTypes
        // throw.
        theServiceTypes = Collections.unmodifiableList(new ArrayList<Gateway.ServiceType>(serviceTypes));
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof GetServiceTypesResponse)) {
            return false;
        }
        final GetServiceTypesResponse other = (GetServiceTypesResponse) obj;
        // List equality is element-wise and order-sensitive, so a response holding [a, b] differs
        // from one holding [b, a].
        return Objects.equals(theServiceTypes, other.theServiceTypes);
    }

    @Override
    public List<Gateway.ServiceType> getServiceTypes() {
        return theServiceTypes;
    }

    @Override
    public GatewayRequestType getType() {
        return GatewayRequestType.GET_SERVICE_TYPES;
    }

    @Override
    public int hashCode() {
        // Objects.hash over the single list keeps hashCode consistent with the list-based equals.
        return Objects.hash(theServiceTypes);
    }

    @Override
    public String toString() {
        return "ClientServiceTypes [" + theServiceTypes + "]";
    }

}
