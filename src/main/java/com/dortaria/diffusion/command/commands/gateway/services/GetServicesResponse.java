/*
 * Immutable response listing service details, acting both as a gateway response tagged
 * GET_SERVICES and as the ClientServices view given to callers. Its list is copied on construction
 * and wrapped as unmodifiable, so getServices can return it directly without exposing a way to
 * alter the response. Equality and hash depend on the list's contents and order.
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
 * containing a collection of {@link Gateway.ServiceDetail}s.
 */
@Immutable
public final class GetServicesResponse implements GatewayResponse, GatewayControl.ClientServices {

    private final List<Gateway.ServiceDetail> theServices;

    /**
     * Constructor.
     *
     * @param services a list of {@link Gateway.ServiceDetail}s to represent
     */
    public GetServicesResponse(List<Gateway.ServiceDetail> services) {
        // The copy detaches the response from the caller's list, and a null argument throws
        // NullPointerException at the ArrayList copy.
        theServices = Collections.unmodifiableList(new ArrayList<Gateway.ServiceDetail>(services));
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof GetServicesResponse)) {
            return false;
        }
        final GetServicesResponse response = (GetServicesResponse) obj;
        // The comparison is element-wise and order-sensitive, so the same details in another order
        // are not equal.
        return Objects.equals(theServices, response.theServices);
    }

    @Override
    public List<Gateway.ServiceDetail> getServices() {
        return theServices;
    }

    @Override
    public GatewayRequestType getType() {
        return GatewayRequestType.GET_SERVICES;
    }

    @Override
    public int hashCode() {
        // Objects.hash over the single list keeps hashCode consistent with the list-based equals.
        return Objects.hash(theServices);
    }

    @Override
    public String toString() {
        return "ClientServices [" + theServices + "]";
    }

}
